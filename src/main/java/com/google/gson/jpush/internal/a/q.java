package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    private static final String DECODED_STRING;
    final com.google.gson.jpush.internal.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;
    private final com.google.gson.jpush.internal.s excluder;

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

    public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy,
            com.google.gson.jpush.internal.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    static com.google.gson.jpush.al access$2700(q factory, com.google.gson.jpush.k gson, Field field,
            com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al adapter;
        if (annotation != null) {
            adapter = g.a(factory.constructorConstructor, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        adapter = gson.a(fieldType);
        return adapter;
    }

    private List<String> getFieldNames(Field field) {
        com.google.gson.jpush.j namingPolicy = this.fieldNamingPolicy;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList<>();
        if (annotation == null) {
            names.add(namingPolicy.a(field));
        } else {
            names.add(annotation.a());
            String[] alternates = annotation.b();
            for (String alternate : alternates) {
                names.add(alternate);
            }
        }

        return names;
    }

    private Map<String, t> getBoundFields(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> typeToken,
            Class<?> rawType) {
        Map<String, t> result = new LinkedHashMap<>();
        if (!rawType.isInterface()) {
            Type declaredType = typeToken.b();
            for (; rawType != Object.class; rawType = typeToken.a()) {
                for (Field field : rawType.getDeclaredFields()) {
                    boolean serialize = includeField(field, true);
                    boolean deserialize = includeField(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), rawType,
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
                            com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
                            boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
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
                typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), rawType,
                        rawType.getGenericSuperclass()));
            }
        }
        return result;
    }

    private boolean includeField(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.excluder;
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> type) {
        Class<Object> objectClass = Object.class;
        Class<? super T> rawType = type.a();
        s<T> adapter;
        if (!objectClass.isAssignableFrom(rawType)) {
            adapter = null;
        } else {
            com.google.gson.jpush.internal.ae constructor = constructorConstructor.a(type);
            adapter = new s<>(constructor, getBoundFields(gson, type, rawType), (byte) 0);
        }

        return adapter;
    }
}
