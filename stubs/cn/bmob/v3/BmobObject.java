// Stand-in for the Bmob SDK's base class of cloud-stored rows (the SDK is not served): the object id, and save into the in-process store (BmobStore).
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

    /**
     * Stores this object as a new row; the listener gets its new objectId.
     */
    public void save(SaveListener<String> listener) {
        String newObjectId = BmobStore.insert(this);
        setObjectId(newObjectId);
        BmobStore.answer(() -> listener.done(newObjectId, null));
    }
}
