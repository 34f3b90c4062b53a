package com.tendcloud.tenddata;

/**
 * Stand-in for the analytics SDK's player account: kept beside what TalkingDataGA.init keeps, so
 * it needs that init first.
 */
public class TDGAAccount {
    public static void setAccount(String accountId) {
        TalkingDataGA.prefs.edit().putString("account", accountId).apply();
    }
}
