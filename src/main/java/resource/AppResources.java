/*
 * Groups the ids into nested classes named like R's own (color, id, layout), so callers write
 * AppResources.id.txtAmount where R.id.txtAmount would stand. Nothing is computed: adding an id
 * means adding a field that reads the matching R field, and a name missing from R stops the build.
 */
package resource;

import com.fentadex.logistics.R;

/** Resource ids under the names the code reads them by; each field is the R value. */
public final class AppResources {
    public static final class color {
        /**
         * Same value as ColorIds.my_color_1 in resources.AppResources, since both read
         * R.color.my_color_1.
         */
        public static final int my_color_1 = R.color.my_color_1;
    }
    public static final class id {
        public static final int btnHeadClose = R.id.btnHeadClose;
        public static final int checkRedPackage = R.id.checkRedPackage;
        public static final int layoutHeadShip = R.id.layoutHeadShip;
        public static final int mylistview = R.id.mylistview;
        public static final int mywebview = R.id.mywebview;
        public static final int tableRow3 = R.id.tableRow3;
        public static final int tableRow4 = R.id.tableRow4;
        public static final int textView6 = R.id.textView6;
        public static final int txtAmount = R.id.txtAmount;
        public static final int txtCarNo = R.id.txtCarNo;
        public static final int txtEtcNo = R.id.txtEtcNo;
        public static final int txtHeadShip = R.id.txtHeadShip;
        public static final int txtOrderAmount = R.id.txtOrderAmount;
        public static final int txtRedPackage = R.id.txtRedPackage;
        public static final int txtShip = R.id.txtShip;
    }
    public static final class layout {
        public static final int layout_regacontent = R.layout.layout_regacontent;
        public static final int wallet_pay_select = R.layout.wallet_pay_select;
    }
}
