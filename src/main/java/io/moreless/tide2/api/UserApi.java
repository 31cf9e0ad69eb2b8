/*
 * Retrofit declaration for account endpoints: sign-up, login by phone, email or third-party token,
 * verification codes, password changes, profile edits, and binding social accounts. Paths lack a
 * leading slash, so they resolve beneath the base URL's path. Most calls return the updated User;
 * those returning ResponseBody hand back the raw body, which callers must close.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.BindEmailReqBody;
import io.moreless.tide2.auth.body.BindEmailVerifyCodeReqBody;
import io.moreless.tide2.auth.body.BindPhoneReqBody;
import io.moreless.tide2.auth.body.CfmBindEmailReqBody;
import io.moreless.tide2.auth.body.CfmResetPswCodeEmailReqBody;
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.auth.body.ChangePswReqBody;
import io.moreless.tide2.auth.body.LoginEmailReqBody;
import io.moreless.tide2.auth.body.LoginPhoneReqBody;
import io.moreless.tide2.auth.body.ModifyNicknameReqBody;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.auth.body.RegisterEmailReqBody;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.auth.body.ResetPswByEmailCodeReqBody;
import io.moreless.tide2.auth.body.ResetPswByEmailReqBody;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.auth.body.UpdateAvatarReqBody;
import io.moreless.tide2.auth.body.UpdateBirthdayReqBody;
import io.moreless.tide2.auth.body.UpdateGenderReqBody;
import io.moreless.tide2.auth.body.WeChatReqBody;
import io.moreless.tide2.model.response.PhoneRCodeResBody;
import io.moreless.tide2.model.response.UploadToken;

import retrofit2.http.PATCH;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;

public interface UserApi {
    /**
     * Reads the current user's record from the self path, which the other self endpoints extend.
     */
    @GET("v1/users/self")
    Call<User> getSelf();

    /**
     * Email and phone each have a request_verification, a confirm_verification_code and a
     * confirm_verification endpoint; only confirm_verification returns a User.
     */
    @POST("v1/users/self/email/confirm_verification")
    Call<User> confirmEmailVerification(@Body BindEmailReqBody body);

    @POST("v1/users/self/email/request_verification")
    Call<ResponseBody> requestEmailVerification(@Body BindEmailVerifyCodeReqBody body);

    @POST("v1/users/self/phone/confirm_verification")
    Call<User> confirmPhoneVerification(@Body BindPhoneReqBody body);

    @POST("v1/confirm_email_reset_password_code")
    Call<ResponseBody> confirmEmailResetPasswordCode(@Body CfmResetPswCodeEmailReqBody body);

    /**
     * Posts to the plain login path, unlike phoneLogin, which posts a verification-code body to
     * phone_login.
     */
    @POST("v1/login")
    Call<User> loginByPhone(@Body LoginPhoneReqBody body);

    @PATCH("v1/users/self/avatar")
    Call<User> updateAvatar(@Body UpdateAvatarReqBody body);

    /**
     * Three methods share this PATCH path; which profile field changes depends only on the body
     * type sent.
     */
    @PATCH("v1/users/self")
    Call<User> updateBirthday(@Body UpdateBirthdayReqBody body);

    @PATCH("v1/users/self")
    Call<User> modifyNickname(@Body ModifyNicknameReqBody body);

    @PATCH("v1/users/self")
    Call<User> updateGender(@Body UpdateGenderReqBody body);

    @POST("v1/wechat_login")
    Call<User> wechatLogin(@Body WeChatReqBody body);

    @POST("v1/phone_login")
    Call<User> phoneLogin(@Body CfmVerifyCodeReqBody body);

    /**
     * Void tells Retrofit to discard the reply body.
     */
    @POST("v1/request_phone_login")
    Call<Void> requestPhoneLogin(@Body PhoneVerifyCodeReqBody body);

    @POST("v1/email_signup")
    Call<User> emailSignup(@Body RegisterEmailReqBody body);

    @POST("v1/users/self/email/confirm_verification_code")
    Call<ResponseBody> confirmEmailVerificationCode(@Body CfmBindEmailReqBody body);

    @POST("v1/users/self/change_password")
    Call<User> changePassword(@Body ChangePswReqBody body);

    @POST("v1/phone_registration")
    Call<User> phoneRegistration(@Body RegisterPhoneReqBody body);

    /**
     * Password reset by email spans request_email_reset_password,
     * confirm_email_reset_password_code and email_reset_password; only email_reset_password
     * returns a User.
     */
    @POST("v1/request_email_reset_password")
    Call<ResponseBody> requestEmailResetPassword(@Body ResetPswByEmailCodeReqBody body);

    @POST("v1/email_login")
    Call<User> emailLogin(@Body LoginEmailReqBody body);

    @POST("v1/email_reset_password")
    Call<User> emailResetPassword(@Body ResetPswByEmailReqBody body);

    /**
     * Several third-party logins post the same TokenRequestBody to different paths, so only the
     * path tells them apart.
     */
    @POST("v1/weibo_login")
    Call<User> weiboLogin(@Body TokenRequestBody body);

    /**
     * Takes no parameters, so Retrofit sends an empty POST body; logout works the same way.
     */
    @POST("v1/users/self/email/resend_verification")
    Call<ResponseBody> resendEmailVerification();

    /**
     * Each social account uses one path for both directions: the POST call with a body binds, and
     * the DELETE call without one unbinds.
     */
    @POST("v1/users/self/wechat")
    Call<User> bindWechat(@Body WeChatReqBody body);

    /**
     * Confirms a registration code without returning a User.
     */
    @POST("v1/confirm_phone_registration_code")
    Call<ResponseBody> confirmPhoneRegistrationCode(@Body CfmVerifyCodeReqBody body);

    /**
     * Unlike the other registration calls, it returns a typed PhoneRCodeResBody;
     * confirmPhoneRegistrationCode and phoneRegistration post a code body and a full registration
     * body.
     */
    @POST("v1/request_phone_registration")
    Call<PhoneRCodeResBody> requestPhoneRegistration(@Body PhoneVerifyCodeReqBody body);

    @POST("v1/facebook_login")
    Call<User> facebookLogin(@Body TokenRequestBody body);

    @GET("v1/users/self/avatar/upload_token")
    Call<UploadToken> getAvatarUploadToken();

    @POST("v1/users/self/phone/confirm_verification_code")
    Call<ResponseBody> confirmPhoneVerificationCode(@Body CfmVerifyCodeReqBody body);

    @POST("v1/users/self/phone/request_verification")
    Call<ResponseBody> requestPhoneVerification(@Body PhoneVerifyCodeReqBody body);

    @POST("v1/qq_login")
    Call<User> qqLogin(@Body TokenRequestBody body);

    /**
     * Unbind calls carry no body; the path segment alone selects the account to remove.
     */
    @DELETE("v1/users/self/facebook")
    Call<User> unbindFacebook();

    @POST("v1/users/self/facebook")
    Call<User> bindFacebook(@Body TokenRequestBody body);

    @POST("v1/logout")
    Call<ResponseBody> logout();

    @DELETE("v1/users/self/google")
    Call<User> unbindGoogle();

    @POST("v1/users/self/google")
    Call<User> bindGoogle(@Body TokenRequestBody body);

    @DELETE("v1/users/self/wechat")
    Call<User> unbindWeChat();

    @POST("v1/google_login")
    Call<User> googleLogin(@Body TokenRequestBody body);

    @DELETE("v1/users/self/weibo")
    Call<User> unbindWeibo();

    @POST("v1/users/self/weibo")
    Call<User> bindWeibo(@Body TokenRequestBody body);

    @DELETE("v1/users/self/qq")
    Call<User> unbindQQ();

    /**
     * Method casing varies across pairs (bindQq and unbindQQ, bindWechat and unbindWeChat), so
     * callers must use the names exactly as written.
     */
    @POST("v1/users/self/qq")
    Call<User> bindQq(@Body TokenRequestBody body);
}
