package com.fentadex.logistics.lbs;

/**
 * {@link LocationListener} under the name the one-shot {@link LbsManager#requestLocation} takes.
 */
public interface LocationResultListener extends LocationListener {
}
