/*
 * Describes one business type and its state, with its time values kept as strings.
 */
package com.dranevo.velrono.bean;

public class Business {
    public String bizType;
    public String bizTypeName;
    public String apiSecret;
    public String startTime;
    public int state;
    public String createTime;
    public String updateTime;
}
