// Stand-in for the push SDK's bundled Gson type: a field bound to its JSON adapter.
package com.google.gson.jpush.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    private final Field field;
    private final TypeAdapter adapter;
    private final boolean isPrimitive;

    r(q factory, String name, boolean serialize, boolean deserialize, Gson gson, Field field,
            TypeToken<?> fieldType, boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.field = field;
        this.adapter = q.getFieldAdapter(factory, gson, field, fieldType);
        this.isPrimitive = isPrimitive;
    }

    @Override
    void write(JsonWriter out, Object owner) throws IOException, IllegalAccessException {
        adapter.write(out, field.get(owner));
    }

    @Override
    void read(JsonReader in, Object owner) throws IOException, IllegalAccessException {
        Object value = adapter.read(in);
        // a JSON null leaves a primitive field as it is
        if (value != null || !isPrimitive) {
            field.set(owner, value);
        }
    }
}
