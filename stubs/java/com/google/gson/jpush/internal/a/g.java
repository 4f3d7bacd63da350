// Stand-in for the push SDK's bundled Gson type: the JsonAdapter annotation look-up, building through Gson's ConstructorConstructor.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

final class g {
    // the annotation names an adapter class, or a factory asked for the field's type
    static al<?> a(f constructors, k gson, com.google.gson.jpush.a.a<?> fieldType, b annotation) {
        Object adapter = constructors.a(com.google.gson.jpush.a.a.a(annotation.a())).a();
        return adapter instanceof am ? ((am) adapter).a(gson, fieldType) : (al<?>) adapter;
    }
}
