/*
 * Converts fastjson objects and arrays into bean instances. For each class it chooses between the
 * bean's own IJson parse and a Gson round trip through JSON text. Lists are built by applying
 * parse to each element in order.
 */
package app.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server JSON into beans: an IJson bean fills itself, any other bean is filled by Gson.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parse(JSONObject data, Class<T> cls) {
        // A null object gives null, not an empty bean.
        if (data == null) return null;
        if (IJson.class.isAssignableFrom(cls)) {
            try {
                // IJson beans need a no-argument constructor; without one, parsing fails with
                // IllegalArgumentException.
                T bean = cls.getDeclaredConstructor().newInstance();
                ((IJson) bean).parse(data);
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cls.getName() + " needs a no-argument constructor", e);
            }
        }
        // Any other class is turned back into a string and read by Gson, so Gson's field naming
        // and rules apply.
        return gson.fromJson(data.toJSONString(), cls);
    }

    public static <T> List<T> toList(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty, mutable list, never null.
        if (array == null) return list;
        for (int i = 0; i < array.size(); i++) {
            list.add(parse(array.getJSONObject(i), cls));
        }
        return list;
    }

    /**
     * The array under key, as beans; an empty list when there is none.
     */
    public static <T> List<T> parseList(JSONObject data, String key, Class<T> cls) {
        return toList(data == null ? null : data.getJSONArray(key), cls);
    }
}
