package com.raldevan.base.app.net;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitHelper {

    /** Host of the default service (the hz_api form calls). */
    private static final String BASE_URL = "https://hz.example/";
    /**
     * The charset in the type makes the JSON body encode as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final RetrofitHelper INSTANCE = new RetrofitHelper();

    /**
     * With the system property api.server set (e.g. http://127.0.0.1:8931) every request goes to
     * that server with its path unchanged; unset, to the host the caller named.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request, so setting or clearing the property takes effect without
                // rebuilding the client.
                String server = System.getProperty("api.server");
                // An unparsable value gives null, and the request goes out unchanged.
                HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                if (target == null) {
                    return chain.proceed(request);
                }
                // Only scheme, host and port are swapped; path, query, headers and body stay as
                // they were.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            })
            .build();

    /**
     * Keyed by the exact base URL string; Retrofit requires that string to end in '/'.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public <T> T createApi(Class<T> service) {
        return createApi(service, BASE_URL);
    }

    /** One Retrofit per base URL, shared by every service created on it. */
    public <T> T createApi(Class<T> service, String baseUrl) {
        // computeIfAbsent builds at most one Retrofit per URL, even under concurrent calls; a new
        // service proxy is created on every call.
        return retrofits.computeIfAbsent(baseUrl, url -> new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()).create(service);
    }

    /** Form fields of a hz_api call; Retrofit rejects nulls, so a null value is sent as "". */
    public static Map<String, String> wrapRequest(Map<String, String> params) {
        // Builds a new map; params itself is not changed.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key are dropped.
            if (e.getKey() != null) {
                fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return fields;
    }

    /** The map as a JSON body. */
    public static RequestBody getRequestBody(Map<String, ?> params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }
}
