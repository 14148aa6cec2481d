/*
 * Handles a tap on an address row in AddressList. In "quancun" request mode, it puts the row's
 * name, phone and a composed address string on the list screen's shared intent, returns RESULT_OK
 * and finishes. In any other mode, or when building that result throws before returning, it opens
 * AddressDetail with all the row's fields for editing. The values come from the VehicleInfo
 * objects that AddressListCallback stores in addressList.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.etc.model.VehicleInfo;
import app.util.CommonUtils;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
        final AddressList owner;

        AddressItemClickListener(AddressList addressList) {
            this.owner = addressList;
        }

        @Override
        public void onItemClick(final AdapterView<?> adapterView, View view, int i, long j) {
            // Position i indexes addressList directly, so the adapter must show rows in the same
            // order as addressList.
            final VehicleInfo address = (VehicleInfo) this.owner.addressList.get(i);
            try {
                if ("quancun".equals(this.owner.request)) {
                    this.owner.intent.putExtra("name", address.getVehicleType());
                    this.owner.intent.putExtra("phone", address.getAxleCount());
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        // keep only the even-indexed parts of the '@'-separated region
                        String[] split = address.getIssueDate().split("@");
                        // Example: "A@x@B" splits to ["A","x","B"] and keeps "AB". A null region
                        // throws, is logged, and leaves the prefix empty, while the result is
                        // still returned.
                        for (int i2 = 0; i2 < split.length; i2++) {
                            if (i2 % 2 == 0) {
                                stringBuilder.append(split[i2]);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logInfo(new StringBuilder(String.valueOf(e.toString())).toString());
                    }
                    // The kept region parts are prefixed to the full address, so "AB" plus "12
                    // Road" gives "AB12 Road".
                    this.owner.intent.putExtra("address", new StringBuilder(String.valueOf(stringBuilder)).append(address
                            .getUseCharacter()).toString());
                    // The result travels on owner.intent rather than a new Intent, so whatever
                    // extras that intent already carried are returned too.
                    this.owner.setResult(Activity.RESULT_OK, this.owner.intent);
                    this.owner.finish();
                    return;
                }
            } catch (Exception e2) {
                CommonUtils.logInfo(new StringBuilder(String.valueOf(e2.toString())).toString());
            }
            // Reached in any mode other than "quancun", or when the outer catch swallowed an
            // exception from the result path.
            Intent intent = new Intent(this.owner, AddressDetail.class);
            intent.putExtra("", address.getPlateNumber());
            intent.putExtra("style", 2);
            intent.putExtra("name", address.getVehicleType());
            intent.putExtra("tele", address.getAxleCount());
            intent.putExtra("city", address.getIssueDate());
            intent.putExtra("full_address", address.getUseCharacter());
            intent.putExtra("postcode", address.getEngineNo());
            intent.putExtra("isDefault", address.getApprovedCount());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.startActivity(intent);
        }
    }
