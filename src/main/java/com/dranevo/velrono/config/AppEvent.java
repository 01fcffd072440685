/*
 * Event object whose boolean flags request app actions, such as exiting, jumping to a tab or
 * reporting a weex login.
 */
package com.dranevo.velrono.config;

public class AppEvent {
    public boolean test;
    public boolean isExitApp;
    public boolean jumpHome;
    public boolean jumpFinance;
    public boolean jumpOrder;
    public boolean jumpAcList;
    public boolean jumpPc;
    public boolean weexLoginSuccess;
}
