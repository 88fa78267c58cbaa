// Stand-in for the Bmob SDK (not served): the answer to a save, with the new objectId.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T objectId, BmobException e);
}
