/*
 * Represents one verification picture, keyed by a type code, with picUrl, url and picId serialized
 * under Gson names. The section classes create one picture per type, and TruckInfo copies values
 * between pictures of the same type through the raw getters. compressToBase64 turns a local image
 * into Base64 text. The PictureDisplayItem methods return a display URL and a name chosen by type.
 */
package com.fentadex.logistics.verify.data;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.usercenter.PictureDisplayItem;

import app.util4.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 认证照片对象
 */
public class VerifyPicture implements PictureDisplayItem {
    @SerializedName("picType")
    private int picType;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("picId")
    private long picId;

    public VerifyPicture(int type) {
        this(type, null, 0);
    }

    /**
     * The int id widens into the long picId, and url stays null until set.
     */
    public VerifyPicture(int type, String base64Img, int id) {
        picType = type;
        picUrl = base64Img;
        picId = id;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicId(long picId) {
        this.picId = picId;
    }

    public int getPicType() {
        return picType;
    }

    /**
     * Returns picUrl unchanged, unlike getPicUrl, which may return url or a converted value
     * instead.
     */
    public String getRawPicUrl() {
        return picUrl;
    }

    public long getPicId() {
        return picId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for a null uri, for a stream that cannot be opened, or after an IOException.
     * Otherwise it returns the Base64 text of the image bytes.
     */
    @Nullable
    public static String compressToBase64(ContentResolver cr, Uri uri) {
        String base64 = null;
        if (uri != null) {
            InputStream isOpt = null;
            try {
                isOpt = cr.openInputStream(uri);
                if (isOpt != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight
                    // and does not allocate pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(isOpt, null, options);
                    try {
                        isOpt.close();
                    } catch (IOException e) {
                        // ignore
                    }
                    // The bounds pass has already used up the first stream, so a fresh one is
                    // opened for the real read.
                    isOpt = cr.openInputStream(uri);
                    if (isOpt != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Images no larger than 640 on both sides are copied byte for byte. Larger
                        // ones are downsampled by the larger rounded-up ratio and re-encoded as
                        // JPEG at quality 100. For example, a 2000x1500 image gives ceil(3.125)=4
                        // and ceil(2.34)=3, so inSampleSize is 4.
                        if (options.outWidth > 640 || options.outHeight > 640) {
                            int scaleW = (int) Math.ceil(options.outWidth / 640.0f);
                            int scaleH = (int) Math.ceil(options.outHeight / 640.0f);
                            options.inSampleSize = Math.max(scaleW, scaleH);
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeStream(isOpt, null, options);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            try {
                                baos.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        } else {
                            byte[] buf = new byte[16384];
                            int len;
                            while ((len = isOpt.read(buf)) > 0) {
                                baos.write(buf, 0, len);
                            }
                        }
                        // Base64.DEFAULT puts line breaks into the encoded text.
                        base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (isOpt != null) {
                    try {
                        isOpt.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return base64;
    }

    @Override
    public String getPicUrl() {
        // A non-empty url is returned as is; otherwise picUrl goes through ServerUrls.toFileUrl.
        return TextUtils.isEmpty(url)
                ? ServerUrls.toFileUrl(picUrl)
                : url;
    }

    @Override
    public String getPicName() {
        String name;
        // Types with no case here, such as 106 and 199, get the default name.
        switch (picType) {
            case 102:
                name = "身份证";
                break;
            case 101:
                name = "驾驶证";
                break;
            case 201:
                name = "行驶证";
                break;
            case 202:
                name = "车辆照片";
                break;
            case 107:
                name = "手持身份证";
                break;
            default:
                name = "补充照片";
                break;
        }

        return name;
    }
}
