/*
 * Int codes for a consignor's tag, as ConsignorTagHelper compares them.
 */
package com.fentadex.logistics.cargo.consignor;

public class ConsignorTagConstants {
    public static final int TAG_NONE = 1;
    public static final int TAG_CONTACT = 10;
    public static final int TAG_TRADE = 20;
}
