/*
 * Builds a Retrofit for one NetRequest, backed by a fresh OkHttpClient whose NetInterceptor
 * handles every call made through it. The interceptor appends app, sign, lang and token to each
 * URL and logs the masked request. It then forwards the call, logs the response as JSON and
 * returns that response unchanged. Response bytes are read from a cloned buffer, so Gson still
 * sees the whole body afterwards.
 */
package com.online.course.network

import android.util.Log

import com.online.course.application.MyApplication

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * app所有的请求
 */

object RetrofitUtils {

    /**
     * 获取Retrofit
     */
    fun getRetrofit(request: NetRequest): Retrofit{
        // A new Retrofit and OkHttpClient are made on each call, so course.base.host is read again
        // every time; Gson parses bodies, and the RxJava 2 adapter lets service methods return Rx
        // types.
        return Retrofit.Builder()//开启
            .baseUrl(System.getProperty("course.base.host", Constants.BASE_HOST))//baseUrl: the setting course.base.host, else BASE_HOST
            .client(getInterceptorClient(request))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * 拦截器
     */
    private fun getInterceptorClient(request: NetRequest): OkHttpClient {
        // Writing a body may take up to 180 s, while connecting gets 15 s and each read 30 s;
        // retryOnConnectionFailure lets OkHttp retry a failed connection attempt.
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时
            .readTimeout(30, TimeUnit.SECONDS)//设置读超时
            .writeTimeout(180, TimeUnit.SECONDS)//设置写超时
            .addInterceptor(NetInterceptor(request))//添加拦截器
            .retryOnConnectionFailure(true)//是否自动重连
            .build()
    }


    /**
     * Adds the common query parameters to every call and logs request and response with the token
     * and password masked.
     */
    class NetInterceptor(var netRequest: NetRequest) : Interceptor{
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val baseUrl = request.url().newBuilder().build()
            // addQueryParameter appends rather than replaces: "…/api/index/index?page=1" becomes
            // "…?page=1&app=1&sign=md5&lang=<language>&token=<token>", and a token already in the
            // URL would appear twice.
            val build = baseUrl.newBuilder()
                .addQueryParameter("app", "1")
                .addQueryParameter("sign", "md5")
                .addQueryParameter("lang", MyApplication.getInstance().languageApp)
                .addQueryParameter("token", MyApplication.mToken)
                .build()
            //重新build request
            val newRequest = request.newBuilder()
                .url(build)
                .method(request.method(),request.body())
                .build()

            var requestBodyString: String? = null
            //输出请求相关信息
            val charset = StandardCharsets.UTF_8
            // The body is copied into a buffer only to measure it in the content type's charset,
            // else UTF-8; only its length is logged, so form fields do not appear in the log.
            val requestBody = newRequest.body()
            if (requestBody != null) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val contentType = requestBody.contentType()
                val parsedCharset = contentType?.charset(charset) ?: charset
                requestBodyString = buffer.readString(parsedCharset)
            }
            //日志中的token和password已隐藏
            Log.i(
                "Interceptor-->",
                "发送请求\nmethod：${newRequest.method()}\nurl：${maskedUrl(newRequest.url())}\nheaders: ${newRequest.headers()}\n" +
                        "body长度：${requestBodyString?.length ?: 0}")
            val response = chain.proceed(newRequest)
            //获取body
            val responseBody = response.body()
            var responseBodyString: String? = null
            if (responseBody != null) {
                val source = responseBody.source()
                //  使用Long.MAX_VALUE将触发一次读取整个正文的请求
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer()
                val contentType = responseBody.contentType()
                var mCharset = charset
                if (contentType != null) {
                    try {
                        mCharset = contentType.charset(charset)
                    } catch (e: UnsupportedCharsetException) {
                        e.printStackTrace()
                    }
                }
                // Reading a clone leaves the buffered bytes in place; reading the buffer itself
                // would consume them, and the converter would get an empty body.
                responseBodyString = buffer.clone().readString(mCharset)
            }
            try {
                // A body that is not a JSON object throws JSONException, caught below, so only the
                // response log is skipped.
                val responseBodyJson = JSONObject(responseBodyString)
                Log.i(
                    "Interceptor-->",
                    "收到响应\n${response.code()} ${response.message()}\n请求url：${maskedUrl(response.request().url())}\n" +
                            "请求body长度：${requestBodyString?.length ?: 0}\n响应body：${responseBodyJson.toString(0)}")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return response
        }

        // The token and, on login and register, the password are masked in the logged url.
        private fun maskedUrl(url: HttpUrl): HttpUrl {
            // setQueryParameter replaces every token value and adds token=*** even when none was
            // present; "?token=abc&lang=en" logs as "?token=***&lang=en".
            val builder = url.newBuilder().setQueryParameter("token", "***")
            // The password is masked only when present, so other URLs gain no password parameter.
            if (url.queryParameter("password") != null) {
                builder.setQueryParameter("password", "***")
            }
            return builder.build()
        }
    }

}
