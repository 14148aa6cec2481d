/*
 * Request body for the batch upload; its one field holds the entries being sent.
 */
package com.lorvonix.lib.lbsupload.http;

import java.util.List;

public class LocUploadRequest {

    public List<LocUploadEntry> list;
}
