/*
 * Declares the two endpoints on AppConfig's base URL; both return a raw ResponseBody, leaving JSON
 * parsing to the caller.
 */
package com.talravia.suryatv.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoadInterface {

    @GET("get_channel?id=13")
    Call<ResponseBody> get_channel();

    @FormUrlEncoded
    @POST("update_view")
    Call<ResponseBody> updateView(
            @Field("id") int id
    );
}
