// Stand-in for the push SDK's bundled Gson type: TypeAdapter, handing on to Gson's TypeAdapter.
package com.google.gson.jpush;

public abstract class al<T> extends com.google.gson.TypeAdapter<T> {
}
