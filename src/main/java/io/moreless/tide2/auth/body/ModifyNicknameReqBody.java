/*
 * Wraps a single non-null nickname for a JSON request under the key "nickname"; equality, hash
 * code and string form all come from that one string.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class ModifyNicknameReqBody {
	@Json(name = "nickname")
	private final String nickname;

	public ModifyNicknameReqBody(String nickname) {
		Intrinsics.checkParameterIsNotNull(nickname, "nickname");
		this.nickname = nickname;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ModifyNicknameReqBody) {
				ModifyNicknameReqBody body = (ModifyNicknameReqBody)other;
				if (Intrinsics.areEqual(this.nickname, body.nickname)) {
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
		String str = this.nickname;
		// The hash is the nickname's own hash, so two bodies with equal nicknames hash alike.
		return str != null ? str.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "ModifyNicknameReqBody(nickname=" + this.nickname + ")";
	}
}
