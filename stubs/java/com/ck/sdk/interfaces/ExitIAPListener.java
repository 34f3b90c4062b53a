package com.ck.sdk.interfaces;

/**
 * Stand-in for the billing SDK's exit callbacks: the SDK either shows its own exit screen and
 * reports onFinish or onCancle, or leaves the dialog to the game through showExit.
 */
public interface ExitIAPListener {
    void showExit();

    void onFinish();

    void onCancle();
}
