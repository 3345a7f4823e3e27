/*
 * Retrofit declaration of account and content calls that all post to the single relative path
 * hz_api. Every method except fileUpload is form-encoded, so each map entry becomes one urlencoded
 * field. fileUpload is multipart and sends each map entry as a part named by its key. URL and HTTP
 * method are the same for all of them, so the map contents alone tell the requests apart. The
 * declared return type decides only how the reply is parsed.
 */
package com.selmebex.app.api;

import com.selmebex.app.bean.BrandListResult;
import com.selmebex.app.bean.HomeRecommendResult;
import com.selmebex.app.bean.HotIndexDetail;
import com.selmebex.app.bean.MemberInfo;
import com.selmebex.app.bean.PatentListResult;
import com.selmebex.app.bean.UserInfo;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Several methods share reply types. login, pwdLogin, bindMobile, wechatLogin and
 * forgetSendMessage all parse into UserInfo, and fileUpload and editUserInfo parse into
 * MemberInfo.
 */
public interface MzwApi {
    /**
     * A form-encoded post like the others. A null key or value in the FieldMap makes Retrofit
     * throw, and the reply is read as UserInfo.
     */
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<UserInfo>> forgetSendMessage(@FieldMap Map<String, String> options);

    //用户登录
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<UserInfo>> login(@FieldMap Map<String, String> options);

    //验证码检查接口
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> checkResetCode(@FieldMap Map<String, String> options);

    //密码登录
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<UserInfo>> pwdLogin(@FieldMap Map<String, String> options);

    //重置密码
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> resetPassword(@FieldMap Map<String, String> options);

    //保存电话号码
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> leavePhone(@FieldMap Map<String, String> options);

    //绑定手机号码
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<UserInfo>> bindMobile(@FieldMap Map<String, String> options);

    //发送验证码
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> sendMessage(@FieldMap Map<String, String> options);

    //文件上传
    @Multipart
    @POST("hz_api")
    Observable<Response<MemberInfo>> fileUpload(@PartMap Map<String, RequestBody> options);

    //编辑用户信息
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<MemberInfo>> editUserInfo(@FieldMap Map<String, String> options);

    //注销账号
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> cancelAccount(@FieldMap Map<String, String> options);

    //微信登录
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<UserInfo>> wechatLogin(@FieldMap Map<String, String> options);

    //变更手机号
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response> changeMobile(@FieldMap Map<String, String> options);

    //获取首页品牌推荐
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<HomeRecommendResult>> getHomeBrandList(@FieldMap Map<String, String> options);

    //获取首页专利推荐
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<HomeRecommendResult>> getHomePatentList(@FieldMap Map<String, String> options);

    //获取品牌列表
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<BrandListResult>> getBrandList(@FieldMap Map<String, String> options);

    //专利分页查询
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<PatentListResult>> getPatentList(@FieldMap Map<String, String> options);

    //获取热点详情
    @FormUrlEncoded
    @POST("hz_api")
    Observable<Response<HotIndexDetail>> getHotIndexDetail(@FieldMap Map<String, String> options);
}
