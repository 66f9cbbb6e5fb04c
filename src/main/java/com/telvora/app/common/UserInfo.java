/*
 * Static device and session fields; RequestInter sends user_token as the authorization header.
 */
package com.telvora.app.common;

public class UserInfo {

    public static String iMEI;
    public static String phoneModel = "other";
    public static String phoneManufacturer = "other";
    public static String user_token;

    public static String phoneInfo;

}
