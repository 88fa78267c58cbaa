// Stand-in for the Bmob cloud (the SDK is not served): objects kept in this process, one table per class, answers on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class BmobStore {

    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /** table (class name) -> objectId -> the object as stored */
    private static final Map<String, Map<String, JsonObject>> TABLES = new HashMap<>();
    private static long sLastId;

    private BmobStore() {
    }

    private static Map<String, JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores a copy of the object under a new objectId and returns that id. */
    static synchronized String insert(BmobObject object) {
        String objectId = String.format("%010x", ++sLastId);
        JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
        row.addProperty("objectId", objectId);
        table(object.getClass().getSimpleName()).put(objectId, row);
        return objectId;
    }

    /** Writes the object's non-null fields over the stored one; false when its objectId is unknown. */
    static synchronized boolean update(BmobObject object) {
        JsonObject row = object.getObjectId() == null ? null : table(object.getClass().getSimpleName()).get(object.getObjectId());
        if (row == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            row.add(field.getKey(), field.getValue());
        }
        return true;
    }

    /** Copies of the class's stored objects that match, in the order they were stored. */
    static synchronized <T> List<T> find(Class<T> type, Predicate<JsonObject> where, int skip, int limit) {
        List<T> found = new ArrayList<>();
        int index = 0;
        for (JsonObject row : table(type.getSimpleName()).values()) {
            if (where.test(row) && index++ >= skip && found.size() < limit) {
                found.add(GSON.fromJson(row, type));
            }
        }
        return found;
    }

    /** The class a listener like {@code new FindListener<DiaryMain>() {...}} was written for. */
    static Class<?> typeArgument(Object listener) {
        Type type = listener.getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
