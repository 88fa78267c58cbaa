/*
 * Robolectric tests of the diary data source against the test database. They cover saving a diary
 * with its tags, refusing a diary with empty content, the list queries the screens run, and the
 * month index built for the calendar. The helpers diary, save and tagId are static so
 * DiaryTagLocalDataSourceTest can reuse them.
 */
package com.priromex.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTime;
import com.priromex.entity.DiaryMainTimePosition;
import com.priromex.entity.DiaryTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryMainLocalDataSourceTest {

    private DiaryMainLocalDataSource bll;

    @Before
    public void setUp() throws Exception {
        // Opened before each test; the count assertions below expect no diaries or tags at the
        // start of a test.
        TestDb.open();
        bll = DbUtil.getDiaryMainBll();
    }

    /**
     * Builds an unsaved diary at the given year, moon, day and hour, with minute and seconds 0 and
     * collection 0.
     */
    public static DiaryMain diary(String title, String content, int year, int moon, int day, int hour) {
        DiaryMain diaryMain = new DiaryMain();
        diaryMain.setTitle(title);
        diaryMain.setContent(content);
        diaryMain.setYear(year);
        diaryMain.setMoon(moon);
        diaryMain.setDay(day);
        diaryMain.setHourOfDay(hour);
        diaryMain.setMinute(0);
        diaryMain.setSeconds(0);
        diaryMain.setCollection(0);
        return diaryMain;
    }

    /**
     * Each tag is passed as a new DiaryTag holding only its name, and the other arguments are
     * empty. blockingFirst waits for the first emitted diary.
     */
    public static DiaryMain save(DiaryMain diaryMain, String... tags) {
        List<DiaryTag> diaryTags = new ArrayList<>();
        for (String tag : tags) {
            DiaryTag diaryTag = new DiaryTag();
            diaryTag.setTag(tag);
            diaryTags.add(diaryTag);
        }
        // The helpers go through DbUtil rather than the test's field so the static methods also
        // work from the other test class.
        return DbUtil.getDiaryMainBll().addOrUpdateDiary(diaryMain, null, "", diaryTags, new ArrayList<>()).blockingFirst();
    }

    /**
     * Returns the id of the first tag with exactly this name; if there is none, get(0) throws.
     */
    static long tagId(String tag) {
        return DbUtil.getDiaryTagBll().queryRaw("where tag = ?", tag).get(0).getId();
    }

    @Test
    public void newDiaryIsSavedWithItsTagsAndLinks() {
        // Many new tags in one save get their ids within the same few milliseconds.
        String[] names = {"工作", "life", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};
        DiaryMain saved = save(diary("title", "hello", 2021, 3, 5, 9), names);

        // -1 is the id of a diary that was not saved, as emptyNewDiaryIsNotSaved shows.
        assertNotEquals(-1L, (long) saved.getId());
        DiaryMain stored = bll.queryRawDatePicker("2021", "3", "5").get(0);
        // The save marks the diary as dirty.
        assertEquals(Boolean.TRUE, stored.getDirty());
        // The stored value follows java.util.Calendar numbering, where Sunday is 1, so the Friday
        // of 2021-03-05 is 6.
        assertEquals(Integer.valueOf(6), stored.getDayWeek()); // a Friday
        List<DiaryTag> tags = DbUtil.getDiaryTagBll().QueryTags(saved.getId()).blockingFirst();
        assertEquals(names.length, tags.size());
        // There is one link row per tag of the diary, 12 in all.
        assertEquals(names.length, DbUtil.getDiaryMainTagBll().count());
        // A tag with a Chinese name is stored with a Latin first letter, here G.
        assertEquals("G", DbUtil.getDiaryTagBll().query(tagId("工作")).getFirstLetter());

        // A tag given by a name that exists is reused, not stored twice.
        save(diary("second", "again", 2021, 3, 6, 9), "life");
        // The tag count stays at 12 while the link count goes up by one, to 13.
        assertEquals(names.length, DbUtil.getDiaryTagBll().count());
        assertEquals(names.length + 1, DbUtil.getDiaryMainTagBll().count());
    }

    @Test
    public void emptyNewDiaryIsNotSaved() {
        // Content of only spaces counts as empty: no diary is stored, and neither is its tag.
        DiaryMain saved = save(diary("title", "  ", 2021, 3, 5, 9), "tag");

        assertEquals(Long.valueOf(-1), saved.getId());
        assertEquals(0, bll.count());
        assertEquals(0, DbUtil.getDiaryTagBll().count());
    }

    @Test
    public void listsTheScreensRead() {
        DiaryMain a = save(diary("first", "apple pie", 2021, 3, 5, 9), "food");
        DiaryMain b = diary("second", "banana", 2021, 3, 15, 10);
        b.setPhoto("/diary/photo/b.jpg");
        b.setCollection(1);
        save(b);
        DiaryMain c = save(diary("third", "cherry", 2021, 4, 1, 8));
        // c is saved and then marked deleted through update, so every list below must leave it
        // out.
        c.setIsDeleted(true);
        bll.update(c);

        // The timeline puts the later diary b (15 March) before a (5 March).
        assertEquals(List.of(b, a), bll.queryRawListType("timeLine", null, ""));
        assertEquals(List.of(b), bll.queryRawListType("collection", null, ""));
        // The tag list takes the tag id as a string.
        assertEquals(List.of(a), bll.queryRawListType("tag", String.valueOf(tagId("food")), ""));
        // The extra where clause with its two like parameters narrows the timeline to the diary
        // containing "ban".
        assertEquals(List.of(b), bll.queryRawListType("timeLine", null, " and ( Content like ? or Title like ? ) ", "%ban%", "%ban%"));
        // The photo list returns only b, the one diary with a photo set.
        assertEquals(List.of(b), bll.queryRawPhoto());
        assertEquals(List.of(a), bll.queryRawDatePicker("2021", "3", "5"));
        // Stepping back from b's creation time reaches a, and stepping forward from a's reaches b.
        assertEquals(a, bll.arrowBack(b.getCreationTime(), false, false).blockingFirst());
        assertEquals(b, bll.arrowForward(a.getCreationTime(), true, false).blockingFirst());
    }

    @Test
    public void monthIndexSplitsEachMonthIntoDayRanges() {
        DiaryMain a = save(diary("first", "a", 2021, 3, 5, 9));
        DiaryMain b = save(diary("second", "b", 2021, 3, 15, 10));
        Calendar day = Calendar.getInstance();
        day.set(2021, Calendar.MARCH, 10, 12, 0, 0);

        // Builds the month index around 10 March 2021.
        DiaryMainTimePosition position = bll.queryCurrentTime12MonthsRangeObservable(DiaryMainLocalDataSource.DATETIMELEFTRIGHT12, day.getTime(), null).blockingFirst();

        ArrayList<DiaryMainTime> times = position.getDiaryMainTimes();
        int march = -1;
        int months = 0;
        for (int i = 0; i < times.size(); i++) {
            // Type 0 marks a month header; March's header index is kept as the anchor for the
            // checks below.
            if (times.get(i).getType() == 0) {
                months++;
                if (times.get(i).getYear() == 2021 && times.get(i).getMoon() == 3) march = i;
            }
        }
        // 25 month headers are expected in the index.
        assertEquals(25, months);
        // After the March header come: a (type 2), a day range with no diary, the 7–13 range, b
        // (type 2), and two more ranges, the last starting on the 21st.
        int[] types = {0, 2, 1, 1, 2, 1, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], times.get(march + i).getType());
        }
        assertEquals(a, times.get(march + 1).getDiaryMain());
        assertEquals(b, times.get(march + 4).getDiaryMain());
        assertNull(times.get(march + 2).getDiaryMain());
        assertEquals(7, times.get(march + 3).getMinDay());
        assertEquals(13, times.get(march + 3).getMaxDay());
        assertEquals(21, times.get(march + 6).getMinDay());
        // The 10th has no diary: both targets are the 7-13 range of March.
        assertEquals(march + 3, position.getCurrentPosition());
        assertEquals(march + 3, position.getToPosition());
    }
}
