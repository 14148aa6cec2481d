/*
 * Holds one request header line, in name:value form, which the upload service lists among its
 * fixed headers.
 */
package com.lorvonix.lib.lbsupload.http;

public class LocUpConsts {

    public static final String TOKEN_HEADER =
            "tokenId:YOUR_TOKEN_ID";
}
