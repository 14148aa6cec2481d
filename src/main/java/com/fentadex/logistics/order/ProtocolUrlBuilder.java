/*
 * Prepare step that OrderUtils.openProtocol passes to ThreadPoolUtils.call. It builds the
 * transport-agreement URL by adding an encoded JSON "data" query to the rule page URL. The JSON
 * mixes order fields from the model with the logged-in user's stored profile.
 */
package com.fentadex.logistics.order;

import android.net.Uri;
import android.text.TextUtils;

import category.store.AccountDao;
import app.place.PlaceManager;
import app.truck.TruckTypes;
import app.util4.ServerUrls;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.util.ThreadPoolUtils;

import org.json.JSONObject;

import web.urls.WebUrls;

final class ProtocolUrlBuilder implements ThreadPoolUtils.IPrepare {
    final CommonFragmentActivity activity;
    final OrderDetailModel model;

    ProtocolUrlBuilder(CommonFragmentActivity activity, OrderDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public Object prepare() {
        return buildProtocolUrl();
    }

    public String buildProtocolUrl() {
        // Reads the profile of the user in AppPreferences; the driver name, avatar and telephone
        // below come from it.
        UserProfile user = AccountDao.getInstance().findById(
                activity.getApplicationContext(),
                AppPreferences.getUserId());

        String startCity = PlaceManager.getInstance(activity).getSpacedName(model.start);
        String endCity = PlaceManager.getInstance(activity).getSpacedName(model.end);

        String query = "?data=";
        try {
            JSONObject object = new JSONObject();
            // Zero compensation reads "未购买". Otherwise the value is divided by 100 and "元" is
            // appended, like the deposit below.
            object.put("insurance", model.compensation == 0 ? "未购买" : model.compensation / 100 + "元");
            object.put("deposit", model.orderCargoFee / 100 + "元");
            object.put("orderId", String.valueOf(model.orderId));
            object.put("startPlace", startCity);
            object.put("endPlace", endCity);
            // Commas in the length set become slashes. Example: "9.6,13" becomes "9.6/13米". An
            // empty or null set reads "车长不限".
            object.put("truckLength", TextUtils.isEmpty(model.truckLengthSet) ? "车长不限" : model.truckLengthSet.replace(",", "/") + "米");
            // Any type code of zero or below means no restriction; other codes are mapped by
            // TruckTypes.
            object.put("truckType", model.truckType <= 0 ? "车型不限" : TruckTypes.getTruckTypeLabel(model.truckType));
            object.put("cargoWeight", model.weight == 0 ? "暂无" : model.weight + "吨");
            object.put("cargoVolume", model.capacity == 0 ? "暂无" : model.capacity + "方");
            object.put("consignor", model.name);
            object.put("address", TextUtils.isEmpty(model.companyAddress) ? "暂无" : model.companyAddress);
            object.put("driverName", user.getUserName());
            object.put("driverAvatar", ServerUrls.toFileUrl(user.getAvatarPicture()));
            object.put("telephone", user.getTelephone());
            object.put("carNumber", model.number);
            object.put("startTime", TimeUtils.getYMDFormat(model.orderCreateTime));

            // Uri.encode percent-encodes the JSON as UTF-8; its second argument lists characters
            // left literal.
            query = query.concat(Uri.encode(object.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return WebUrls.electronTransportationRuleUrl().concat(query);
    }
}
