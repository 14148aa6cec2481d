/*
 * Fetches pages of a consignor's cargo listings from the network service and sends analytics
 * events for the cargo detail page. loadPage turns a load type and the list already shown into a
 * message-id window, and requestPage runs that request synchronously and unwraps the reply. The
 * windows expect the list to hold its highest message id first and its lowest last: REFRESH asks
 * for ids above the first item, other follow-up loads ask for ids below the last item, and every
 * request asks for up to PAGE_SIZE items. Each tracking method sends one event tagged with the
 * cargo_detail page.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;

import com.fentadex.logistics.cargo.consignor.CargoItem;
import com.fentadex.logistics.cargo.consignor.CargoListResponse;
import com.fentadex.logistics.cargo.consignor.ConsignorCargoRequest;
import com.fentadex.logistics.cargo.consignor.ConsignorIdRequest;
import com.fentadex.logistics.cargo.consignor.ConsignorInfoResponse;
import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import app.list.LoadType;
import app.logging.EventReporter;

public class CargoHelper {
    /**
     * Page tag shared by every tracking event below.
     */
    public static final String CARGO_DETAIL_PAGE = "cargo_detail";

    /**
     * Returns the call without running it, so the caller decides whether to execute or enqueue it.
     */
    public static Call<ConsignorInfoResponse> fetchConsignorInfo(long cargoUserId) {
        return ServiceManager.getService(CargoNetworkApi.class).getShipperInfo(new ConsignorIdRequest(cargoUserId));
    }

    /**
     * Item count requested per page, and also the margin subtracted from Long.MAX_VALUE for the
     * open upper bound of the id windows.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Returns null rather than an empty list when the reply carries no usable data, and throws
     * ResultCodeException when the server's result code is not 1.
     */
    public static List<CargoItem> loadPage(LoadType type, List<CargoItem> list, long cargoUserId) throws Exception {
        List<CargoItem> result;
        switch (type) {
            case REFRESH: // 加载比第一条更新的货源信息
                // A null or empty list gives a latest id of 0, so the window starts at 1; with a
                // first item of id 500 the window runs from 501 up to Long.MAX_VALUE - 20.
                result = fetchNewerPage(cargoUserId, (list == null || list.size() <= 0) ? 0 : list.get(0).messageId);
                break;
            case FIRST_PAGE:
                result = fetchFirstPage(cargoUserId);
                break;
            // Any load type other than REFRESH and FIRST_PAGE lands here.
            default: // 加载比最后一条更早的货源信息
                // With a last item of id 300 the window is 0 to 299; a null or empty list uses
                // Long.MAX_VALUE - PAGE_SIZE, so the upper bound becomes Long.MAX_VALUE - 21.
                result = fetchOlderPage(cargoUserId, (list == null || list.size() <= 0) ? Long.MAX_VALUE - PAGE_SIZE : list.get(list.size() - 1).messageId);
                break;
        }
        return result;
    }

    public static List<CargoItem> fetchFirstPage(long cargoUserId) throws Exception {
        // Asks for the widest window, 0 to Long.MAX_VALUE - PAGE_SIZE, and ignores any list
        // already shown.
        return requestPage(0, Long.MAX_VALUE - PAGE_SIZE, PAGE_SIZE, cargoUserId);
    }

    public static List<CargoItem> fetchNewerPage(long cargoUserId, long latestMessageId) throws Exception {
        // Starts one above the given id so that item is not returned again.
        return requestPage(latestMessageId + 1, Long.MAX_VALUE - PAGE_SIZE, PAGE_SIZE, cargoUserId);
    }

    public static List<CargoItem> fetchOlderPage(long cargoUserId, long lastMessageId) throws Exception {
        // Ends one below the given id so that item is not returned again.
        return requestPage(0, lastMessageId - 1, PAGE_SIZE, cargoUserId);
    }


    /**
     * begin and end bound the message ids and size caps the item count; exceptions thrown by
     * execute() pass straight to the caller.
     */
    public static List<CargoItem> requestPage(long begin, long end, int size, long cargoUserId) throws Exception {
        ConsignorCargoRequest mRequest = new ConsignorCargoRequest(begin, end, size, cargoUserId);
        Response<CargoListResponse> response = ServiceManager.getService(CargoNetworkApi.class).getTodayCargos(mRequest).execute();
        List<CargoItem> currentPage = null;

        // A null or unsuccessful response, or a null body, falls through and returns null without
        // throwing.
        if (response != null && response.isSuccessful()) {
            CargoListResponse cargoListResponse = response.body();
            if (cargoListResponse != null) {
                // Only result code 1 counts as success; any other code becomes an exception
                // carrying the server's error message.
                if (cargoListResponse.getResult() == 1) {
                    currentPage = cargoListResponse.cargoList;
                    if (currentPage != null) {
                        for (CargoItem item : currentPage) {
                            // Copies the response-level total onto every item, so each row can
                            // show the overall count without the response object.
                            item.totalCount = cargoListResponse.totalCount;
                        }
                    }
                } else {
                    throw new ResultCodeException(cargoListResponse.getResult(), cargoListResponse.getErrorMsg());
                }
            }
        }

        return currentPage;
    }

    /**
     * Sends a view event; the message id becomes a string by concatenation and the source goes in
     * the from parameter.
     */
    public static void trackPageView(Context context, String from, long messageId) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE).element("pageview")
                .view()
                .param("message_id", "" + messageId)
                .param("from", from)
                .track();
    }


    public static void trackAuthInfoClick(Context context, long messageId, String from) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE).element("auth_info")
                .tap()
                .param("message_id", "" + messageId)
                .param("from", from)
                .track();
    }

    public static void trackCallShipper(Context context, long messageId, String from) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE).element("call_shipper")
                .tap()
                .param("message_id", "" + messageId)
                .param("from", from)
                .track();
    }

    public static void trackPayDeposit(Context context, long messageId, String from) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE)
                .tap()
                .element("pay_deposit")
                .param("message_id", "" + messageId)
                .param("from", from)
                .track();
    }

    /**
     * Sends a tap event that carries only the from parameter.
     */
    public static void trackDistanceCal(Context context, long messageId, String from) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE)
                .tap()
                .element("distance_cal")
                .param("from", from)
                .track();
    }

    /**
     * Unlike the other tap events, this one carries the message id but no from parameter.
     */
    public static void trackComplain(Context context, long messageId) {
        EventReporter.createEventBuilder()
                .page(CARGO_DETAIL_PAGE).element("complain")
                .tap()
                .param("message_id", "" + messageId)
                .track();
    }


}
