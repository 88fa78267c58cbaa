// Stand-in for the Bmob SDK (not served): batch inserts and updates on the in-process store (BmobStore).
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;

public class BmobBatch {

    private final List<BmobObject> mInserts = new ArrayList<>();
    private final List<BmobObject> mUpdates = new ArrayList<>();

    public BmobBatch insertBatch(List<BmobObject> objects) {
        mInserts.addAll(objects);
        return this;
    }

    public BmobBatch updateBatch(List<BmobObject> objects) {
        mUpdates.addAll(objects);
        return this;
    }

    /** One result per object, inserts first, each in the order given. */
    public void doBatch(QueryListListener<BatchResult> listener) {
        List<BatchResult> results = new ArrayList<>();
        for (BmobObject object : mInserts) {
            results.add(new BatchResult(BmobStore.insert(object), null));
        }
        for (BmobObject object : mUpdates) {
            if (BmobStore.update(object)) {
                results.add(new BatchResult(object.getObjectId(), null));
            } else {
                results.add(new BatchResult(null, new BmobException(101, "object not found: " + object.getObjectId())));
            }
        }
        BmobStore.answer(() -> listener.done(results, null));
    }
}
