/*
 * Tests tag storage: loadAllTag's listing with the number of diaries per tag, renaming a tag,
 * unlinking one diary from a tag, deleting a tag, and the last-modified watermark of the tag
 * tables. The diary, save and tagId helpers come from DiaryMainLocalDataSourceTest.
 */
package com.priromex.data.source.local;

import static com.priromex.data.source.local.DiaryMainLocalDataSourceTest.diary;
import static com.priromex.data.source.local.DiaryMainLocalDataSourceTest.save;
import static com.priromex.data.source.local.DiaryMainLocalDataSourceTest.tagId;
import static org.junit.Assert.assertEquals;

import com.lib.datalist.DataList;
import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTagLocalDataSourceTest {

    @Test
    public void tagsWithTheirCountsAddRenameUnlinkAndDelete() throws Exception {
        TestDb.open();
        DiaryTagLocalDataSource tagBll = DbUtil.getDiaryTagBll();
        DiaryMain a = save(diary("a", "a", 2021, 3, 5, 9), "工作", "Book");
        save(diary("b", "b", 2021, 3, 6, 9), "Book");
        // TagsFragment adds a tag with no diary.
        DiaryTag added = new DiaryTag();
        // The tag is given id 1, letter Z and letter id 90, the char code of 'Z'.
        added.setId(1L);
        added.setTag("zoo");
        added.setFirstLetter("Z");
        added.setFirstLetterId((int) 'Z');
        tagBll.save(added);

        DataList tags = DbUtil.getDiaryMainBll().loadAllTag(true);
        // Three tags are listed: Book, 工作 and zoo. Book counts 2 because two diaries use it.
        assertEquals(3, tags.size());
        assertEquals("Book", tags.get(0).getString("tag"));
        assertEquals(2, tags.get(0).getInteger("count"));
        assertEquals("G", tags.get(1).getString("First_Letter"));
        // The char 'G' widens to 71 and is compared with the integer column.
        assertEquals('G', tags.get(1).getInteger("First_Letter_Id"));
        // zoo has no diary, so its count is 0.
        assertEquals(0, tags.get(2).getInteger("count"));

        DiaryTag book = tagBll.query(tagId("Book"));
        book.setTag("Books");
        tagBll.saveOrUpdate(book);
        // Only a's link to 工作 is removed; the tag itself remains.
        DbUtil.getDiaryMainTagBll().PseudoDelete(a.getId(), tagId("工作"));
        List<DiaryTag> ofA = tagBll.QueryTags(a.getId()).blockingFirst();
        assertEquals(1, ofA.size());
        // The renamed tag is seen through a's remaining link.
        assertEquals("Books", ofA.get(0).getTag());

        tagBll.delete(added);
        // With zoo deleted, two tags remain, and 工作, now linked to no diary, counts 0.
        tags = DbUtil.getDiaryMainBll().loadAllTag(false);
        assertEquals(2, tags.size());
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getString("TAG").equals("工作")) assertEquals(0, tags.get(i).getInteger("count"));
        }
    }

    @Test
    public void syncWatermarkIsTheTagTables() throws Exception {
        TestDb.open();
        DiaryTag tag = new DiaryTag();
        tag.setTag("t");
        tag.setUserId(3L);
        tag.setLastModified(7L);
        DbUtil.getDiaryTagBll().save(tag);

        // The largest lastModified among the tags is 7, whether asked for user 3 or with a null
        // user.
        assertEquals(7, DbUtil.getDiaryTagBll().getMaxLastModified(3L));
        assertEquals(7, DbUtil.getDiaryTagBll().getMaxLastModified(null));
        // The link table holds nothing with a lastModified, so its watermark is 0.
        assertEquals(0, DbUtil.getDiaryMainTagBll().getMaxLastModified(3L));
    }
}
