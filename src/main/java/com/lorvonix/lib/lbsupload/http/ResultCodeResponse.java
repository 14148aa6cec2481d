/*
 * Upload reply whose result is -1 until a reply sets it; the client treats only 1 as success.
 */
package com.lorvonix.lib.lbsupload.http;

public class ResultCodeResponse {

    public int result = -1;
}
