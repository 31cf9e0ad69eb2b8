/*
 * Retrofit declaration for an OAuth code exchange and a user-info lookup. Each call sends all of
 * its inputs as query parameters on root-relative paths.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.llll.wechat.WXAccessTokenEntity;
import io.moreless.tide2.llll.wechat.WXUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SnsApi {
    @GET("/sns/oauth2/access_token")
    Call<WXAccessTokenEntity> getAccessToken(@Query("appid") String appId,
            @Query("secret") String secret, @Query("code") String code,
            @Query("grant_type") String grantType);

    @GET("/sns/userinfo")
    Call<WXUserInfo> getUserInfo(@Query("access_token") String accessToken,
            @Query("openid") String openId);
}
