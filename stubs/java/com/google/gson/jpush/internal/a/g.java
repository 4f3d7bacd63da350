// Stand-in for the push SDK's bundled Gson type: the JsonAdapter annotation look-up, building through Gson's ConstructorConstructor.
package com.google.gson.jpush.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

final class g {
    // the annotation names an adapter class, or a factory asked for the field's type
    static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructors, Gson gson, TypeToken<?> fieldType,
            JsonAdapter annotation) {
        Object adapter = constructors.get(TypeToken.get(annotation.value())).construct();
        return adapter instanceof TypeAdapterFactory ? ((TypeAdapterFactory) adapter).create(gson, fieldType)
                : (TypeAdapter<?>) adapter;
    }
}
