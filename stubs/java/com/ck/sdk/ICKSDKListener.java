package com.ck.sdk;

/**
 * Stand-in for the billing SDK's listener: what the billing service reports back to the game.
 */
public interface ICKSDKListener {
    void onInitResult(InitResult result);

    void onSwitchAccount(LoginResult result);

    void onSwitchAccount();

    void onLoginResult(LoginResult result);

    void onAuthResult(boolean islogin, int code, String msg, String channel_alias);

    void onLogout();

    void onPayResult(PayResult result);

    void onResult(int code, String msg);
}
