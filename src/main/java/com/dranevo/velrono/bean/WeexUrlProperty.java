/*
 * Holds the parts of a weex URL: scheme, host, cache host, path, query and script.
 */
package com.dranevo.velrono.bean;

public class WeexUrlProperty {
    public String host;
    public String cacheHost;
    public String query;
    public String path;
    public String scheme;
    public String weex_js;
}
