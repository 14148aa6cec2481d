/*
 * Empty holder class for order constants; it declares no members.
 */
package com.fentadex.commonbusiness.order;

public class OrderConstants {
}
