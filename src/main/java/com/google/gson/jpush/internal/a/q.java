/*
 * Builds reflection-based Gson type adapters for classes. create pairs the type's object
 * constructor with a map from JSON name to t, built by getBoundFields, and wraps both in an s.
 * getBoundFields walks from the class up through each superclass to Object. It keeps every
 * declared field the Excluder admits in either direction and resolves its generic type against the
 * concrete type. Each field goes in under its naming-policy name, or its SerializedName value and
 * alternates, and a name already taken raises IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements TypeAdapterFactory {
    /**
     * Text placed between the declared type and the clashing entry's g in the duplicate-field
     * exception message.
     */
    private static final String DECODED_STRING;
    final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    // decodes the obfuscated string constant with a repeating 5-byte XOR key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length >= 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char original = buffer[index];
                    int key;
                    // The key cycles with position mod 5, so position 7 uses the case 2 value.
                    switch (position % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 40;
                            break;
                        default:
                            key = 86;
                            break;
                    }
                    buffer[index] = (char) (key ^ original);
                    index = position + 1;
                    // length is at least 1 inside this block, so each char is handled once and the
                    // outer do-while advances until all are done.
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        DECODED_STRING = new String(chars).intern();
    }

    public q(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * A JsonAdapter annotation wins when g.getTypeAdapter returns non-null for it; otherwise the
     * adapter comes from gson for the field's resolved type.
     */
    static TypeAdapter<?> getFieldAdapter(q factory, Gson gson, Field field, TypeToken<?> fieldType) {
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> adapter;
        if (annotation != null) {
            adapter = g.getTypeAdapter(factory.constructorConstructor, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return gson.getAdapter(fieldType);
    }

    /**
     * Without SerializedName the naming policy gives the only name; with it, the value comes first
     * and alternates follow, which matters because only index 0 serializes.
     */
    private List<String> getFieldNames(Field field) {
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        List<String> names = new LinkedList<>();
        if (annotation == null) {
            names.add(fieldNamingPolicy.translateName(field));
        } else {
            names.add(annotation.value());
            String[] alternates = annotation.alternate();
            for (String alternate : alternates) {
                names.add(alternate);
            }
        }

        return names;
    }

    private Map<String, t> getBoundFields(Gson gson, TypeToken<?> typeToken, Class<?> rawType) {
        Map<String, t> result = new LinkedHashMap<>();
        if (!rawType.isInterface()) {
            Type declaredType = typeToken.getType();
            // rawType is re-read from typeToken, which the end of each pass moves to the
            // superclass, so subclass fields are entered before inherited ones.
            for (; rawType != Object.class; rawType = typeToken.getRawType()) {
                for (Field field : rawType.getDeclaredFields()) {
                    boolean serialize = includeField(field, true);
                    boolean deserialize = includeField(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        // Resolving against the concrete type binds type variables, e.g. a field T
                        // declared in Box<T> becomes String when the token is Box<String>.
                        Type fieldType = $Gson$Types.resolve(typeToken.getType(), rawType,
                                field.getGenericType());
                        List<String> fieldNames = getFieldNames(field);
                        t previous = null;
                        int i = 0;
                        while (i < fieldNames.size()) {
                            String name = fieldNames.get(i);
                            // only the first name is used for serialization
                            if (i != 0) {
                                serialize = false;
                            }
                            TypeToken<?> fieldToken = TypeToken.get(fieldType);
                            boolean isPrimitive = Primitives.isPrimitive(fieldToken.getRawType());
                            // put returns any entry already under this name, and once one appears
                            // previous keeps it. E.g. with an earlier field holding id and this
                            // one having SerializedName("key", alternate = "id"), key goes in
                            // cleanly, id returns the earlier entry, and the throw below fires.
                            t replaced = result.put(name,
                                    new r(this, name, serialize, deserialize, gson, field, fieldToken, isPrimitive));
                            if (previous != null) {
                                replaced = previous;
                            }
                            i++;
                            previous = replaced;
                        }
                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + DECODED_STRING + previous.g);
                        }
                    }
                }
                // Moves to the generic superclass resolved against the current type, so a subclass
                // of Box<String> still sees T as String in Box's fields.
                typeToken = TypeToken.get($Gson$Types.resolve(typeToken.getType(), rawType,
                        rawType.getGenericSuperclass()));
            }
        }
        return result;
    }

    /**
     * A field is kept for a direction only if neither its type's class nor the field itself is
     * excluded for that direction.
     */
    private boolean includeField(Field field, boolean serialize) {
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        s<T> adapter;
        // Primitive classes such as int.class are not assignable to Object, so null is returned
        // and Gson moves on to another factory.
        if (!Object.class.isAssignableFrom(rawType)) {
            adapter = null;
        } else {
            adapter = new s<>(constructorConstructor.get(type), getBoundFields(gson, type, rawType));
        }

        return adapter;
    }
}
