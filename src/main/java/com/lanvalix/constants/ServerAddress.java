/*
 * Holds the default server host and port as mutable public static fields.
 */
package com.lanvalix.constants;

public class ServerAddress {

    public static String serverIp = "203.0.113.10";
    public static int serverPort = 8000;
}
