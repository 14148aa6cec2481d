/*
 * Holds the network and location steps of the receipt flow as static methods. Each Async method
 * queues a RequestExecutor task, whose call() comes back to the matching synchronous method here;
 * the task then posts the result on the EventBus or gives it to a callback. requestLocation starts
 * a one-shot device location lookup that feeds note posts and uploads. A missing location is sent
 * as latitude 0, longitude 0 and an empty address.
 */
package com.fentadex.logistics.order.waybill;

import android.content.Context;
import android.util.Base64;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.FentaDexLocator;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.order.OrderApi;
import com.lorvonix.lib.network.core.CommonConfigFactory;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.model.IdParam;
import app.photo.PhotoPicker;
import app.asynctask.RequestExecutor;

public class ReceiptRepository {

    public interface LocationCallback {
        void onLocation(LocationInfo locationInfo);
    }

    public interface UploadResultCallback {
        void onResult(UploadReceiptResponse response);
    }

    public static void requestLocation(Context context, LocationCallback callback) {
        // Using the application context keeps the location client from holding a reference to the
        // calling Activity.
        LocationClient2 locationClient = FentaDexLocator.getDeviceOnlyClient(context.getApplicationContext());
        // The listener is registered before start() so the first result is not missed. The
        // listener unregisters itself and stops the client when that result arrives.
        locationClient.registerListener(new LocationClientListener(locationClient, callback));
        locationClient.start();
    }

    public static void postWaybillNoteAsync(Context context, long waybillId, int status, LocationInfo location) {
        RequestExecutor.executeSilently(context, new PostNoteTask(waybillId, status, location));
    }

    public static PostNoteResponse postWaybillNote(long waybillId, int status, LocationInfo location) throws IOException {
        // A null location means there was no fix. It is sent as 0, 0 and an empty address,
        // together with the same waybill and status.
        if (location != null) {
            return ServiceManager.getService(OrderApi.class)
                    .saveWaybillNote(new WaybillNoteRequest(waybillId,
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAddress(),
                            status)).execute().body();
        } else {
            return ServiceManager.getService(OrderApi.class)
                    .saveWaybillNote(new WaybillNoteRequest(waybillId,
                            0, 0, "", status)).execute().body();
        }
    }

    public static void uploadReceiptFilesAsync(Context context, long waybillId, double orderId, double cargoId,
                                               List<File> picFiles, double latitude, double longitude, String address,
                                               UploadResultCallback callback) {
        RequestExecutor.executeSilently(context, new UploadReceiptFilesTask(picFiles, waybillId, orderId,
                cargoId, latitude, longitude, address, callback, context));
    }

    public static UploadReceiptResponse uploadReceiptFiles(long waybillId, double orderId, double cargoId, List<ReceiptFilePart> filePartList,
                                                           double latitude, double longitude, String address) throws IOException {
        // Uploads use a service built with a 30-second timeout rather than the default one,
        // because the request carries every picture as Base64 text.
        return ServiceManager.getService(CommonConfigFactory.withTimeout(30L, TimeUnit.SECONDS), OrderApi.class)
                .uploadPicFile(new UploadReceiptRequest(waybillId, orderId, cargoId, filePartList, latitude, longitude, address))
                .execute().body();
    }

    /**
     * Builds one part per file, in input order. Each file is compressed by PhotoPicker and the
     * bytes are Base64-encoded with the DEFAULT flag, which wraps the text into lines. For
     * example, files a.jpg and b.jpg give two parts named a.jpg and b.jpg, and an empty list gives
     * an empty result. This runs from the upload task's call().
     */
    static List<ReceiptFilePart> toFilePartList(List<File> picFiles) {
        List<ReceiptFilePart> filePartList = new ArrayList<>();
        String fileName;
        String content;
        for (File file : picFiles) {
            fileName = file.getName();
            content = Base64.encodeToString(PhotoPicker.compressFile(file), Base64.DEFAULT);
            filePartList.add(new ReceiptFilePart(content, fileName));
        }
        return filePartList;
    }

    public static void loadReceiptsAsync(Context context, long waybillId) {
        RequestExecutor.executeSilently(context,
                new LoadReceiptsTask(waybillId));
    }

    /**
     * Synchronous fetch used by LoadReceiptsTask.call(). The waybill id is wrapped in an IdParam.
     */
    public static ReceiptResp loadReceipts(long waybillId) throws IOException {
        return ServiceManager.getService(OrderApi.class).getReceiptList(new IdParam(waybillId))
                .execute().body();
    }

    public static void deleteReceiptsAsync(Context context, long waybillId, List<Long> picFileIds) {
        RequestExecutor.executeSilently(context,
                new DeleteReceiptsTask(waybillId, picFileIds));
    }

    /**
     * Synchronous delete used by DeleteReceiptsTask.call(). Its reply reuses
     * UploadReceiptResponse, the same type an upload returns.
     */
    public static UploadReceiptResponse deleteReceipts(long waybillId, List<Long> picFileIds) throws IOException {
        return ServiceManager.getService(OrderApi.class).deletePicFile(new WaybillPicsRequest(waybillId, picFileIds))
                .execute().body();
    }
}
