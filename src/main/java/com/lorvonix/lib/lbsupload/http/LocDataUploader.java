/*
 * Declares one operation that uploads a batch of saved location records with a Context and reports
 * success as a boolean.
 */
package com.lorvonix.lib.lbsupload.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvonix.lib.lbsupload.LocUploadMgr;

import java.util.List;

public interface LocDataUploader {

    boolean uploadLocationList(Context context, @NonNull List<LocUploadMgr.SaveModel> list);
}
