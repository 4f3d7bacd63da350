// Stand-in for the push SDK's bundled Gson type: the reflective adapter, a JSON object through its bound fields.
package com.google.gson.jpush.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Map;

final class s<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> boundFields;

    s(ObjectConstructor<T> constructor, Map<String, t> boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        T instance = constructor.construct();
        // A value that is not a JSON object makes beginObject throw IllegalStateException, which
        // this stub lets through; Gson's reflective adapter wraps it in JsonSyntaxException.
        in.beginObject();
        try {
            while (in.hasNext()) {
                t field = boundFields.get(in.nextName());
                if (field == null || !field.deserialized) {
                    in.skipValue();
                } else {
                    field.read(in, instance);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        in.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (t field : boundFields.values()) {
                if (field.serialized) {
                    out.name(field.g);
                    field.write(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
