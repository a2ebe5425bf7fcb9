package com.lordazo.quran.retrofit_for_search;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SearchInterface {

    /**
     * The leading slash resolves against the host root. Every query parameter comes from the map.
     */
    @GET("/indexes/multilingual/docs/")
    Observable<ResponseBody> searchAzure(@QueryMap Map<String, String> queries);

}
