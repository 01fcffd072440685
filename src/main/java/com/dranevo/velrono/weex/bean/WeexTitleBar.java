/*
 * Plain data holder for navigation bar settings: right-side type, left title and bar visibility.
 */
package com.dranevo.velrono.weex.bean;

import com.dranevo.velrono.base.BaseBean;

/**
 * 描述：本地原生控制weex导航配置
 */
public class WeexTitleBar extends BaseBean{
    public String rightType;
    public String leftTitle;//左边标题
    public boolean displayBar;//导航是否显示
}
