/*
 * Packs an access token and an openid into a JSON request body under "access_token" and "openid";
 * both must be non-null at construction and are fixed afterwards.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatReqBody {
	@Json(name = "access_token"
	)
	private final String accessToken;

	@Json(name = "openid"
	)
	private final String openid;

	public WeChatReqBody(String accessToken, String openid) {
		Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
		Intrinsics.checkParameterIsNotNull(openid, "openid");
		this.accessToken = accessToken;
		this.openid = openid;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof WeChatReqBody) {
				WeChatReqBody body = (WeChatReqBody)other;
				if (Intrinsics.areEqual(this.accessToken, body.accessToken) && Intrinsics.areEqual(this.openid, body.openid)) {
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
		// Example: accessToken "a" (97) and openid "b" (98) hash to 97*31 + 98 = 3105, the same as
		// any other body holding those two strings in that order.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.openid;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "WeChatReqBody(accessToken=" + this.accessToken + ", openid=" + this.openid + ")";
	}
}
