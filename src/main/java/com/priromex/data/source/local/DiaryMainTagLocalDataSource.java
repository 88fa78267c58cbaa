/*
 * Manages links between diary entries and tags, keyed by Long, over the generic greenDAO
 * operations. Single inserts first check for a live duplicate, PseudoDelete flags rows instead of
 * removing them, and getMaxLastModified reads the newest change time, optionally for one user.
 */
package com.priromex.data.source.local;

import com.lib.datalist.DataList;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.db.DiaryMainTagDao;
import com.priromex.entity.DiaryMainTag;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiaryMainTagLocalDataSource extends BaseLocalDataSource<DiaryMainTag, Long> {
    private final DiaryMainTagDao diaryMainTagDao;

    public DiaryMainTagLocalDataSource(DiaryMainTagDao dao) {
        super(dao);
        this.diaryMainTagDao = dao;
    }

    /**
     * 获取最大的时间戳
     *
     * @param id 用户ID
     * @return 最大的时间戳
     */
    public long getMaxLastModified(Long id) {
        DataList diaryTagCursor;
        if (id == null) {
            diaryTagCursor = DataList.CursorToDataList(diaryMainTagDao.getSession().getDatabase().rawQuery(" select max(last_modified) as MaxLastModified from diary_main_tag", null));
        } else {
            String sql = " select max(last_modified) as MaxLastModified from diary_main_tag where USER_ID = ?   ";
            diaryTagCursor = DataList.CursorToDataList(diaryMainTagDao.getSession().getDatabase().rawQuery(sql, new String[]{ObjectUtils.parseString(id)}));
        }
        // An aggregate without GROUP BY always returns exactly one row, even for an empty table,
        // so index 0 exists.
        return diaryTagCursor.get(0).getLong("MaxLastModified");
    }

    /**
     * 伪删除
     *
     * @param mainId 源数据
     * @param tagId  标签数据
     */
    public void PseudoDelete(long mainId, long tagId) {
        // Sets both flags on every row with this diary and tag pair instead of deleting it; both
        // ids are longs, so the concatenated SQL holds only numbers there.
        String sql = " update " + diaryMainTagDao.getTablename() + " set " + DiaryMainTagDao.Properties.IsDeleted.columnName + " =  1," + DiaryMainTagDao.Properties.Dirty.columnName + " = 1 where  " + DiaryMainTagDao.Properties.DiaryMainId.columnName + " =  " + mainId + " and " + DiaryMainTagDao.Properties.TagId.columnName + " = " + tagId;
        diaryMainTagDao.getSession().getDatabase().execSQL(sql);
    }

    @Override
    public long save(DiaryMainTag entity) {
        // 做了个判断，数据库不存在才添加
        QueryBuilder<DiaryMainTag> queryBuilder = diaryMainTagDao.queryBuilder();
        // Matches live links only, meaning is_deleted is 0 or NULL; a soft-deleted pair doesn't
        // block a new insert, and the list and varargs save overloads in the base class skip this
        // check.
        queryBuilder.where(DiaryMainTagDao.Properties.DiaryMainId.eq(entity.getDiaryMainId()),
                DiaryMainTagDao.Properties.TagId.eq(entity.getTagId()),
                queryBuilder.or(DiaryMainTagDao.Properties.IsDeleted.eq(0), DiaryMainTagDao.Properties.IsDeleted.isNull())
        );
        if (queryBuilder.list().size() > 0) {
            // -1 reports that no row was inserted.
            return -1L;
        } else {
            return super.save(entity);
        }
    }
}
