// Stand-in for the push SDK's bundled Gson type: $Gson$Types, handing on to Gson's.
package com.google.gson.jpush.internal;

import com.google.gson.internal.$Gson$Types;
import java.lang.reflect.Type;

public final class b {
    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        return $Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
