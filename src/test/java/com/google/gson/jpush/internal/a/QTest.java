/*
 * Tests the reflective adapter factory q, built with no instance creators, identity naming and
 * Gson's default excluder. The first test reads and writes an Item through one adapter and checks
 * four things: alternate names, the per-field @JsonAdapter, the inherited id field, and the
 * skipped static field. It also checks that a primitive gets no adapter. The second test checks
 * that two fields resolving to one JSON name make create throw.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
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
        @SerializedName(value = "name", alternate = "nm")
        String title;
        int count;
        @JsonAdapter(Upper.class)
        String tag;
        static String shared;
    }

    static class Clash {
        @SerializedName("count")
        String label;
        int count;
    }

    public static class Upper extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value.toUpperCase());
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return in.nextString().toUpperCase();
        }
    }

    private final Gson gson = new Gson();

    private q factory() {
        return new q(new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList()),
                FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);
    }

    @Test
    public void adapterBindsOneFieldPerSerializedName() throws IOException {
        TypeAdapter<Item> adapter = factory().create(gson, TypeToken.get(Item.class));
        // "nm" is the alternate of title's name. The JSON null for the int count leaves it at 0.
        // "id" fills the field inherited from Base. "shared" is ignored, as the static field is
        // excluded.
        Item item = adapter.fromJson("{\"nm\":\"a\",\"count\":null,\"tag\":\"b\",\"id\":7,\"shared\":\"s\"}");
        assertEquals("a", item.title);
        assertEquals("B", item.tag);
        assertEquals(7, item.id);
        assertNull(Item.shared);
        item.count = 2;
        item.tag = "c";
        // Writing uses only the primary name "name", passes tag through Upper again, and lists
        // Item's own fields before Base's id.
        assertEquals("{\"name\":\"a\",\"count\":2,\"tag\":\"C\",\"id\":7}", adapter.toJson(item));
        // The factory returns null for a primitive type, so Gson moves on to its other factories.
        assertNull(factory().create(gson, TypeToken.get(int.class)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoFieldsClaimingOneNameAreRefused() {
        // label's @SerializedName("count") collides with the field count, so building the adapter
        // fails.
        factory().create(gson, TypeToken.get(Clash.class));
    }
}
