/*
 * Retrofit declaration of the monitor and query endpoints: collection and monitoring toggles,
 * trademark and patent details, field-specific keyword searches, message inbox calls, home-page
 * counts, classification lookups and a top banner list. Each POST method sends a caller-built
 * RequestBody as is, so the caller sets its content type and encoding. Every method except
 * oneClickLogin returns a cold Observable, which sends the request on subscription and again on
 * each further subscription. oneClickLogin returns a Call instead, which stays idle until execute
 * or enqueue runs, and its reply is parsed straight into OnLoginBean with no Response wrapper.
 */
package com.selmebex.app.api;

import com.selmebex.app.bean.BannerInfo;
import com.selmebex.app.bean.BrandDetail;
import com.selmebex.app.bean.CollectGroup;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.bean.ESPatentSearchResult;
import com.selmebex.app.bean.IntClassDetail;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.bean.MessageResult;
import com.selmebex.app.bean.MonitorBrandResult;
import com.selmebex.app.bean.MonitorPatentResult;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.bean.OnLoginBean;
import com.selmebex.app.bean.PatentDetail;
import com.selmebex.app.bean.PatentSearchResult;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths are relative, so Retrofit resolves them against the base URL it was built with. Methods
 * typed Observable<Response> use the raw type, so their payload carries no declared shape.
 * getSearchIntClassDetail and intClass differ only by a trailing slash, so they reach distinct
 * URLs. getIntClassDetail turns its int into a path segment, so 25 yields
 * query/trademark/intClass/25. A null map, key or value passed to a QueryMap makes Retrofit throw
 * IllegalArgumentException when the request is built. Every brand search returns
 * ESBrandSearchResult and every patent search returns ESPatentSearchResult, whichever field the
 * method queries.
 */
public interface HzMzwApi {
    //查询商标详情
    @POST("monitor/getTradeDetailById")
    Observable<Response<BrandDetail>> getMonitorBrandDetail(
            @Body RequestBody options
    );

    //查询专利详情
    @POST("monitor/getPatentDetailById")
    Observable<Response<PatentDetail>> getMonitorPatentDetail(
            @Body RequestBody options
    );

    //是否收藏
    @POST("monitor/ifCollect")
    Observable<Response> ifCollect(
            @Body RequestBody options
    );

    //取消收藏
    @POST("monitor/cancelCollection")
    Observable<Response> cancelCollection(
            @Body RequestBody options
    );

    //添加收藏
    @POST("monitor/addCollection")
    Observable<Response> addCollection(
            @Body RequestBody options
    );

    //商标监测列表 ES
    @POST("monitor/queryTrademarkList")
    Observable<Response<MonitorBrandResult>> queryTrademarkList(
            @Body RequestBody options
    );

    //专利列表 ES
    @POST("monitor/queryPatentList")
    Observable<Response<MonitorPatentResult>> queryPatentList(
            @Body RequestBody options
    );

    //我的收藏按分组查询
    @POST("monitor/getCollectionForGroup")
    Observable<Response<List<CollectGroup>>> getCollectionForGroup(
            @Body RequestBody options
    );

    //添加监测
    @POST("monitor/add")
    Observable<Response> addMonitor(
            @Body RequestBody options
    );

    //取消监测
    @POST("monitor/cancel")
    Observable<Response> cancelMonitor(
            @Body RequestBody options
    );

    //商标主推搜索 ES
    @POST("monitor/queryTkEsByName")
    Observable<Response<ESBrandSearchResult>> queryTkEsByName(
            @Body RequestBody options
    );

    //商标代理机构搜索 ES
    @POST("monitor/queryTkEsByAgency")
    Observable<Response<ESBrandSearchResult>> queryTkEsByAgency(
            @Body RequestBody options
    );

    //商标名称搜索 ES
    @POST("monitor/queryTkEsByTmName")
    Observable<Response<ESBrandSearchResult>> queryTkEsByTmName(
            @Body RequestBody options
    );

    //注册号搜索 ES
    @POST("monitor/queryTkEsByRegNo")
    Observable<Response<ESBrandSearchResult>> queryTkEsByRegNo(
            @Body RequestBody options
    );

    //专利主推搜索 ES
    @POST("monitor/queryPtEsByName")
    Observable<Response<ESPatentSearchResult>> queryPtEsByName(
            @Body RequestBody options
    );

    //专利代理机构搜索 ES
    @POST("monitor/queryPtEsByAgency")
    Observable<Response<ESPatentSearchResult>> queryPtEsByAgency(
            @Body RequestBody options
    );

    //专利代理人搜索 ES
    @POST("monitor/queryPtEsByAgent")
    Observable<Response<ESPatentSearchResult>> queryPtEsByAgent(
            @Body RequestBody options
    );

    //专利申请号搜索 ES
    @POST("monitor/queryPtEsByApplicationNo")
    Observable<Response<ESPatentSearchResult>> queryPtEsByApplicationNo(
            @Body RequestBody options
    );

    //专利申请人 ES
    @POST("monitor/queryPtEsByApplicant")
    Observable<Response<ESPatentSearchResult>> queryPtEsByApplicant(
            @Body RequestBody options
    );

    //专利发明人 ES
    @POST("monitor/queryPtEsByInventor")
    Observable<Response<ESPatentSearchResult>> queryPtEsByInventor(
            @Body RequestBody options
    );

    //设置监测项
    @POST("monitor/setting")
    Observable<Response> settingSms(
            @Body RequestBody options
    );

    //未读消息数
    @POST("monitor/unReadMsgCount")
    Observable<Response> unReadMsgCount(
            @Body RequestBody options
    );

    //我的消息
    @POST("monitor/myMessage")
    Observable<Response<MessageResult>> myMessage(
            @Body RequestBody options
    );

    //消息标记为已读
    @POST("monitor/batchSetMsgRead")
    Observable<Response> batchSetMsgRead(
            @Body RequestBody options
    );

    //个人主页我的数量
    @POST("monitor/myHomePage")
    Observable<Response<List<MyNumBean>>> myHomePageNum(
            @Body RequestBody options
    );

    //一键登录
    @POST("query/clickLogin/getMIdByToken")
    Call<OnLoginBean> oneClickLogin(
            @Body RequestBody options
    );

    //查询商标分类详情
    @GET("query/trademark/intClass/")
    Observable<Response<IntClassDetail>> getSearchIntClassDetail(
            @QueryMap Map<String, String> options
    );

    //专利列表
    @POST("query/patentInfo/getPatentList")
    Observable<Response<PatentSearchResult>> getPatentList(
            @Body RequestBody options
    );

    //查询商标分类列表
    @GET("query/trademark/intClass")
    Observable<Response<IntClassResult>> intClass(
            @QueryMap Map<String, String> options
    );

    //查询商标分类详情
    @GET("query/trademark/intClass/{intClass}")
    Observable<Response<IntClassDetail>> getIntClassDetail(
            @Path("intClass") int intClass
    );

    //Top轮播图
    @GET("query/banner/top")
    Observable<Response<List<BannerInfo>>> getBannerTop();
}
