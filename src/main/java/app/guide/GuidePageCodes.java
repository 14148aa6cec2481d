/*
 * Named integer constants for guide page codes.
 */
package app.guide;

public class GuidePageCodes {

    public static final int PAGE_CODE_201 = 201;
    public static final int PAGE_CODE_101 = 101;
    public static final int PAGE_CODE_301 = 301;
}
