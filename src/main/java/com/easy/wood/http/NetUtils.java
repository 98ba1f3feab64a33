/*
 * getBaseImgUrlPre returns one fixed literal, and nothing computes or changes it.
 */
package com.easy.wood.http;

public class NetUtils {
    public static String getBaseImgUrlPre(){
        return "";
    }
}
