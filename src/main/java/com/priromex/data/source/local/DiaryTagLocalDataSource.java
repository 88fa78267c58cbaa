/*
 * Reads diary tags, keyed by Long. QueryTags joins the link table to the tag table for one diary
 * entry and copies each row into a new DiaryTag. getMaxLastModified returns the newest change
 * time, optionally limited to one user.
 */
package com.priromex.data.source.local;

import com.lib.datalist.DataList;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.db.DiaryTagDao;
import com.priromex.entity.DiaryTag;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DiaryTagLocalDataSource extends BaseLocalDataSource<DiaryTag, Long> {


    private final DiaryTagDao diaryTagDao;

    public DiaryTagLocalDataSource(DiaryTagDao dao) {
        super(dao);
        this.diaryTagDao = dao;
    }

    // region 查询Diary_Tag表

    /**
     * 查询Diary_Tag表
     *
     * @param mainId 源数据
     * @return rx
     */
    public Observable<List<DiaryTag>> QueryTags(long mainId) {
        Database database = diaryTagDao.getSession().getDatabase();
        // ifnull treats a NULL is_deleted like 0, so only soft-deleted links are left out; the tag
        // row's own is_deleted column isn't checked.
        String sql = "select Diary_Tag.* from diary_main_tag inner join Diary_Tag on diary_main_tag.tag_id = Diary_Tag._id where diary_main_id = ? and ifnull(diary_main_tag.is_deleted,0) = 0";
        DataList diaryTagCursor = DataList.CursorToDataList(database.rawQuery(sql, new String[]{ObjectUtils.parseString(Long.valueOf(mainId))}));
        int count = diaryTagCursor.size();
        List<DiaryTag> lsTags = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Objects are made with new and filled field by field from the DataList row by the
            // DAO's column names, not loaded through the DAO.
            DiaryTag diaryTag = new DiaryTag();
            diaryTag.setDirty(diaryTagCursor.get(i).getBoolean(DiaryTagDao.Properties.Dirty.columnName));
            diaryTag.setFirstLetter(diaryTagCursor.get(i).getString(DiaryTagDao.Properties.FirstLetter.columnName));
            diaryTag.setFirstLetterId(diaryTagCursor.get(i).getInteger(DiaryTagDao.Properties.FirstLetterId.columnName));
            diaryTag.setId(diaryTagCursor.get(i).getLong(DiaryTagDao.Properties.Id.columnName));
            diaryTag.setIsDeleted(diaryTagCursor.get(i).getBoolean(DiaryTagDao.Properties.IsDeleted.columnName));
            diaryTag.setLastModified(diaryTagCursor.get(i).getLong(DiaryTagDao.Properties.LastModified.columnName));
            diaryTag.setSyncStatus(diaryTagCursor.get(i).getInteger(DiaryTagDao.Properties.SyncStatus.columnName));
            diaryTag.setTag(diaryTagCursor.get(i).getString(DiaryTagDao.Properties.Tag.columnName));
            diaryTag.setUserId(diaryTagCursor.get(i).getLong(DiaryTagDao.Properties.UserId.columnName));
            lsTags.add(diaryTag);
        }
        // The query has already run by this point; Observable.just only wraps the finished list,
        // which is empty when the entry has no live tags.
        return Observable.just(lsTags);
    }
    // endregion

    /**
     * 获取最大的时间戳
     *
     * @param id 用户ID
     * @return 最大的时间戳
     */
    public long getMaxLastModified(Long id) {
        DataList diaryTagCursor;
        if (id == null) {
            // Without a user id the maximum covers every tag in the table.
            diaryTagCursor = DataList.CursorToDataList(diaryTagDao.getSession().getDatabase().rawQuery(" select max(last_modified) as MaxLastModified from diary_tag ", null));
        } else {
            String sql = " select max(last_modified) as MaxLastModified from diary_tag where USER_ID = ?  ";
            diaryTagCursor = DataList.CursorToDataList(diaryTagDao.getSession().getDatabase().rawQuery(sql, new String[]{ObjectUtils.parseString(id)}));
        }
        // One row is guaranteed, because an aggregate without GROUP BY returns a row even when no
        // tags match.
        return diaryTagCursor.get(0).getLong("MaxLastModified");
    }

}
