// Stand-in for the push SDK's bundled Gson type: TypeAdapterFactory.
package com.google.gson.jpush;

public interface am {
    <T> al<T> a(k gson, com.google.gson.jpush.a.a<T> type);
}
