/*
 * Holds the shared base URL, which is static but not final, so it can be reassigned.
 */
package com.zendalin.laughterload.common;

public class Constants {

    public static String BASE_URL =  "http://api.app.example";

}
