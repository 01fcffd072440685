/*
 * Generic reply wrapper: a result string, status, message and record count.
 */
package com.dranevo.velrono.bean;

public class ResultBean  {
    public String result;
    public String status;
    public String message;
    public int recordCount;
}
