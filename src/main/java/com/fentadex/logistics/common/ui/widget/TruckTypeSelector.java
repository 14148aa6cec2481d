/*
 * A popup list of truck types read from a string array resource. Two fixed tables translate
 * between list positions 1 to 6 and the truck type codes 1, 2, 3, 12, 9 and 7. TypeItemListener
 * uses them to report a tapped entry as a code together with its name.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

import com.fentadex.logistics.R;

public class TruckTypeSelector extends SingleSelectPopup {

    private SingleSelectPopup.OnIndexSelectListener itemListener = new TypeItemListener(this);

    String[] types;

    TypeSelectListener typeListener;

    public TruckTypeSelector(View anchor, TypeSelectListener listener) {
        super(anchor.getContext(), null, anchor, null);
        types = anchor.getContext().getApplicationContext().getResources().getStringArray(R.array.trucks_type_with_all);
        setItems(types);
        typeListener = listener;
        setListener(itemListener);
    }

    /**
     * Any code outside the table maps to index 0; for example, code 12 gives index 4.
     */
    private static int toTypeIndex(int typeCode) {
        int type;
        switch (typeCode) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 12:
                type = 4;
                break;
            case 9:
                type = 5;
                break;
            case 7:
                type = 6;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    static int toTruckTypeCode(int index) {
        // Index 0, and any index above 6, gives -1.
        int type = -1;
        switch (index) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 12;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 7;
                break;
        }
        return type;
    }

    public String getTypeName(int typeCode) {
        int typeIndex = toTypeIndex(typeCode);
        // Needs the array to have at least seven entries; for example, code 9 resolves to
        // types[5].
        return types[typeIndex];
    }

    public interface TypeSelectListener {

        void onTypeSelected(int selectedType, String formatType);
    }
}
