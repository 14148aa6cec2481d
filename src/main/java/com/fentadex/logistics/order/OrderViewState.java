/*
 * Three int view state constants, numbered 0, 1 and 2 in order.
 */
package com.fentadex.logistics.order;

public class OrderViewState {
  public static final int STATE_FIRST = 0;
  public static final int STATE_SECOND = 1;
  public static final int STATE_THIRD = 2;
}
