/*
 * Retrofit declaration of trademark near-match searches, a class list, an applicant name lookup
 * and a plain trademark query, each returning a cold Observable that sends its request on
 * subscription.
 */
package com.selmebex.app.api;

import com.selmebex.app.bean.BrandSearchResult;
import com.selmebex.app.bean.Classification;
import com.selmebex.app.bean.DataResult;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * POST methods pass the RequestBody through unchanged. GET methods turn each map entry into one
 * query parameter, and a null map, key or value makes Retrofit throw. circaSearchCheck uses the
 * raw Response type, so its payload has no declared type.
 */
public interface MzkApi {
    //近似查询
    @POST("mzkquery/tmCircaSearch/circaSearch")
    Observable<Response<BrandSearchResult>> circaSearch(
            @Body RequestBody options
    );

    //近似查询聚合
    @POST("mzkquery/tmCircaSearch/circaSearchAgg")
    Observable<Response<BrandSearchResult>> circaSearchAgg(
            @Body RequestBody options
    );

    //近似查询检测
    @POST("mzkquery/tmCircaSearch/circaSearchCheck")
    Observable<Response> circaSearchCheck(
            @Body RequestBody options
    );

    //获取类别列表
    @GET("mzkquery/trademark/listTradeMarkClassResps")
    Observable<Response<List<Classification>>> listTradeMarkClassResps(
            @QueryMap Map<String, String> options
    );

    //模糊查询申请人
    @POST("mzkquery/trademark/searchAppNameCn")
    Observable<Response<DataResult>> searchAppNameCn(
            @Body RequestBody options
    );

    //商标搜索
    @GET("query/trademark")
    Observable<Response<BrandSearchResult>> queryTrademark(
            @QueryMap Map<String, String> options
    );
}
