package com.fentadex.logistics.network.response;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/** Answer to the push device registration (result code and message only). */
public class RegisterDeviceResponse extends BaseResponse {
}
