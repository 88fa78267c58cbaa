// Stand-in for the Bmob SDK (not served): a query on the in-process store (BmobStore).
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Predicate;

import cn.bmob.v3.listener.FindListener;

/**
 * Runs against the in-process store and always answers with a null error, unlike the Bmob SDK,
 * which queries its cloud over the network and can report failures.
 */
public class BmobQuery<T> {

    private Predicate<JsonObject> mWhere = row -> true;
    private int mSkip = 0;
    private int mLimit = Integer.MAX_VALUE;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        mWhere = mWhere.and(row -> compare(row.get(key), value) == 0);
        return this;
    }

    public BmobQuery<T> addWhereGreaterThan(String key, Object value) {
        mWhere = mWhere.and(row -> compare(row.get(key), value) > 0);
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        mSkip = skip;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        List<T> found = BmobStore.find((Class<T>) BmobStore.typeArgument(listener), mWhere, mSkip, mLimit);
        BmobStore.answer(() -> listener.done(found, null));
    }

    /** Numbers by value, anything else as text; a missing field never matches. */
    private static int compare(JsonElement field, Object value) {
        if (field == null || field.isJsonNull() || value == null) {
            return Integer.MIN_VALUE;
        }
        if (value instanceof Number) {
            return new BigDecimal(field.getAsString()).compareTo(new BigDecimal(value.toString()));
        }
        return field.getAsString().compareTo(value.toString());
    }
}
