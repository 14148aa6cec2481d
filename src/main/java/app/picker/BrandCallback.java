/*
 * Handles the truck brand list response for BrandPicker. It always hides the loading view first,
 * then fills the wheel on success, or shows the error and dismisses the picker.
 */
package app.picker;

import android.widget.Toast;

import com.fentadex.logistics.verify.data.TruckBrandsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class BrandCallback implements Callback<TruckBrandsResponse> {
    final BrandPicker holder;

    BrandCallback(BrandPicker holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<TruckBrandsResponse> call, Response<TruckBrandsResponse> response) {
        holder.loadingView.hide();
        TruckBrandsResponse body = response.body();
        if (body == null || !body.isSuccess()) {
            // A missing body falls back to the HTTP status message; a body flagged unsuccessful
            // supplies its own error text.
            String msg = body == null ? response.message() : body.getErrorMsg();
            Toast.makeText(holder.getContext(), msg, Toast.LENGTH_SHORT).show();
            holder.dismiss();
        } else {
            holder.brandAdapter.setBrands(body.getTruckBrands());
        }
    }

    @Override
    public void onFailure(Call<TruckBrandsResponse> call, Throwable t) {
        holder.loadingView.hide();
        // The throwable is passed to the shared exception handler for display before the picker
        // closes.
        ExceptionHandler.create(holder.getContext()).handle(t);
        holder.dismiss();
    }
}
