/*
 * Models a JSON payload whose keys "access_token", "expires_in", "refresh_token", "openid",
 * "scope" and "unionid" map onto non-final fields when Moshi reads it. Only the access token and
 * the openid have getters. The other four fields are used only by equals, hashCode and toString.
 */
package io.moreless.tide2.llll.wechat;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class WXAccessTokenEntity {
    @Json(name = "access_token")
    private String accessToken;
    @Json(name = "expires_in")
    private int expiresIn;
    @Json(name = "refresh_token")
    private String refreshToken;
    @Json(name = "openid")
    private String openid;
    @Json(name = "scope")
    private String scope;
    @Json(name = "unionid")
    private String unionId;

	public final String getAccessToken() {
        return accessToken;
    }

	public final String getOpenid() {
        return openid;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WXAccessTokenEntity) {
                WXAccessTokenEntity entity = (WXAccessTokenEntity)other;
                if (Intrinsics.areEqual(this.accessToken, entity.accessToken) && this.expiresIn == entity.expiresIn && Intrinsics.areEqual(this.refreshToken, entity.refreshToken) && Intrinsics.areEqual(this.openid, entity.openid) && Intrinsics.areEqual(this.scope, entity.scope) && Intrinsics.areEqual(this.unionId, entity.unionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.accessToken;
        // Each field is folded in declared order with multiplier 31, a null string adds 0, and
        // expiresIn is added as its raw int value.
        int result = (((((value != null ? value.hashCode() : 0) * 31 + this.expiresIn) * 31 + (this.refreshToken != null ? this.refreshToken.hashCode() : 0)) * 31 + (this.openid != null ? this.openid.hashCode() : 0)) * 31 + (this.scope != null ? this.scope.hashCode() : 0)) * 31;
        value = this.unionId;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label here reads "unionid", matching the JSON key rather than the field name.
        return "WXAccessTokenEntity(accessToken=" + this.accessToken + ", expiresIn=" + this.expiresIn + ", refreshToken=" + this.refreshToken + ", openid=" + this.openid + ", scope=" + this.scope + ", unionid=" + this.unionId + ")";
    }
}
