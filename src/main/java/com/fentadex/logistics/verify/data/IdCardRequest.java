/*
 * API request that carries one ID card number, set at construction and never changed.
 */
package com.fentadex.logistics.verify.data;

import app.model2.ApiRequest;

public class IdCardRequest implements ApiRequest {
    private String idCard;
    public IdCardRequest(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }
}
