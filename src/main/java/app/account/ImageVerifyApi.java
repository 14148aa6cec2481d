/*
 * Requests an image verification code for a telephone number and turns the returned Base64 image
 * into a Bitmap. getImageVerifyService supplies the Retrofit service; the caller builds an
 * ImageVerifyRequest, runs the Call and reads the code and picture from the response inside the
 * DataResponse.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Base64;

import app.model2.ApiRequest;
import app.model2.DataResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ImageVerifyApi {
    public static class ImageVerifyRequest implements ApiRequest {
        private String telephone;

        public ImageVerifyRequest(String telephone) {
            this.telephone = telephone;
        }

    }

    public static class ImageVerifyResponse implements ApiRequest {
        private String verifyCode;
        private String verifyCodeImage;
        /**
         * Decoded lazily from verifyCodeImage and cached here after the first getBitmap call.
         */
        private Bitmap bitmap;

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getVerifyCodeImage() {
            return verifyCodeImage;
        }

        public Bitmap getBitmap() {
            // If BitmapFactory cannot decode the bytes it returns null, so the field stays null
            // and the next call decodes again.
            if (bitmap == null) {
                byte[] bytes = Base64.decode(verifyCodeImage, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            return bitmap;
        }
    }

    public interface ImageVerifyService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/logistics/user/imageverify")
        Call<DataResponse<ImageVerifyResponse>> requestImageVerify(
                @Body ImageVerifyRequest request);
    }

    @NonNull
    public static ImageVerifyService getImageVerifyService() {
        return ServiceManager.getService(ImageVerifyService.class);
    }
}
