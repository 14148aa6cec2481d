/*
 * Bus event carrying the balance text that AccountListFragment shows in its header.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

public class BalanceEvent {
    public CharSequence text = "";

    public BalanceEvent(CharSequence text) {
        this.text = text;
    }
}
