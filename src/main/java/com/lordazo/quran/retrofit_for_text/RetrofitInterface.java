package com.lordazo.quran.retrofit_for_text;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface RetrofitInterface {

    @GET("/{code}/{fileName}")
    Observable<ResponseBody> getTextFile(@Path("code") String textCode, @Path("fileName") String chapterVerseToFetch);

}
