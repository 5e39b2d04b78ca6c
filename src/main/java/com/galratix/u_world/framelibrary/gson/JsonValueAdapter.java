/*
 * FACTORY checks each requested type and, for a match, builds an adapter that remembers whether an
 * array or an object is expected. read() checks the top token, then readValue walks the tree
 * recursively. write() emits the container itself and hands each element to the Object adapter of
 * the Gson it was built with, which picks an adapter from the element's runtime class.
 */
package com.galratix.u_world.framelibrary.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Adapter for plain JSON containers: a List, Collection, ArrayList or Map whose elements are
 * declared as Object (or raw). Unlike Gson's own, it keeps integral numbers integral, as
 * HttpResponseAdapter does: "42" reads as Integer 42, "3000000000" as Long, "1.5" or "1e3" as
 * Double. Nested objects read as LinkedTreeMap, nested arrays as ArrayList. A bare Object is left
 * to Gson, whose own Object adapter always comes before registered factories.
 */
public class JsonValueAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Only these exact raw types match; a LinkedList, HashMap or any other subclass falls
            // through to Gson's default adapters.
            boolean isList = rawType == List.class || rawType == Collection.class || rawType == ArrayList.class;
            if (!isList && rawType != Map.class) {
                return null;
            }
            // A raw List or Map has no ParameterizedType and is treated as holding Object.
            if (type.getType() instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) type.getType()).getActualTypeArguments();
                // The element (or value) must be Object; a map's key Object or String.
                if (!isObject(arguments[arguments.length - 1])
                        || (!isList && !isObject(arguments[0]) && arguments[0] != String.class)) {
                    // For example, List<String> and Map<Integer, Object> are refused, while
                    // Map<String, ?> passes because ? has Object as its upper bound.
                    return null;
                }
            }
            return (TypeAdapter<T>) new JsonValueAdapter(gson, isList);
        }
    };

    private static boolean isObject(Type type) {
        // A wildcard such as ? or ? extends Object is judged by its first upper bound.
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        return type == Object.class;
    }

    private final Gson gson;
    private final boolean isList;

    public JsonValueAdapter(Gson gson, boolean isList) {
        this.gson = gson;
        this.isList = isList;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // A top-level null is allowed and reads as null; a list adapter meeting an object, or
        // either adapter meeting a plain value, throws.
        if (token != JsonToken.NULL && token != (isList ? JsonToken.BEGIN_ARRAY : JsonToken.BEGIN_OBJECT)) {
            throw new JsonSyntaxException("Expected " + (isList ? "an array" : "an object") + " but was " + token);
        }
        return readValue(in);
    }

    private Object readValue(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they were read, and a repeated key
                // overwrites the earlier value.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Reading the number as text lets its type be chosen from its form, instead of
                // parsing it as a double first.
                String str = in.nextString();
                // Any decimal point or exponent goes straight to Double, so 2.0 stays a Double
                // rather than becoming 2.
                if (!str.contains(".") && !str.contains("e") && !str.contains("E")) {
                    try {
                        long value = Long.parseLong(str);
                        // 42 fits an int and returns an Integer; 3000000000 is above
                        // Integer.MAX_VALUE and returns a Long; 10000000000000000000 fails
                        // Long.parseLong and becomes a Double.
                        if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE) {
                            return (int) value;
                        }
                        return value;
                    } catch (NumberFormatException e) {
                        // Beyond long: read as a double below.
                    }
                }
                return Double.parseDouble(str);

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                throw new IllegalStateException("unexpected " + token);
        }
    }

    /**
     * Elements and values are written by their runtime type.
     */
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Gson's Object adapter chooses an adapter from each element's runtime class.
        TypeAdapter<Object> elementAdapter = gson.getAdapter(Object.class);
        if (value instanceof List) {
            out.beginArray();
            for (Object element : (List) value) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        } else {
            out.beginObject();
            for (Object entry : ((Map) value).entrySet()) {
                // Keys are written through String.valueOf, so a null key becomes the text null.
                out.name(String.valueOf(((Map.Entry) entry).getKey()));
                elementAdapter.write(out, ((Map.Entry) entry).getValue());
            }
            out.endObject();
        }
    }
}
