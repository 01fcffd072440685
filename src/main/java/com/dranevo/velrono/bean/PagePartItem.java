/*
 * One entry inside a PagePartConfig section. It combines display text, an image and a price with
 * refType/refId navigation data, a click flag and a pinning flag.
 */
package com.dranevo.velrono.bean;

public class PagePartItem {
    public int configItemId;
    public String moduleCd;
    public String category;
    public String title;
    public String content;
    public String imgUrl;
    public String h5Url;
    public int price;
    public String refType;//类型：M-页面，H5-跳转链接
    public String refId;
    public int isTopAd;//是否在超值特惠下固定展示；0否，1是（只有广告位才生效）
    public boolean clickable;//是否可点击
    public String createTime;
}
