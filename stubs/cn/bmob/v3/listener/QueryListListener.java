// Stand-in for the Bmob SDK (not served): the answer to a batch, one item per object.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListListener<T> {

    public abstract void done(List<T> list, BmobException e);
}
