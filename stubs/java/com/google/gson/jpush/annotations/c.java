// Stand-in for the push SDK's bundled Gson type: SerializedName annotation (name and alternates).
package com.google.gson.jpush.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface c {
    String a();

    String[] b() default {};
}
