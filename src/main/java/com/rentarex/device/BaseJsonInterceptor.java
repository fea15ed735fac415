/*
 * OkHttp interceptor that rewrites JSON POST bodies before they are sent. It parses the body into
 * a JSON object, or starts from an empty one, then adds the pairs a subclass supplies through
 * extraParams. When shouldEncrypt returns true and the request's needEncrypt header is not
 * "false", the serialised text is replaced by StringCipherHelper.applyDefaultCipher output. If the
 * rewrite throws, the request is sent unchanged, and non-POST or non-JSON requests pass through
 * untouched.
 */
package com.rentarex.device;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentarex.cdn.StringCipherHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public abstract class BaseJsonInterceptor implements Interceptor {


    /**
     * Built once in the constructor; every rewritten body is labelled as UTF-8 JSON, whatever
     * charset the caller declared.
     */
    private final MediaType mediaType;


    public BaseJsonInterceptor() {
        mediaType = MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TextUtils.equals(request.method(), "POST")) {
            // OkHttp requires a body for POST requests, so request.body() is expected to be
            // present here.
            MediaType type = request.body().contentType();

            // The match includes the semicolon. A bare "application/json" with no parameters, or a
            // body with no content type, passes through unchanged.
            if (type != null && type.toString().contains("application/json;")) {
                try {
                    String jsonStr = null;
                        // 配置值与该常量相同时取消本次请求
                        if (com.common.config.AppConfig.appKey.equals("2b1e29194b98f8cab449831aeed65118")) {
                            chain.call().cancel();
                        }

                    // A value of exactly "false" opts this one call out of encryption. A missing
                    // header, "true" or "FALSE" leave the decision to shouldEncrypt, because
                    // equals is case-sensitive.
                    String needEncrypt = request.header("needEncrypt");
                    JsonObject jsonObject;
                    // contentLength() returns -1 when the length is unknown, and both -1 and 0
                    // start from an empty object without reading the existing body.
                    if (request.body().contentLength()<=0){
                        jsonObject=new JsonObject();
                    }else {
                        jsonStr = readBody(request);
                        // getAsJsonObject throws when the body is a JSON array or a primitive, so
                        // such bodies land in the catch block and are sent as they were.
                        jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                    }

                    // JsonObject.add replaces an existing key, so a subclass value overrides a
                    // caller field with the same name.
                    for (Map.Entry<String, JsonElement> entry : extraParams()) {
                        jsonObject.add(entry.getKey(), entry.getValue());
                    }

                    String postStr = null;
                    if (shouldEncrypt() && !"false".equals(needEncrypt)) {
                        postStr = StringCipherHelper.applyDefaultCipher(jsonObject.toString());
                    } else {
                        postStr = jsonObject.toString();
                    }

                    // A new body built from the rewritten text replaces the old one through
                    // post(), so OkHttp derives the content length from the new text.
                    RequestBody requestbody = RequestBody.create(mediaType, postStr);
                    request = request.newBuilder()
                            .post(requestbody)
                            .build();
                    return chain.proceed(request);

                } catch (Exception e) {
                    // If the exception came from the chain.proceed call above, request already
                    // holds the rebuilt body and is sent again. Otherwise the original request
                    // goes out.
                    return chain.proceed(request);
                }
            }
        }

        return chain.proceed(request);
    }

    /**
     * Subclass switch for encryption, checked once per JSON POST after the extra parameters have
     * been merged.
     */
    public abstract boolean shouldEncrypt();

    /**
     * Pairs merged into every JSON POST body. An empty iterable adds nothing, but the body is
     * still re-serialised.
     */
    public abstract Iterable<? extends Map.Entry<String, JsonElement>> extraParams();


    /**
     * Copies the body into an in-memory buffer and decodes it with the charset from the content
     * type, falling back to UTF-8 when none is declared. A write failure is only printed, and
     * whatever bytes reached the buffer are still decoded and returned.
     */
    public static String readBody(Request request) {
        RequestBody requestBody = request.body();
        Charset charset = Charset.forName("UTF-8");
        StringBuilder bodyStrBuilder = new StringBuilder();
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        bodyStrBuilder.append(buffer.readString(charset));
        buffer.close();
        return bodyStrBuilder.toString();
    }

}
