/*
 * Retrofit interface for the order service. Each method POSTs its argument as the JSON body to the
 * path in its annotation and returns the network library's Call for that reply type. An
 * implementation comes from ServiceManager through OrderUtils.getOrderApi. The calls cover order
 * detail by IdParam, waybill receipt pictures (upload, list, delete), waybill notes, order counts,
 * pending-comment and general order lists, and the new-order hint. The new-order hint's reply,
 * CarriageNoticeResponse, is the data CarriageNoticeDialog shows. Methods that take
 * PlaceholderModel send no real parameters, only a body object.
 */
package com.fentadex.logistics.order;

import com.fentadex.commonbusiness.order.OrderListRequest;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.commonbusiness.order.OrderNumResponse;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.order.waybill.UploadReceiptRequest;
import com.fentadex.logistics.order.waybill.UploadReceiptResponse;
import com.fentadex.logistics.order.waybill.WaybillNoteRequest;
import com.fentadex.logistics.order.waybill.WaybillPicsRequest;
import com.fentadex.logistics.order.waybill.PostNoteResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;
import api.model.PlaceholderModel;
import api.model.TimeRangeParam;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApi {

    @POST("/ymm-cargoorder-app/order/newOrderDetailDriver")
    Call<OrderDetailModel> getOrderDetail(@Body IdParam idParam);

    @POST("/ymm-cargoorder-app/picfile/uploadPicFile")
    Call<UploadReceiptResponse> uploadPicFile(@Body UploadReceiptRequest uploadReceiptRequest);

    @POST("/ymm-cargoorder-app/picfile/getListByWayBillId")
    Call<ReceiptResp> getReceiptList(@Body IdParam idParam);

    @POST("/ymm-cargoorder-app/picfile/deletePicFileByWaybillId")
    Call<UploadReceiptResponse> deletePicFile(@Body WaybillPicsRequest waybillPicsRequest);

    @POST("/ymm-cargoorder-app/waybillStatus/waybillNote")
    Call<PostNoteResponse> saveWaybillNote(@Body WaybillNoteRequest waybillNotebookRequest);

    @POST("/ymm-cargoorder-app/order/getordernum")
    Call<OrderNumResponse> getOrderNum(@Body PlaceholderModel placeholderModel);

    @POST("/ymm-cargoorder-app/order/cmtpendinglist")
    Call<OrderListResponse> getPendingCommentList(@Body TimeRangeParam timeRangeParam);

    @POST("/ymm-cargoorder-app/order/getorderlist")
    Call<OrderListResponse> getOrderList(@Body OrderListRequest request);

    @POST("/ymm-cargoorder-app/order/neworderhint")
    Call<CarriageNoticeResponse> getNewOrderHint(@Body PlaceholderModel placeholderModel);

}
