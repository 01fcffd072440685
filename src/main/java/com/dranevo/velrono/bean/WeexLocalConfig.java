package com.dranevo.velrono.bean;

import java.util.HashMap;
import java.util.Map;

public class WeexLocalConfig {
    /**
     * 本地配置文件 key => url md5
     * value => unzip path key => cacheHost + key
     */
    public Map<String, String> map;

    public WeexLocalConfig() {
        // The map starts empty rather than null, so callers can put into it directly.
        map = new HashMap<>();
    }
}
