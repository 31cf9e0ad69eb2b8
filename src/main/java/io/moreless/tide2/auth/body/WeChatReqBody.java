package io.moreless.tide2.auth.body;

import com.lI.I.llI_2;

import lI.lll.l.llII;

/**
 * Carries the same two values that WXAccessTokenEntity exposes through getAccessToken and
 * getOpenid. Both are required.
 */
public final class WeChatReqBody {
	@llI_2(
			I = "access_token"
	)
	private final String accessToken;

	@llI_2(
			I = "openid"
	)
	private final String openid;

	public WeChatReqBody(String accessToken, String openid) {
		llII.l(accessToken, "accessToken");
		llII.l(openid, "openid");
		this.accessToken = accessToken;
		this.openid = openid;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof WeChatReqBody) {
				WeChatReqBody body = (WeChatReqBody)other;
				if (llII.I(this.accessToken, body.accessToken) && llII.I(this.openid, body.openid)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Computed as hash(accessToken) * 31 + hash(openid), in the order equals compares them.
	 */
	@Override
	public int hashCode() {
		String value = this.accessToken;
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.openid;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "WeChatReqBody(accessToken=" + this.accessToken + ", openid=" + this.openid + ")";
	}
}
