package com.rentarex.converterFactory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.rentarex.converterFactory.bean.ResultException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.http.Headers;

/**
 * <p>得到的Response转换类
 *
 * A ciphered body is deciphered by the encryptor (a body that already is JSON is read as it is).
 * An answer whose returnCode is not "0" becomes a ResultException, unless the method carries the
 * header ProcessResult:false, whose callers read the code themselves.
 */
public final class EncryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final Type type;
    private final Annotation[] annotations;
    private final Encryptor encryptor;

    public EncryptResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type, Annotation[] annotations, Encryptor encryptor) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
        this.annotations = annotations;
        this.encryptor = encryptor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value) throws IOException {
        String body = value.string().trim();
        String json = body.startsWith("{") || body.startsWith("[") ? body : encryptor.encrypt(body);
        if ("java.lang.String".equals($Gson$Types.typeToString(type))) {
            return (T) json;
        }
        JsonElement element = JsonParser.parseString(json);
        if (processResult() && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            String returnCode = object.has("returnCode") && !object.get("returnCode").isJsonNull() ? object.get("returnCode").getAsString() : "";
            if (!"0".equals(returnCode)) {
                String errorMessage = object.has("errorMessage") && !object.get("errorMessage").isJsonNull() ? object.get("errorMessage").getAsString() : null;
                throw new ResultException(returnCode, errorMessage);
            }
        }
        return adapter.fromJsonTree(element);
    }

    private boolean processResult() {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                for (String header : ((Headers) annotation).value()) {
                    if (header.replace(" ", "").equalsIgnoreCase("ProcessResult:false")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
