/*
 * Holds one region record: its code, name, level and the parent region's code.
 */
package com.dranevo.velrono.bean;

public class Area {
    public String code;
    public String name;
    public int level;
    public String parentCode;
}
