/*
 * Static, non-final settings read straight from the class: request paths, server addresses and
 * cipher parameters, any of which other code can reassign at run time. reserveAddress copies
 * serverAddress once, when the class initializes, so a later change to serverAddress leaves it
 * unchanged.
 */
package com.norvanex.config;

/**
 * 服务器相关配置
 */
public class ServerConfig {

    /**
     * 上报路径
     */
    public static String reportPath = "/v2/report";

    /**
     * 配置路径
     */
    public static String configPath = "/v1/config";

    public static String tdcPath = "/tdc";

    public static String unsetValueA = "";

    public static String unsetValueB = "";

    /**
     * 服务器地址
     */
    public static String serverAddress = "192.168.1.115:80";

    /**
     * 备用服务器地址
     */
    public static String reserveAddress = serverAddress;

    public static String cipherSeed = "CHANGEME";

    public static String cipherAlgorithm = "DES";

    /**
     * Includes the quotes and the trailing colon, matching the key as it appears in JSON text.
     */
    public static String uidJsonKey = "\"uid\":";

}
