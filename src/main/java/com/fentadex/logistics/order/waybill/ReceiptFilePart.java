/*
 * One picture in an upload request: the Base64 text of the compressed image under the key file,
 * and the file name under the key name.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;

public class ReceiptFilePart {

    @SerializedName("file")
    public String content;

    @SerializedName("name")
    public String fileName;

    public ReceiptFilePart(String content, String fileName) {
        this.content = content;
        this.fileName = fileName;
    }
}
