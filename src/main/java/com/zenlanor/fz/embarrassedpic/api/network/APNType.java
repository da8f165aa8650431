/*
 * Maps a mobile access point name to the proxy host and port used on it. The three wap entries
 * share one proxy host on port 80. NONE has a null host and port 0 and covers Wi-Fi and direct
 * access. NetworkUtil.setCurrAPNType looks up entries by lowercased name through getTypeByName.
 */
package com.zenlanor.fz.embarrassedpic.api.network;

/**
 * @描述: APN接入点类型，每个接入点类型都对应着一个默认的代理IP
 * wap接入点都使用同一个代理IP：10.0.0.172
 */
public enum APNType {

    /**
     * wifi或者在cmnet接入点下使用
     */
    NONE("", null, 0),
    /**
     * 中国移动 cmwap接入点
     */
    CMWAP("cmwap", "10.0.0.172", 80),
    /**
     * 中国联通 uniwap接入点
     */
    UNIWAP("uniwap", "10.0.0.172", 80),
    /**
     * 3gwap接入点
     */
    UNI3GWAP("3gwap", "10.0.0.172", 80);

    /**
     * 接入点名称
     */
    private final String type;

    /**
     * 接入点代理IP
     */
    private final String ip;

    /**
     * 接入点代理端口
     */
    private final int port;

    /**
     * 接入点类型
     *
     * @param type 接入点名称
     * @param ip   接入点代理IP
     * @param port 接入点代理端口
     */
    APNType(String type, String ip, int port) {
        this.type = type;
        this.ip = ip;
        this.port = port;
    }

    /**
     * 通过接入点名称获取接入点
     */
    public static APNType getTypeByName(String name) {
        // Matches by exact, case-sensitive equality: "cmwap" gives CMWAP, while "CMWAP" or an
        // unlisted name falls through to NONE. A null name matches no entry, so it also gives
        // NONE.
        for (APNType type : APNType.values()) {
            if (type.getType().equals(name)) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * 接入点代理IP
     */
    public final String getIp() {
        // Null for NONE, so callers must check it before building a proxy.
        return ip;
    }

    /**
     * 接入点代理端口
     */
    public final int getPort() {
        return port;
    }

    /**
     * 接入点名称
     */
    public final String getType() {
        return type;
    }

    @Override
    public final String toString() {
        return "APNType{"
                + "type='" + type + '\''
                + ", ip='" + ip + '\''
                + ", port=" + port
                + '}';
    }
}
