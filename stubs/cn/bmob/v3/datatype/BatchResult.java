// Stand-in for the Bmob SDK (not served): one object's result in a batch.
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;

public class BatchResult {

    private final String objectId;
    private final BmobException error;

    public BatchResult(String objectId, BmobException error) {
        this.objectId = objectId;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public String getObjectId() {
        return objectId;
    }

    public BmobException getError() {
        return error;
    }
}
