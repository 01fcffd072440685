/*
 * Full profile of one tenant station. It holds names and short name, a cover picture and store
 * pictures kept both as URLs and as paths, contact person, phone and mail, province, city and
 * county codes with area and address text, coordinates as lng/lat doubles, work phone and hours,
 * state, comment and source type.
 */
package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

import java.util.List;

public class TenantDetail extends BaseBean {
    public String tenantKey;
    public String name;
    public String shortName;
    public String coverPicUrl;
    public String coverPicPath;
    public List<String> storePicUrls;
    public List<String> storePicPaths;
    public String contact;
    public String contactMobile;
    public String contactMail;
    public String provinceCode;
    public String cityCode;
    public String countyCode;
    public String areaName;//完整的地区名称
    public String address;
    public String addressArea;
    public double lng;
    public double lat;
    public String workTelNo;
    public String workTimeDesc;
    public int state;//状态：1-启用，其他-禁用
    public String comment;
    public String createTime;
    public String cityName;
    public int sourceType;//是否共享驿站(1是，其他否）
}
