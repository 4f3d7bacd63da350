// Stand-in for the push SDK's bundled Gson type: JsonAdapter annotation (a field's adapter class).
package com.google.gson.jpush.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface b {
    Class<?> a();
}
