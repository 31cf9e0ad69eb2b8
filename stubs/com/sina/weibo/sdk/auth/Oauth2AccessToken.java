// Stand-in for the Weibo SDK's Oauth2AccessToken (see WbSdk): a Weibo session's token.
package com.sina.weibo.sdk.auth;

public final class Oauth2AccessToken {
    private final String token;

    public Oauth2AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }
}
