package com.ck.sdk;

/** Stand-in for the billing SDK's report of a paid order; this stand-in never pays, so never sends one. */
public class PayResult {
}
