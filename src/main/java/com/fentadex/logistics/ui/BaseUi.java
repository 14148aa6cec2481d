/*
 * Empty abstract base that UI presenters such as PhoneVerifyPresenter extend.
 */
package com.fentadex.logistics.ui;

public abstract class BaseUi {
}
