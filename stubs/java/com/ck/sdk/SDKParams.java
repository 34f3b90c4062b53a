package com.ck.sdk;

import android.os.Bundle;

/** Stand-in for the billing SDK's settings: the meta-data that ships in the app's manifest. */
public class SDKParams {
    private final Bundle params;

    public SDKParams(Bundle params) {
        this.params = params;
    }

    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }
}
