// Stand-in for the push SDK's bundled Gson type: ConstructorConstructor, handing on to Gson's.
package com.google.gson.jpush.internal;

import com.google.gson.internal.ConstructorConstructor;

public final class f {
    private final ConstructorConstructor constructorConstructor;

    public f(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    public <T> ae<T> a(com.google.gson.jpush.a.a<T> type) {
        return constructorConstructor.get(type.token)::construct;
    }
}
