package com.lordazo.quran.retrofit_for_audio_preload;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface PreloadAudioInterface {

    /**
     * The Response wrapper lets callers read the status code and headers as well as the body.
     */
    @GET("/audio/{folder}/{fileName}")
    Observable<Response<ResponseBody>> preloadAudio(@Path("folder") String folderName, @Path("fileName") String fileName);

}
