package io.moreless.tide2.model.response;

import com.lI.I.llI_2;

import lI.lll.l.llII;

public final class UploadToken {
	@llI_2(I = "token")
	private String token;

	public final String getToken() {
		return this.token;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof UploadToken) {
				UploadToken other = (UploadToken)o;
				if (llII.I((Object) this.token, (Object) other.token)) {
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
		String value = this.token;
		// A null token hashes to 0, so every instance without a token shares that hash.
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "UploadToken(token=" + this.token + ")";
	}
}
