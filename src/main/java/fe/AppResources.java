package fe;

import com.fentadex.logistics.R;

/** Resource ids under the names the code reads them by; each field is the R value. */
public final class AppResources {
    public static final class IdRes2 {
        public static final int bluetoothNumber = R.id.bluetoothNumber;
        public static final int connectOk = R.id.connectOk;
        public static final int custom_dialog_cancel = R.id.custom_dialog_cancel;
        public static final int custom_dialog_ensure = R.id.custom_dialog_ensure;
        public static final int datePicker1 = R.id.datePicker1;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_negative = R.id.dialog_negative;
        public static final int dialog_positive = R.id.dialog_positive;
        public static final int dialog_title = R.id.dialog_title;
        public static final int image_ico = R.id.image_ico;
        public static final int mylist = R.id.mylist;
        public static final int pick_cancel = R.id.pick_cancel;
        public static final int pick_option1 = R.id.pick_option1;
        public static final int pick_option2 = R.id.pick_option2;
        public static final int pick_title = R.id.pick_title;
        public static final int progressbar = R.id.progressbar;
        public static final int txt_1 = R.id.txt_1;
        public static final int txt_title = R.id.txt_title;
    }
    public static final class LayoutIds {
        public static final int bluetooth_dialog = R.layout.bluetooth_dialog;
        public static final int dialog_datetime = R.layout.dialog_datetime;
        public static final int garvimex_confirm_dialog = R.layout.garvimex_confirm_dialog;
        public static final int garvimex_photo_pick_dialog = R.layout.garvimex_photo_pick_dialog;
        public static final int select_custom_dialog = R.layout.select_custom_dialog;
        public static final int select_custom_readcard = R.layout.select_custom_readcard;
        public static final int single_text = R.layout.single_text;
    }
    public static final class StyleRes2 {
        public static final int edit_AlertDialog_style = R.style.edit_AlertDialog_style;
    }
}
