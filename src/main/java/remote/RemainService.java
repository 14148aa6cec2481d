/*
 * Posts the query type through a service obtained from ServiceManager and unwraps the count from a
 * BaseResponse subclass. Every failure becomes an exception.
 */
package remote;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * How many traffic-violation queries the user has left, per query interface (1 nationwide,
 * 2 city data; ViolationCheckResult's types), asked of the server. Blocks the calling thread.
 */
public class RemainService {
    private static final RemainService INSTANCE = new RemainService();

    public static RemainService getInstance() {
        return INSTANCE;
    }

    /** The queries left; throws when the server cannot be reached or refuses. */
    public int fetchRemainTimes(int type) throws Exception {
        // execute() runs the call on the current thread. A null body and a reply that is not
        // successful both end in an exception.
        RemainResponse response = ServiceManager.getService(Api.class).remainTimes(new RemainRequest(type)).execute().body();
        if (response == null || !response.isSuccess()) {
            // The exception message is "no answer" for a missing body, and otherwise the server's
            // error message.
            throw new Exception(response == null ? "no answer" : response.getErrorMsg());
        }
        return response.remainCount;
    }

    interface Api {
        @POST("/logistics/violation/remaintimes")
        Call<RemainResponse> remainTimes(@Body RemainRequest request);
    }

    static class RemainRequest {
        /**
         * Sent as the JSON body {"type": n}, with n exactly as the caller passed it.
         */
        @SerializedName("type")
        int type;

        RemainRequest(int type) {
            this.type = type;
        }
    }

    static class RemainResponse extends BaseResponse {
        /**
         * Gson leaves this field at 0 when the reply omits remainCount, so a successful reply
         * without it reads as no queries left.
         */
        @SerializedName("remainCount")
        int remainCount;
    }
}
