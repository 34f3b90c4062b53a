package com.ck.sdk;

/** Stand-in for the billing SDK's order: what is bought and how many. */
public class PayParams {
    private String productId;
    private int buyNum;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
