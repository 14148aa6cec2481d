/*
 * Static helpers that fetch the EmptyTruckService from ServiceManager and build its calls. The
 * list, delete and batch-add helpers return a Call for the caller to enqueue or execute.
 * submitEmptyTruckSync instead runs its request itself and turns any result code other than 1 into
 * an exception.
 */
package com.fentadex.logistics.emptytruckreport;

import android.support.annotation.NonNull;

import com.fentadex.logistics.carrier.ui.fragment.ReportEmptyTruckFragment;
import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.LinkedList;
import java.util.List;

import api.model.IdParam;
import api.model.ListResponse;
import api.model.TimeRangeParam;
import model.EmptyTruck;

public class EmptyTruckApi {
    public static Call<ListResponse<EmptyTruck>> fetchEmptyTruckList() {
        // Asks for the widest time window, from 0 to just under Long.MAX_VALUE, with 100 as the
        // third TimeRangeParam argument.
        TimeRangeParam timeRangeParam = new TimeRangeParam(0L, Long.MAX_VALUE - 10, 100);
        return ServiceManager.getService(EmptyTruckService.class).getEmptyTruckList(timeRangeParam);
    }

    public static Call<BaseResponse> deleteEmptyTruck(long id) {
        return ServiceManager.getService(EmptyTruckService.class).deleteEmptyTruck(new IdParam(id));
    }

    public static Call<BaseResponse> addEmptyTrucks(@NonNull List<EmptyTruckItem> requests) {
        return ServiceManager.getService(EmptyTruckService.class).addTransportRecords(new AddTransportRecordsRequest(requests));
    }

    public static Boolean submitEmptyTruckSync(int start, LinkedList<ReportEmptyTruckFragment.PriceEntry> endNewList, int emptyTime, String weight) throws Exception {
        // The request is run with execute() and its body read at once; a result other than 1 is
        // thrown as ResultCodeException with the server's code and message, so true is the only
        // value returned.
        BaseResponse response = ServiceManager.getService(EmptyTruckService.class).addEmptyTruck(new AddEmptyTruckRequest(start, endNewList, emptyTime, weight)).execute().body();
        if (response.getResult() != 1) {
            throw new ResultCodeException(response.getResult(), response.getErrorMsg());
        }
        return true;
    }

}
