/*
 * Cache record for one weex URL: its MD5, a key, a time and a local file path.
 */
package com.dranevo.velrono.bean;

public class WeexConfigProperty {
    public String urlMD5;
    public String key;
    public long time;//秒级时间戳
    public String localFilePath;
}
