// Stand-in for the Bmob SDK's base class of cloud-stored rows (the SDK is not served): the object id the callers read and set.
package cn.bmob.v3;

import java.io.Serializable;

public class BmobObject implements Serializable {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
