package app.pay.api;

import com.lorvonix.lib.network.core.Call;

import java.util.HashMap;

import app.pay.request.PayRequest;
import app.pay.response.CashDeskResponse;
import app.pay.response.PayResultResponse;
import app.pay.response.PaySuccessResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PaymentService {
    /**
     * 获取渠道列表
     * @param url              请求地址
     * @param params           请求参数 
     * @return 数据模型
     */
    @Headers({"With-Auth:0", "Set-Cookie:0"})
    @POST
    Call<CashDeskResponse> postCashDesk(@Url String url, @Body HashMap<String, String> params);

    /**
     * 支付
     * @param url              请求地址
     * @param request          支付请求结构体
     * @return 数据模型
     */
    @Headers({"With-Auth:0", "Set-Cookie:0"})
    @POST
    Call<PayResultResponse> postPay(@Url String url, @Body PayRequest request);

    /**
     * 查询支付状态
     * @param url              请求地址
     * @param params           请求参数 
     * @return 数据模型
     */
    @Headers({"With-Auth:0", "Set-Cookie:0"})
    @POST
    Call<PaySuccessResponse> postPayStatus(@Url String url, @Body HashMap<String, String> params);

}
