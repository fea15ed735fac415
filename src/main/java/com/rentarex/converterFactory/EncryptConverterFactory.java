/*
 * Retrofit converter factory that looks up a Gson type adapter for each endpoint type, using the
 * shared Gson from GsonProvider. Response bodies are handled by EncryptResponseBodyConverter,
 * which also receives the declared type, the annotations and the supplied Encryptor. Request
 * bodies are handled by EncryptRequestBodyConverter, which gets only the Gson instance and the
 * adapter.
 */
package com.rentarex.converterFactory;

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

public final class EncryptConverterFactory extends Converter.Factory {

    private final Gson gson;
    /**
     * Passed only to response converters. The constructor does not check it, so a null given to
     * create reaches those converters unchanged.
     */
    private Encryptor encryptor;

    /**
     * @param isEncrypt 是否加密
     */
    public static EncryptConverterFactory create(boolean isEncrypt, Encryptor encryptor) {
        // Every factory built here shares the Gson from GsonProvider, so type adapters registered
        // there apply to both requests and responses.
        return new EncryptConverterFactory(GsonProvider.getGson(), isEncrypt, encryptor);
    }

    private EncryptConverterFactory(Gson gson, boolean isEncrypt, Encryptor encryptor) {
        // Rejects a null Gson when the factory is built, rather than on the first converter
        // lookup.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.encryptor = encryptor;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit asks for a converter once per service method, so this adapter lookup is not
        // repeated on every call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptResponseBodyConverter<>(gson, adapter, type, annotations, encryptor);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptRequestBodyConverter<>(gson, adapter);
    }
}
