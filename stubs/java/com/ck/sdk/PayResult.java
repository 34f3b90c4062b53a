package com.ck.sdk;

/** Stand-in for the billing SDK's report of a paid order. */
public class PayResult {
    private final String productId;

    public PayResult(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PayResult{productId=" + productId + "}";
    }
}
