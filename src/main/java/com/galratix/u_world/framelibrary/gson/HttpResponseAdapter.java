/*
 * Reads a response of any shape into a generic tree of LinkedTreeMaps, ArrayLists, Strings,
 * numbers, Booleans and nulls, then lifts its info, data and code members into an
 * HttpResponseEntity. info and code are stored as their toString text, while data stays a tree
 * that BaseHttpCallback.convertSuccessData later rebinds to a concrete type. Writing emits the
 * same three members in the order info, data, code.
 */
package com.galratix.u_world.framelibrary.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.galratix.u_world.framelibrary.entity.HttpResponseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpResponseAdapter extends TypeAdapter<HttpResponseEntity> {
    private final static String TAG = HttpResponseAdapter.class.getSimpleName();
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Matches only the exact raw type; returning null lets Gson fall through to other
            // factories for every other type.
            if (rawType != HttpResponseEntity.class) {
                return null;
            }
            return (TypeAdapter<T>) new HttpResponseAdapter(gson);
        }
    };

    private final Gson gson;

    public HttpResponseAdapter(Gson gson) {
        this.gson = gson;
    }


    @Override
    public HttpResponseEntity read(JsonReader in) throws IOException {
        return readEntity(in);
    }

    public HttpResponseEntity readEntity(JsonReader in) throws IOException {
        HttpResponseEntity entity = new HttpResponseEntity();
        // The cast assumes a top-level object: a top-level array fails with ClassCastException,
        // and a JSON null leaves an empty entity.
        Map<String, Object> datas = (Map<String, Object>) readValue(in);
        if (datas != null) {
            if(datas.get("info")!=null){
                entity.setInfo(datas.get("info").toString());
            }
            entity.setData(datas.get("data"));
            // A numeric code is read as an Integer, so both "code":200 and "code":"200" give the
            // text "200".
            if(datas.get("code")!=null){
                entity.setCode(datas.get("code").toString());
            }
        }
        return entity;
    }

    private Object readValue(JsonReader in) throws IOException {
        Object value = null;
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                value = list;
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                break;

            case BEGIN_OBJECT:
                // Keeps insertion order, and a repeated member name keeps only its last value.
                Map<String, Object> map = new LinkedTreeMap<>();
                value = map;
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                break;

            case STRING:
                value = in.nextString();
                break;

            case NUMBER:
                String str = in.nextString();
                try {
                    // Whole numbers get the smallest fitting type: "12" gives Integer 12 and
                    // "3000000000" gives Long. "1.5" gives Double 1.5 and "1e3" gives Double
                    // 1000.0.
                    if (!str.contains(".") && !str.contains("e") && !str.contains("E")) {
                        long number = Long.parseLong(str);
                        if (number <= Integer.MAX_VALUE && number >= Integer.MIN_VALUE) {
                            value = Integer.parseInt(str);
                        } else {
                            value = Long.parseLong(str);
                        }

                    } else {

                        value = Double.parseDouble(str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when a whole number overflows long, e.g. "99999999999999999999"
                    // becomes Double 1.0E20.
                    value = Double.parseDouble(str);
                }
                break;

            case BOOLEAN:
                value = in.nextBoolean();
                break;

            case NULL:
                in.nextNull();
                value = null;
                break;

            default:
                // Names, end tokens and END_DOCUMENT are not values, so peeking one here is an
                // error.
                throw new IllegalStateException();
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, HttpResponseEntity value) throws IOException {
        writeEntity(out, value);
    }

    public void writeEntity(JsonWriter out, HttpResponseEntity value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("info");
        // The Object adapter serializes by runtime type, so info read earlier as the number 5 is
        // written back as the string "5".
        gson.getAdapter(Object.class).write(out, value.getInfo());
        out.name("data");
        gson.getAdapter(Object.class).write(out, value.getData());
        out.name("code");
        // code is written as a string or null, e.g. a code of 200 read earlier comes back as
        // "200".
        gson.getAdapter(String.class).write(out, value.getCode());
        out.endObject();
    }

}
