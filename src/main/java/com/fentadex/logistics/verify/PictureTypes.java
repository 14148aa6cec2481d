/*
 * Two-way lookup between picture-type codes and their Chinese display names, with helpers that
 * group a PictureItem's type. The two maps are filled separately in the static block, so any added
 * or changed type must be entered in both.
 */
package com.fentadex.logistics.verify;

import android.text.TextUtils;

import collection.ParamMap;

import com.fentadex.logistics.verify.data.PictureItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureTypes {
    private static ParamMap<Integer, String> codeToName = new ParamMap<>();
    private static ParamMap<String, Integer> nameToCode = new ParamMap<>();

    public static int TYPE_AVATAR = 106;
    public static int TYPE_ID_FRONT = 102;
    public static int TYPE_ID_HOLDING = 107;
    public static int TYPE_BUSINESS_LICENSE = 302;
    public static int TYPE_DOOR_PHOTO = 301;
    public static int TYPE_BUSINESS_CARD = 303;
    public static int TYPE_WAYBILL = 304;
    public static int TYPE_OTHER = 399;

    static {
        codeToName.put(TYPE_AVATAR, "头像");
        codeToName.put(TYPE_ID_FRONT, "身份证正面照");
        codeToName.put(TYPE_ID_HOLDING, "手持身份证正面照");
        // Codes 101, 201, 202 and 199 are listed only as literals and fall in neither group
        // checked below.
        codeToName.put(101, "驾驶证");
        codeToName.put(201, "行驶证");
        codeToName.put(202, "车辆照片");
        codeToName.put(199, "补充照片");
        codeToName.put(TYPE_BUSINESS_LICENSE, "营业执照");
        codeToName.put(TYPE_DOOR_PHOTO, "门面照");
        codeToName.put(TYPE_BUSINESS_CARD, "名片");
        codeToName.put(TYPE_WAYBILL, "运输单");
        codeToName.put(TYPE_OTHER, "其他");

        nameToCode.put("头像", TYPE_AVATAR);
        nameToCode.put("身份证正面照", TYPE_ID_FRONT);
        nameToCode.put("手持身份证正面照", TYPE_ID_HOLDING);
        nameToCode.put("驾驶证", 101);
        nameToCode.put("行驶证", 201);
        nameToCode.put("车辆照片", 202);
        nameToCode.put("补充照片", 199);
        nameToCode.put("营业执照", TYPE_BUSINESS_LICENSE);
        nameToCode.put("门面照", TYPE_DOOR_PHOTO);
        nameToCode.put("名片", TYPE_BUSINESS_CARD);
        nameToCode.put("运输单", TYPE_WAYBILL);
        nameToCode.put("其他", TYPE_OTHER);
    }

    /**
     * Built on the first call from codeToName's values, so later calls return the same
     * unmodifiable list in that map's iteration order.
     */
    private static List<String> cachedNames;

    public static List<String> getAllNames() {
        if (cachedNames == null) {
            cachedNames = Collections.unmodifiableList(new ArrayList<>(codeToName.values()));
        }
        return cachedNames;
    }

    /**
     * Returns 0 both for a null or empty name and for an unknown name.
     */
    public static int getCodeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Integer code = nameToCode.get(name);
        return code != null ? code : 0;
    }

    public static String getNameByCode(int code) {
        // Zero, negative and unknown codes all give an empty string, never null.
        if (code > 0) {
            String name = codeToName.get(code);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * True only for the 3xx types: for example, a picType of 302 gives true and 106 gives false.
     */
    public static boolean isOfficialType(PictureItem item) {
        return (item.picType == TYPE_BUSINESS_LICENSE ||
                item.picType == TYPE_DOOR_PHOTO ||
                item.picType == TYPE_BUSINESS_CARD ||
                item.picType == TYPE_WAYBILL ||
                item.picType == TYPE_OTHER);
    }

    /**
     * True only for 106, 102 and 107.
     */
    public static boolean isIdentityType(PictureItem item) {
        return (item.picType == TYPE_AVATAR ||
                item.picType == TYPE_ID_FRONT ||
                item.picType == TYPE_ID_HOLDING);
    }
}
