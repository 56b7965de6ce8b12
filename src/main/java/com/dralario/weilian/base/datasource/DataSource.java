/*
 * Base for network data sources. Each subclass gets a Retrofit ApiService and helpers for token
 * headers, new parameter maps and JSON request bodies.
 */
package com.dralario.weilian.base.datasource;

import android.text.TextUtils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.net.ApiService;
import com.dralario.weilian.net.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用途：数据接口层基类（公共请求头、参数、JSON 请求体）
 */
public abstract class DataSource {
    protected static final String HEADER_TOKEN = "token";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created for each data source instance when it is constructed.
     */
    protected ApiService apiService = RetrofitUtils.getInstance().create(ApiService.class);

    /** 带当前登录用户 token 的请求头 */
    protected Map<String, Object> getHeaders() {
        // Reads the token at call time, so the headers follow an account switch.
        return getHeaders(MyApplication.getApplication().getToken());
    }

    protected Map<String, Object> getHeaders(String token) {
        Map<String, Object> headers = new HashMap<>();
        // A null or empty token leaves the header out, which gives an empty map.
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_TOKEN, token);
        }
        return headers;
    }

    /** GET/上传请求的参数，每次返回新的 map */
    protected Map<String, Object> getParams() {
        return new HashMap<>();
    }

    /** POST 请求的 query 参数 */
    protected Map<String, Object> getPostQuery() {
        return new HashMap<>();
    }

    protected RequestBody getPostBody(JSONObject json) {
        // Sends the object's toString as a UTF-8 JSON body; the array overload below works the
        // same way.
        return RequestBody.create(JSON, json.toString());
    }

    protected RequestBody getPostBody(JSONArray json) {
        return RequestBody.create(JSON, json.toString());
    }
}
