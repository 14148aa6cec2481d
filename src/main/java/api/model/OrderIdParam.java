/*
 * Request body with one orderId field whose JSON type follows T.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class OrderIdParam<T> {

    @SerializedName("orderId")
    public T orderId;

    public OrderIdParam(T v){
        orderId = v;
    }
}
