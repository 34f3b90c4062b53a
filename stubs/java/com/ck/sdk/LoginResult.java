package com.ck.sdk;

/** Stand-in for the billing SDK's login report; this stand-in has no login and never sends one. */
public class LoginResult {
}
