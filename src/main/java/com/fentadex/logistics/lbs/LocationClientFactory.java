package com.fentadex.logistics.lbs;

/**
 * {@link FentaDexLocator} under the name the receipt upload calls.
 */
public class LocationClientFactory extends FentaDexLocator {
}
