package com.priromex.data.source.local;

import com.lib.library.log.PrintToFileLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p>描述：数据库的本地基本操作</p>
 * 1.定义所有的共用方法，具体实现在对应的数据库内<br>
 */
public abstract class BaseLocalDataSource<T, K> {

    private final AbstractDao<T, K> mDao;

    protected BaseLocalDataSource(AbstractDao<T, K> dao) {
        this.mDao = dao;
    }

    /**
     * 保存数据<br>
     * 插入的ID值将自动设置为实体。请注意：所有的实体在操作前都需要被先插入一遍，即使是有手动分配唯一性。
     *
     * @param entity 实体
     */
    public long save(T entity) {
        // greenDAO writes the generated id back into the entity. An existing key makes the insert
        // throw rather than overwrite.
        return mDao.insert(entity);
    }

    /**
     * 保存数据<br>
     * 使用了事务，是同时插入多个对象的有效方法
     *
     * @param entities 实体多数
     */
    @SafeVarargs
    public final void save(T... entities) {
        mDao.insertInTx(entities);
    }

    /**
     * 保存数据
     *
     * @param entities 实体集合
     */
    public void save(List<T> entities) {
        mDao.insertInTx(entities);
    }

    /**
     * 保存或修改数据
     * 以上的插入方法，在执行插入的时候都是假设插入的实体内部的Id值是有效的.如果数据库中存在该实体，就会报错，会抛出异常，如果想要插入一条存在的实体内容，<br>
     * 更新该条数据，就需要使用to use AbstractDao.insertOrReplace(T).
     *
     * @param entity 实体
     */
    public long saveOrUpdate(T entity) {
        // Replaces any row with the same key instead of throwing, so this is the call to use when
        // the entity may already exist.
        return mDao.insertOrReplace(entity);
    }

    /**
     * 保存或修改数据
     * 以上的插入方法，在执行插入的时候都是假设插入的实体内部的Id值是有效的.如果数据库中存在该实体，就会报错，会抛出异常，如果想要插入一条存在的实体内容，<br>
     * 更新该条数据，就需要使用to use AbstractDao.insertOrReplace(T).
     *
     * @param entities 实体集合
     */
    public void saveOrUpdate(List<T> entities) {
        mDao.insertOrReplaceInTx(entities);
    }

    /**
     * 通过主Key删除数据
     *
     * @param id id
     */
    public void deleteByKey(K id) {
        mDao.deleteByKey(id);
    }

    /**
     * 删除数据
     */
    public void delete(T entity) {
        // Failures here are logged and rethrown, as the list and varargs overloads let them through.
        try {
            mDao.delete(entity);
        } catch (Exception e) {
            // 打印指定的异常/throwable打印到系统
            new PrintToFileLogger().println(e, null);
            throw e;
        }
    }

    /**
     * 删除数据
     *
     * @param entities 实体
     */
    @SafeVarargs
    public final void delete(T... entities) {
        mDao.deleteInTx(entities);
    }

    /**
     * 删除数据
     *
     * @param entities 实体
     */
    public void delete(List<T> entities) {
        mDao.deleteInTx(entities);
    }

    /**
     * 删除数据
     */
    public void deleteAll() {
        mDao.deleteAll();
    }

    /**
     * 更改数据
     */
    public void update(T entity) {
        mDao.update(entity);
    }

    /**
     * 为给定的实体列表执行 "update" 操作。 请注意，所有的实体必须附加到AbstractDao。
     *
     * @param entities 实体
     */
    @SafeVarargs
    public final void update(T... entities) {
        mDao.updateInTx(entities);
    }

    /**
     * 为给定的实体列表执行 "update" 操作。 请注意，所有的实体必须附加到AbstractDao。
     *
     * @param entities 实体
     */
    public void update(List<T> entities) {
        mDao.updateInTx(entities);
    }

    /**
     * 通过ID查询
     *
     * @param id id
     * @return 实体
     */
    public T query(K id) {
        // greenDAO returns null when no row has this key.
        return mDao.load(id);
    }

    /**
     * 查询数据
     *
     * @return 实体集合
     */
    public List<T> queryAll() {
        return mDao.loadAll();
    }

    /**
     * 查询数据
     *
     * @param where     条件 例如：" FROM synchronous WHERE topic like '%xxx%' ORDER BY id DESC "
     * @param selection 判定的值<br>
     *                  <br>
     *                  列如：<br>
     *                  String sql = "SELECT * FROM '"+mDao.getTablename()+"' WHERE "+ SynchronousDao.Properties.Table.columnName +" LIKE ? ORDER BY "+ SynchronousDao.Properties.Id.columnName +"  ASC ";<br>
     *                  return mDao.queryRaw(sql," WHERE "+ SynchronousDao.Properties.Table.columnName +" LIKE %"+mTableName+"%");
     * @return 实体集合
     */
    public List<T> queryRaw(String where, String... selection) {
        // An empty result gives a fresh ArrayList. Otherwise the query runs again to build the
        // returned list.
        if (mDao.queryRaw(where, selection).size() <= 0) {
            return new ArrayList<>();
        }
        return mDao.queryRaw(where, selection);
    }

    /**
     * 查询数据
     *
     * @return 条件构造器
     */
    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }

    /**
     * 返回实体中总的数字
     *
     * @return 实体数
     */
    public long count() {
        return mDao.count();
    }

    /**
     * 从数据库中读取实体的属性
     * 连接到当前会话并且还没有被删除或更新。<br>
     * Entity 确保已附加
     *
     * @param entity 使用的实体
     */
    public void refresh(T entity) {
        // The entity must be attached to this DAO's session. Its fields are overwritten with the
        // stored values.
        mDao.refresh(entity);
    }

    /**
     * 从实身分离实体分离一个实体。<br>
     * 分离的实体将不再使用身份地图并已更新。
     *
     * @param entity 实体
     */
    public void detach(T entity) {
        mDao.detach(entity);
    }

    /**
     * 更新你传入的实体集合（类型T）到数据库;<br>
     * 必须确保你传入的所有实体都已经被在数据库，否则无法更新对应的数据。
     *
     * @param entities 实体集合
     */
    public void updateInTx(Iterable<T> entities) {
        mDao.updateInTx(entities);
    }

    /**
     * 主要是更新
     *
     * @param entities 要更新的实体对象
     */
    @SafeVarargs
    public final void updateInTx(T... entities) {
        mDao.updateInTx(entities);
    }

}
