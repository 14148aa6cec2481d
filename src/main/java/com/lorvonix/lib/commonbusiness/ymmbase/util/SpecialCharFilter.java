package com.lorvonix.lib.commonbusiness.ymmbase.util;

/** The base layer's name for {@link com.lorvonix.lib.util.SpecialCharFilter}. */
public class SpecialCharFilter extends com.lorvonix.lib.util.SpecialCharFilter {
}
