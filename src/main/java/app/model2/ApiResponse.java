package app.model2;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * Base of the app server's replies: "result" (1 = success) and "errorMsg", as in {@link BaseResponse}.
 */
public class ApiResponse extends BaseResponse implements ApiRequest {
}
