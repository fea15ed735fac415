package com.rentarex.converterFactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * <p>请求体转换类
 *
 * A String body (the JSON the clients build themselves) is written as it is; anything else is
 * written as JSON. The interceptors then add the device keys and cipher it.
 */
public final class EncryptRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public EncryptRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String json = value instanceof String ? (String) value : adapter.toJson(value);
        return RequestBody.create(MEDIA_TYPE, json);
    }
}
