/*
 * Turns an HTTP response body into the endpoint's declared type. A declared type of exactly String
 * returns the raw body text. Any other type is streamed through the Gson adapter chosen by the
 * factory, and the body is closed afterwards.
 */
package com.rentarex.converterFactory.plain;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p>得到的Response转换类
 *
 */
public final class PlainResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final String tag = "CommonResponseBodyConverter";

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;
    private final Type type;
    private final Annotation[] annotations;

    public PlainResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter, Type type, Annotation[] annotations) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Only a plain String type matches, because the printed type name is compared. For
        // example, List<String> prints as java.util.List<java.lang.String> and takes the JSON
        // path.
        if ("java.lang.String".equals($Gson$Types.typeToString(type))) {
            // OkHttp's ResponseBody.string() reads the whole body and closes it itself, so this
            // branch needs no finally block.
            return (T) value.string();
        }

        try {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            // Reads from the character stream as it arrives, without first buffering the full body
            // into a String.
            T result = typeAdapter.read(jsonReader);            //生成对应实体类
            return result;
        } finally {
            // Closes the body whether the adapter succeeds or throws, which releases the
            // underlying connection.
            value.close();
        }
    }
}
