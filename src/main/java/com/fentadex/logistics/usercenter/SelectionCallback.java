/*
 * Callback contract for a selectable truck info section: query selection and react to a field
 * being selected or removed.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.logistics.verify.data.TruckInfoSection;

public interface SelectionCallback {

    boolean isSelected();

    void onSelect(TruckInfoSection field);

    void onRemove(TruckInfoSection field);
}
