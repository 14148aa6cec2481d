package com.lorvonix.lib.commonbusiness.ymmbase.security;

/** Everything the app hands the security centre at once. */
public interface SecurityInterface extends AlgorithmListener, SecurityStatusListener, AppProvider {
}
