package com.melbera.model.api;

import com.melbera.model.api.entity.MatchesResultParser;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The node-host call of the chat screen's online-members tab (the same address as
 * ApiInterface.matchesReslutFromNode, read as a page of short profiles).
 */
public interface BmApiInterface {
    @FormUrlEncoded
    @POST
    Call<MatchesResultParser> matchesReslutFromNode(@Url String url, @FieldMap Map<String, String> params);
}
