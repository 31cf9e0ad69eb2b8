package io.moreless.tide2.llll.wechat;

import com.lI.I.llI_2;

import lI.lll.l.llII;

/**
 * User profile record with a getter only for openid. equals compares all nine fields, so two
 * records with the same openid differ if any profile field differs.
 */
public final class WXUserInfo {
    @llI_2(I = "openid")
    private String openid;
    @llI_2(I = "nickname")
    private String nickname;
    @llI_2(I = "sex")
    private int sex;
    @llI_2(I = "language")
    private String language;
    @llI_2(I = "city")
    private String city;
    @llI_2(I = "province")
    private String province;
    @llI_2(I = "country")
    private String country;
    @llI_2(I = "headimgurl")
    private String headImgUrl;
    @llI_2(I = "unionid")
    private String unionId;

	public final String getOpenid() {
        return openid;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WXUserInfo) {
                WXUserInfo info = (WXUserInfo)other;
                if (llII.I(this.openid, info.openid) && llII.I(this.nickname, info.nickname) && this.sex == info.sex && llII.I(this.language, info.language) && llII.I(this.city, info.city) && llII.I(this.province, info.province) && llII.I(this.country, info.country) && llII.I(this.headImgUrl, info.headImgUrl) && llII.I(this.unionId, info.unionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same field order as equals. Each step is result * 31 plus the field's hash, with 0
     * for null and sex used directly. Int overflow wraps, which is fine for a hash code.
     */
    @Override
    public int hashCode() {
        String openid = this.openid;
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
