package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Collections;
import org.junit.Test;

public class QTest {
    static class Base {
        long id;
    }

    static class Item extends Base {
        @c(a = "name", b = "nm")
        String title;
        int count;
        @b(a = Upper.class)
        String tag;
        static String shared;
    }

    static class Clash {
        @c(a = "count")
        String label;
        int count;
    }

    public static class Upper extends al<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value.toUpperCase());
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return in.nextString().toUpperCase();
        }
    }

    private final k gson = new k(new Gson());

    private q factory() {
        return new q(new com.google.gson.jpush.internal.f(new ConstructorConstructor(Collections.emptyMap(), true,
                Collections.emptyList())), new j(FieldNamingPolicy.IDENTITY),
                new com.google.gson.jpush.internal.s(Excluder.DEFAULT));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adapterBindsOneFieldPerSerializedName() throws IOException {
        al<Item> adapter = (al<Item>) factory().a(gson, com.google.gson.jpush.a.a.a(Item.class));
        Item item = adapter.fromJson("{\"nm\":\"a\",\"count\":null,\"tag\":\"b\",\"id\":7,\"shared\":\"s\"}");
        assertEquals("a", item.title);
        assertEquals("B", item.tag);
        assertEquals(7, item.id);
        assertNull(Item.shared);
        item.count = 2;
        item.tag = "c";
        assertEquals("{\"name\":\"a\",\"count\":2,\"tag\":\"C\",\"id\":7}", adapter.toJson(item));
        assertNull(factory().a(gson, com.google.gson.jpush.a.a.a(int.class)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoFieldsClaimingOneNameAreRefused() {
        factory().a(gson, com.google.gson.jpush.a.a.a(Clash.class));
    }
}
