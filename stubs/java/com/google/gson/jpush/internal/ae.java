// Stand-in for the push SDK's bundled Gson type: ObjectConstructor.
package com.google.gson.jpush.internal;

public interface ae<T> {
    T a();
}
