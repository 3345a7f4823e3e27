/*
 * Retrofit declaration of two endpoints whose calls return cold Observables, so no request goes
 * out until a caller subscribes.
 */
package com.selmebex.app.api;

import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.bean.BannerInfo;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CrmApi {
    //顶部轮播图
    @GET("app/topBanner/list")
    Observable<Response<List<BannerInfo>>> getTopBanner(
            @QueryMap Map<String, String> options
    );

    /**
     * The RequestBody is sent exactly as built, with no converter applied, and the reply is parsed
     * into an AppVersion.
     */
    @POST("app/update/config")
    Observable<Response<AppVersion>> version(
            @Body RequestBody options
    );
}
