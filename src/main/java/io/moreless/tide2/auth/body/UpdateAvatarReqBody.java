package io.moreless.tide2.auth.body;

import com.lI.I.llI_2;

import lI.lll.l.llII;

public final class UpdateAvatarReqBody {
	@llI_2(
			I = "key"
	)
	private final String key;

	@llI_2(
			I = "hash"
	)
	private final String hash;

	/**
	 * Both key and hash are required.
	 */
	public UpdateAvatarReqBody(String key, String hash) {
		llII.l(key, "key");
		llII.l(hash, "hash");
		this.key = key;
		this.hash = hash;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof UpdateAvatarReqBody) {
				UpdateAvatarReqBody body = (UpdateAvatarReqBody)other;
				if (llII.I(this.key, body.key) && llII.I(this.hash, body.hash)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Computed as hash(key) * 31 + hash(hash). The field named hash is a String and has nothing to
	 * do with this method.
	 */
	@Override
	public int hashCode() {
		String value = this.key;
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.hash;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "UpdateAvatarReqBody(key=" + this.key + ", hash=" + this.hash + ")";
	}
}
