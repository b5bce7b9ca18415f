/*
 * Streams the raw body of any URL as a Retrofit Call for file downloads.
 */
package com.pelmeto.liao.module.common.modle;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi {
    @GET
    @Streaming
    Call<ResponseBody> downLoadFile(@Url String url);
}
