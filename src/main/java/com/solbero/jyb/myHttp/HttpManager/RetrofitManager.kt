/*
 * Builds and caches one Retrofit per RetrofitLinkType on first request; all of them share a single
 * OkHttpClient with 15-second connect and 30-second read timeouts, Gson conversion and RxJava 2
 * call adapters.
 */
package com.solbero.jyb.myHttp.HttpManager

import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One Retrofit per link type, each on Constans.URL_CONTEXTPATH (the setting jyb.server). Every
 * request carries the stored login token in the header "token".
 */
object RetrofitManager {

    private val retrofits = mutableMapOf<RetrofitLinkType, Retrofit>()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // Read on every request, so a token stored after the client was built is still
                // sent; an empty token sends no header.
                val token = ExtUtils.queryToken()
                if (token.isNotEmpty()) request.header("token", token)
                chain.proceed(request.build())
            }
            .build()
    }

    /**
     * Synchronized so that two first calls for the same type build only one Retrofit.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(type: RetrofitLinkType): Retrofit {
        return retrofits.getOrPut(type) {
            Retrofit.Builder()
                .baseUrl(Constans.URL_CONTEXTPATH + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }
}
