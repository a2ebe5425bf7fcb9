/*
 * Builds a RetrofitInterface for one base URL. Each call makes a new OkHttpClient and Retrofit
 * instance, and the RxJava adapter lets the endpoints return RxJava 1 Observables.
 */
package com.lordazo.quran.retrofit_for_text;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Makes the client of the text server: Retrofit on OkHttp, answering with RxJava 1 Observables.
 */
public class RetrofitService {

    /**
     * baseUrl must end in "/"; otherwise Retrofit's builder throws.
     */
    public static RetrofitInterface createRetrofitClient(Context context, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(RetrofitInterface.class);
    }
}
