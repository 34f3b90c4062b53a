package com.ck.sdk;

/** Stand-in for the billing SDK's report of a finished init. */
public class InitResult {
}
