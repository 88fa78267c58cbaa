// Stand-in for the Bmob SDK's base class of cloud-stored rows (the SDK is not served): the object id the callers read and set.
package cn.bmob.v3;

import java.io.Serializable;

import cn.bmob.v3.listener.SaveListener;

public class BmobObject implements Serializable {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** Stores a copy in the in-process store (BmobStore) and answers with the new objectId. */
    public void save(SaveListener<String> listener) {
        String objectId = BmobStore.insert(this);
        setObjectId(objectId);
        BmobStore.answer(() -> listener.done(objectId, null));
    }
}
