/*
 * Models a JSON user profile whose keys, "openid", "nickname", "sex", "language", "city",
 * "province", "country", "headimgurl" and "unionid", map onto non-final fields. Only the openid
 * has a getter. The other eight fields are used only by equals, hashCode and toString, each of
 * which covers all nine.
 */
package io.moreless.tide2.llll.wechat;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class WXUserInfo {
    @Json(name = "openid")
    private String openid;
    @Json(name = "nickname")
    private String nickname;
    @Json(name = "sex")
    private int sex;
    @Json(name = "language")
    private String language;
    @Json(name = "city")
    private String city;
    @Json(name = "province")
    private String province;
    @Json(name = "country")
    private String country;
    @Json(name = "headimgurl")
    private String headImgUrl;
    @Json(name = "unionid")
    private String unionId;

	public final String getOpenid() {
        return openid;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WXUserInfo) {
                WXUserInfo info = (WXUserInfo)other;
                if (Intrinsics.areEqual(this.openid, info.openid) && Intrinsics.areEqual(this.nickname, info.nickname) && this.sex == info.sex && Intrinsics.areEqual(this.language, info.language) && Intrinsics.areEqual(this.city, info.city) && Intrinsics.areEqual(this.province, info.province) && Intrinsics.areEqual(this.country, info.country) && Intrinsics.areEqual(this.headImgUrl, info.headImgUrl) && Intrinsics.areEqual(this.unionId, info.unionId)) {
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
        String openid = this.openid;
        // Starts with openid and nickname, adds sex as a raw int, then folds in the six remaining
        // strings, multiplying by 31 before each one; every null string adds 0, so a profile with
        // all strings null and sex 0 hashes to 0.
        int result = ((openid != null ? openid.hashCode() : 0) * 31
                + (this.nickname != null ? this.nickname.hashCode() : 0)) * 31
                + this.sex;
        result = result * 31 + (this.language != null ? this.language.hashCode() : 0);
        result = result * 31 + (this.city != null ? this.city.hashCode() : 0);
        result = result * 31 + (this.province != null ? this.province.hashCode() : 0);
        result = result * 31 + (this.country != null ? this.country.hashCode() : 0);
        result = result * 31 + (this.headImgUrl != null ? this.headImgUrl.hashCode() : 0);
        return result * 31 + (this.unionId != null ? this.unionId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WXUserInfo(openid=" + this.openid + ", nickname=" + this.nickname + ", sex=" + this.sex + ", language=" + this.language + ", city=" + this.city + ", province=" + this.province + ", country=" + this.country + ", headImgUrl=" + this.headImgUrl + ", unionId=" + this.unionId + ")";
    }
}
