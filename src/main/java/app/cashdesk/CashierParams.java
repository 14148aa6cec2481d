/*
 * Immutable set of checkout display options built through the nested Builder: a cancel hint text
 * and whether to show a loading indicator. It is Serializable, and CashDesk passes it to the pay
 * activities when it creates their intents.
 */
package app.cashdesk;

import java.io.Serializable;

public class CashierParams implements Serializable {
    private final String cancelHint;
    private final boolean showLoading;

    CashierParams(String cancelHint, boolean showLoading) {
        this.cancelHint = cancelHint;
        this.showLoading = showLoading;
    }

    public String getCancelHint() {
        return cancelHint;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public static class Builder {
        private String cancelHint;
        /**
         * Defaults to true, so a Builder with nothing set shows loading, while cancelHint stays
         * null.
         */
        private boolean showLoading = true;

        public Builder setCancelHint(String cancelHint) {
            this.cancelHint = cancelHint;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public CashierParams build() {
            return new CashierParams(cancelHint, showLoading);
        }
    }
}
