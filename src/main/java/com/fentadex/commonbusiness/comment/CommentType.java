/*
 * Rating score constants. toScore maps picker index 2 to BAD, index 1 to NORMAL, and any other
 * value, even -1, to GOOD.
 */
package com.fentadex.commonbusiness.comment;

public class CommentType {
    public static final int GOOD = 5;
    public static final int NORMAL = 3;
    public static final int BAD = 1;

    public static int toScore(int index) {
        if (index == 2) {
            return BAD;
        } else if (index == 1) {
            return NORMAL;
        }
        return GOOD;
    }
}
