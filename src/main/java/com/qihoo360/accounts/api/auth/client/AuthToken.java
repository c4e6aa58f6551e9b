package com.qihoo360.accounts.api.auth.client;

/**
 * A two-part credential sent with a request: the Q/T cookie pair for login, or a captcha answer
 * (value) and its sc id (id) for registration.
 */
public class AuthToken {

    public final String value;

    public final String id;

    public AuthToken(String value, String id) {
        this.value = value;
        this.id = id;
    }
}
