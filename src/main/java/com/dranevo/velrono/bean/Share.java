/*
 * An empty subclass of BaseBean; it adds no fields of its own.
 */
package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

public class Share extends BaseBean{
}
