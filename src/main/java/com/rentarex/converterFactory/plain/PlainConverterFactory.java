/*
 * Retrofit converter factory with no encryption step. For each requested type it fetches a Gson
 * type adapter from the shared GsonProvider Gson and wraps it in a plain response or request
 * converter. The response converter also receives the declared type and annotations, which
 * PlainResponseBodyConverter uses to return String bodies as raw text.
 */
package com.rentarex.converterFactory.plain;

import com.core.layout.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>Converter工厂类，使用Gson进行转换
 *
 */

public final class PlainConverterFactory extends Converter.Factory {

    private final Gson gson;


    public static PlainConverterFactory create() {
        return new PlainConverterFactory(GsonProvider.getGson());
    }

    private PlainConverterFactory(Gson gson) {
        // Fails fast when GsonProvider yields no Gson, so the error appears while the Retrofit
        // instance is being set up.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The declared type is passed along so that a String return type can skip JSON parsing
        // entirely.
        return new PlainResponseBodyConverter<>(gson, adapter, type, annotations);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new PlainRequestBodyConverter<>(gson, adapter);
    }
}
