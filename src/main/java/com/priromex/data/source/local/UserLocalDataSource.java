/*
 * Gives User rows the base greenDAO operations; the key type Void means query and deleteByKey
 * accept only null.
 */
package com.priromex.data.source.local;

import com.priromex.db.UserDao;
import com.priromex.entity.User;

/**
 * 数据库相关的操作<br>
 * 保存数据<br>
 * 删除数据<br>
 * 修改数据<br>
 * 查询数据<br>
 */
public class UserLocalDataSource extends BaseLocalDataSource<User, Void> {

    public UserLocalDataSource(UserDao dao) {
        super(dao);
    }
}
