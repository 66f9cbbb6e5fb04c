/*
 * Holds the server base addresses and response codes; RequestInter treats TOKEN_INVALID_1 through
 * TOKEN_INVALID_6 as an expired login and logs the user out.
 */
package com.telvora.app.common;

public class Constants {

    public static final String IPADDRESS = "https://www.baidu.com/api.php/";
    public static final String IPADDRESS_FILE = "https://www.baidu.com";

    // token失效码

    public static int TOKEN_INVALID_1 = 1000001;
    public static int TOKEN_INVALID_2 = 1000002;
    public static int TOKEN_INVALID_3 = 1000003;
    public static int TOKEN_INVALID_4 = 1000004;
    public static int TOKEN_INVALID_5 = 1000005;
    public static int TOKEN_INVALID_6 = 1000006;



    public static int SUCCESS = 0;
}
