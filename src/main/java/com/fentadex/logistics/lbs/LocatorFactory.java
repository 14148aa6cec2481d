package com.fentadex.logistics.lbs;

/**
 * {@link FentaDexLocator} under the name the location upload library calls.
 */
public class LocatorFactory extends FentaDexLocator {
}
