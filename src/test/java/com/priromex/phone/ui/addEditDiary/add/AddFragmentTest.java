/*
 * Exercises the diary editor (AddFragment) end to end from the main screen: text, tags, dates,
 * markup and emoji, links and places, photos, video, recordings and weather. Each test reaches the
 * main screen with AppRunner.toMain, opens the editor with the timeline's add button, and saves
 * with the round button, whose end-of-animation callback is fired by hand. Outside apps are
 * answered through Robolectric shadows. The Gallery provider is registered under MediaStore's
 * authority, camera and picker results are handed to the media module's activity and then back to
 * MainActivity, and a local AccountServer answers weather requests. Off-thread work is waited for
 * with loops of up to 100 × 50 ms that also idle the main looper.
 */
package com.priromex.phone.ui.addEditDiary.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageView;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.haibin.facedemo.FaceConversionUtil;
import com.priromex.albumcamerarecorder.preview.PreviewActivity;
import com.priromex.common.SDPath;
import com.haibin.weather.Weather;
import com.priromex.db.update.DbCore;
import com.priromex.phone.ui.addEditDiary.bottomview.BottomView;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.calendar.mainCalendar.MainCalendarFragment;
import com.priromex.phone.ui.photo.PhotoFragment;
import com.priromex.phone.ui.tag.TagsFragment;
import com.priromex.phone.ui.time.Lists;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import accountserver.AccountServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest {

    /**
     * A depth-first search over the manager's fragments, then the child managers of those that are
     * added. It returns the first instance of the type, or null. The editor can sit inside the
     * calendar's or the photo wall's child manager, which is why the search recurses.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Fragments that are not added are skipped rather than asked for a child manager.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The timeline's list. */
    static RecyclerView timeline(MainActivity main) {
        // The view with id rlTimeLine may wrap the list, so recycler searches beneath it.
        return recycler(main.findViewById(R.id.rlTimeLine));
    }

    /**
     * A depth-first search in child order that returns the first RecyclerView found, or null. A
     * view that is neither a RecyclerView nor a group ends the loop at once.
     */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The editor the timeline's add button opens. */
    public static AddFragment openEditor(MainActivity main) {
        // One second of looper time lets the fragment transaction and its animation run before the
        // editor is looked up.
        main.findViewById(R.id.fab).performClick();
        AppRunner.idleFor(1);
        return find(main.getSupportFragmentManager(), AddFragment.class);
    }

    /** Saves what the editor holds with its round button, as the save animation ends. */
    public static void save(AddFragment editor) {
        // The click starts the save, the fired animation end completes it, and two seconds of
        // looper time let the editor close and the timeline refresh.
        editor.mViewHolder.imgReturn.performClick();
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
    }

    /** A diary written from the timeline's button: title, text, a tag, a day in May 2024, a star. */
    static DiaryMain write(MainActivity main) {
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        views.etTitle.setText("春游");
        views.etContent.setText("去了公园");
        views.etTag.setText("旅行");
        // Enter on key-up turns the typed text into a tag chip in flowLayoutTag.
        views.etTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        views.rootView.findViewById(R.id.imgDate).performClick();
        AppRunner.idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("datepicker");
        // The picker counts months from 0, so 4 is May, which the test later reads back as moon 5.
        picker.onDayOfMonthSelected(2024, 4, 20);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The star makes the saved diary's COLLECTION 1.
        views.rootView.findViewById(R.id.imgAddFunctionOneStarred).performClick();
        save(editor);
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        // Exactly one row shows that the save happened once, neither failing nor duplicating.
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    @Test
    public void newDiaryFromTheTimelineIsSavedWithItsTagAndShowsOnTop() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        assertEquals("春游", diary.getTitle());
        assertEquals("去了公园", diary.getContent());
        assertEquals(Integer.valueOf(1), diary.getCollection());
        assertEquals(Integer.valueOf(5), diary.getMoon());
        // QueryTags returns an Observable, and blockingFirst waits for its first list of tags.
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());

        RecyclerView list = timeline(main);
        assertEquals(diary.getId(), ((TimeLineAdapter) list.getAdapter()).getData().get(0).diaryMain.getId());
        // The first item decoration is the sticky header, and the header for position 0 shows the
        // diary's month and year as "5月 2024".
        View header = ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, 0);
        assertEquals("5月 2024", ((TextView) header).getText().toString());
    }

    @Test
    public void diaryEditedFromTheTimelineChangesInTheListAndTheDatabase() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        // The edit button on row 0 opens the editor with the saved diary loaded, as the title
        // check that follows shows.
        timeline(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        AppRunner.idleFor(1);
        AddFragment editor = find(main.getSupportFragmentManager(), AddFragment.class);
        assertEquals("春游", editor.mViewHolder.etTitle.getText().toString());
        editor.mViewHolder.etTitle.setText("秋游");
        save(editor);

        View row = timeline(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("秋游", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        // One row with the same id means the edit updated the diary in place and its tag link was
        // kept.
        assertEquals(1, saved.size());
        assertEquals(diary.getId(), saved.get(0).getId());
        assertEquals("秋游", saved.get(0).getTitle());
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());
    }

    @Test
    public void markupEmojiUndoRedoAndTheLinkAndPlaceFromTheirScreens() throws Exception {
        // The fix is stored before launch so the map screen has an address ready when it opens.
        located();
        MainActivity main = AppRunner.toMain();
        // The main screen loads the emoji list on a thread of its own; this waits for it.
        FaceConversionUtil.getInstace().getFileText(main);
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        EditText content = views.etContent;
        // Bold is switched on before typing, so the inserted character is wrapped in <b> tags.
        // Moving the cursor to the end then puts the next markup after those tags.
        views.rootView.findViewById(R.id.txtBold).performClick();
        content.getText().insert(content.getSelectionStart(), "粗");
        content.setSelection(content.length());
        // The colour button shows the colour row and the size button hides it. vColor1, size 3 and
        // italic each wrap what follows, giving the font, h3 and i tags in `written`.
        views.rootView.findViewById(R.id.txtColors).performClick();
        assertEquals(View.VISIBLE, views.llColor.getVisibility());
        views.vColor1.performClick();
        views.rootView.findViewById(R.id.txtSizes).performClick();
        assertEquals(View.GONE, views.llColor.getVisibility());
        views.txtSize3.performClick();
        views.rootView.findViewById(R.id.txtItalic).performClick();
        views.rootView.findViewById(R.id.imgAddFunctionFace).performClick();
        assertEquals(View.VISIBLE, views.rlFaceChoose.getVisibility());
        AppRunner.idle();
        GridView faces = null;
        // The first GridView child of the emoji pager is the page of faces.
        for (int i = 0; faces == null; i++) {
            faces = views.vpFace.getChildAt(i) instanceof GridView ? (GridView) views.vpFace.getChildAt(i) : null;
        }
        // Grid position 0 inserts the first face, written as [微笑], inside the open italic, size
        // and colour tags.
        faces.performItemClick(null, 0, 0);
        // The markup stays as literal text in the EditText, and this is also what the saved
        // diary's content holds.
        String written = "<b>粗</b><font color='#F44336'><h3><i>[微笑]</i></h3></font>";
        assertEquals(written, content.getText().toString());
        // Undo takes back only the last edit, the emoji, and leaves its empty tags. Redo puts the
        // emoji back.
        views.toolbar.findViewById(R.id.action_undo).performClick();
        assertEquals("<b>粗</b><font color='#F44336'><h3><i></i></h3></font>", content.getText().toString());
        views.toolbar.findViewById(R.id.action_redo).performClick();
        assertEquals(written, content.getText().toString());
        // the emoji page's delete key takes the whole emoji before the cursor, also mid-text, and a lone typed bracket
        content.setText("[微笑]好]");
        // Position 4 is just after the four characters of "[微笑]". Grid position 20 is the page's
        // delete key, so it removes that whole emoji and leaves "好]". Deleting again at the end
        // removes only the lone "]".
        content.setSelection(4);
        faces.performItemClick(null, 20, 20);
        assertEquals("好]", content.getText().toString());
        content.setSelection(content.length());
        faces.performItemClick(null, 20, 20);
        assertEquals("好", content.getText().toString());
        // The marked-up text is restored so that the link step appends to a known value.
        content.setText(written);

        content.setSelection(content.length());
        // The link button opens WwwActivity. AppRunner.answer hands its result back, and the
        // returned text is appended at the cursor.
        views.rootView.findViewById(R.id.txtLinks).performClick();
        Activity link = AppRunner.next(main);
        ((EditText) link.findViewById(R.id.etWWW)).setText("example");
        link.findViewById(R.id.btnWWW).performClick();
        link.findViewById(R.id.btnCOM).performClick();
        link.onBackPressed();
        AppRunner.answer(main, link);
        assertEquals(written + "www.example.com", content.getText().toString());

        // The place button opens LocationDemo, which on back at once returns the stored address
        // that the save then writes to ADDRESS.
        views.rootView.findViewById(R.id.imgAddFunctionTwoMap).performClick();
        Activity map = AppRunner.next(main);
        map.onBackPressed();
        AppRunner.answer(main, map);
        save(editor);
        DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
        assertEquals(written + "www.example.com", diary.getContent());
        assertEquals("北京市东城区东长安街", diary.getAddress());
    }

    /** The device's gallery: the newest picture's path, as MediaStore answers it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so a test can set it before Robolectric creates the provider instance.
         */
        static String latest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{latest});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Writes a 60×40 JPEG and closes the stream, so callers can pass a new FileOutputStream
     * inline.
     */
    static void picture(OutputStream out) throws Exception {
        try (OutputStream stream = out) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    /** A gallery holding one picture, and the camera and storage granted. */
    static File gallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted as well, for the tests that open the recorder through the same
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File latest = new File(app.getExternalFilesDir(null), "latest.jpg");
        picture(new FileOutputStream(latest));
        Gallery.latest = latest.getPath();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore image queries to
        // Gallery, which answers with this file.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return latest;
    }

    /** Taps a row of the photo sheet, which opens once the latest gallery picture has loaded. */
    static void photoMenu(AddFragment editor, int title) throws Exception {
        editor.mViewHolder.rootView.findViewById(R.id.imgShowPhoto).performClick();
        // The sheet row is matched by the localized text of the given string resource.
        sheet(editor.mViewHolder.flMain, editor.getString(title));
    }

    static void sheet(View root, String text) throws Exception {
        // Polls up to 100 times, 50 ms apart, for a visible view showing the text, because the
        // sheet only opens once its off-thread loading is done. The text doubles as the failure
        // message.
        boolean tapped = false;
        for (int i = 0; i < 100 && !tapped; i++) {
            Thread.sleep(50);
            AppRunner.idle();
            tapped = AppRunner.tap(root, text);
        }
        assertTrue(text, tapped);
    }

    /** The camera app: writes a picture where the media module asked, and answers. */
    static void camera(MainActivity main) throws Exception {
        // The media module's activity is the one MainActivity started, and its next request for a
        // result is the camera intent.
        Activity media = AppRunner.next(main);
        Intent started = shadowOf(media).getNextStartedActivityForResult().intent;
        // With videos offered as well the module asks for a chooser; the user takes the camera.
        Intent capture = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The provider's descriptors can't be opened on this JVM: the picture goes into the module's folder it names.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is named after the last segment of the output URI, so the module finds the
        // file where it expects it.
        picture(new FileOutputStream(new File(new File(media.getExternalCacheDir(), "multimedia"), output.getLastPathSegment())));
        // RESULT_OK with no data is what a camera that wrote to EXTRA_OUTPUT returns. answer then
        // passes the media activity's own result back to MainActivity.
        shadowOf(media).receiveResult(started, Activity.RESULT_OK, null);
        AppRunner.answer(main, media);
    }

    @Test
    public void photoLatestTakenViewedRemovedAndPickedIsCompressedIntoTheDiary() throws Exception {
        File latest = gallery();
        MainActivity main = AppRunner.toMain();
        AddFragment editor = openEditor(main);
        editor.mViewHolder.etContent.setText("照片");
        photoMenu(editor, R.string.the_latest_picture);
        // The latest gallery picture is taken by its path as it stands, without a copy.
        assertEquals(latest.getPath(), editor.mBottomView.mPicPathOutputFileStr);

        photoMenu(editor, R.string.photograph);
        camera(main);
        String taken = editor.mBottomView.mPicPathOutputFileStr;
        // Photographing gives a new path, distinct from the gallery picture, which replaces it in
        // the editor.
        assertNotEquals(latest.getPath(), taken);
        photoMenu(editor, R.string.look_the_picture);
        // Viewing starts PreviewActivity with the current path first in EXTRA_PATHS.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(taken, preview.getStringArrayListExtra(PreviewActivity.EXTRA_PATHS).get(0));
        // it shows the picture full screen, and a tap closes it
        Activity full = AppRunner.start(preview);
        ImageView picture = Lists.find(full.getWindow().getDecorView(), ImageView.class);
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        assertNotNull(picture.getDrawable());
        picture.performClick();
        assertTrue(full.isFinishing());

        // Deleting clears the path and shows imgPhoto again.
        photoMenu(editor, R.string.delete_the_picture);
        assertNull(editor.mBottomView.mPicPathOutputFileStr);
        assertEquals(View.VISIBLE, editor.mViewHolder.rootView.findViewById(R.id.imgPhoto).getVisibility());

        File picked = new File(main.getExternalFilesDir(null), "picked.jpg");
        picture(new FileOutputStream(picked));
        photoMenu(editor, R.string.select_a_picture);
        Activity media = AppRunner.next(main);
        Intent pick = shadowOf(media).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is a file URI, and the editor keeps the path it points to.
        shadowOf(media).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppRunner.answer(main, media);
        assertEquals(picked.getPath(), editor.mBottomView.mPicPathOutputFileStr);
        // Luban compresses on a thread of its own before the diary is saved.
        editor.mViewHolder.imgReturn.performClick();
        // The first save waits until Luban has finished and the row exists, and only then is the
        // animation end fired.
        for (int i = 0; i < 100 && DbCore.getDaoSession().getDiaryMainDao().loadAll().isEmpty(); i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);

        DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
        // The stored photo path starts at ROOTDIRECTORYSTR, without the root directory in front,
        // while getPathPhoto resolves it to a file that exists.
        assertTrue(diary.getPhoto(), diary.getPhoto().startsWith(SDPath.ROOTDIRECTORYSTR + SDPath.PHOTO_FILE_STR));
        assertTrue(new File(diary.getPathPhoto()).isFile());
        ImageView row = timeline(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPhoto);
        for (int i = 0; i < 100 && row.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        assertNotNull(row.getDrawable());
        AppRunner.drawer(main, R.id.menuPhoto);
        // The photo wall lists the one diary that has a photo.
        assertEquals(1, recycler(main.findViewById(R.id.rlPhoto)).getAdapter().getItemCount());
    }

    /** Saves a diary holding a local photo: Luban compresses it on a thread of its own first. */
    static DiaryMain savePhoto(AddFragment editor, int count) throws Exception {
        // `count` is the number of rows expected after this save. The returned row is the last one
        // in loadAll's order.
        editor.mViewHolder.imgReturn.performClick();
        for (int i = 0; i < 100 && DbCore.getDaoSession().getDiaryMainDao().loadAll().size() < count; i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        assertEquals(count, saved.size());
        return saved.get(count - 1);
    }

    @Test
    public void newDiaryStartsFromAPhotoOnThePhotoWallAndTheCalendar() throws Exception {
        gallery();
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuPhoto);
        PhotoFragment wall = find(main.getSupportFragmentManager(), PhotoFragment.class);
        // The wall's add button opens the same photo sheet, and the latest picture opens an editor
        // inside the wall's child manager.
        wall.requireView().findViewById(R.id.fab).performClick();
        sheet(wall.requireView().findViewById(R.id.flMain), main.getString(R.string.the_latest_picture));
        AppRunner.idleFor(1);
        DiaryMain fromWall = savePhoto(find(wall.getChildFragmentManager(), AddFragment.class), 1);
        assertTrue(new File(fromWall.getPathPhoto()).isFile());

        // Home style 1 (the settings' choice): the calendar is the main screen once the app restarts.
        ApplicationDiary.getInstance().getDiaryCache().setSettingMain(1);
        main = AppRunner.relaunch(main);
        MainCalendarFragment calendar = find(main.getSupportFragmentManager(), MainCalendarFragment.class);
        calendar.requireView().findViewById(R.id.item_photo_camera).performClick();
        sheet(calendar.requireView().findViewById(R.id.flMain), main.getString(R.string.photograph));
        camera(main);
        AppRunner.idleFor(1);
        // A count of 2, because the diary from the wall is already saved.
        DiaryMain fromCalendar = savePhoto(find(calendar.getChildFragmentManager(), AddFragment.class), 2);
        assertTrue(new File(fromCalendar.getPathPhoto()).isFile());
    }

    /** Answers the media module with the file a picker or recorder app returns. */
    static void media(MainActivity main, String action, File file) {
        Activity media = AppRunner.next(main);
        // The media module's request must carry the expected action. The answer is a file URI, as
        // a picker or recorder app returns.
        Intent asked = shadowOf(media).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(media).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.answer(main, media);
    }

    /** The size of the file the player is handed (a video, viewed). */
    static long played(Activity from) {
        Intent play = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        try (Cursor played = from.getContentResolver().query(play.getData(), new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(played.moveToFirst());
            return played.getLong(0);
        }
    }

    /** Watches the editor's video from its video sheet. */
    static long watch(MainActivity main, AddFragment editor) throws Exception {
        editor.mViewHolder.rootView.findViewById(R.id.imgAddFunctionOneVideo).performClick();
        sheet(editor.mViewHolder.flMain, "观看视频");
        return played(main);
    }

    @Test
    public void videoIsAttachedPlayedAndSavedWhileARecordingStaysUnattached() throws Exception {
        gallery();
        MainActivity main = AppRunner.toMain();
        AddFragment editor = openEditor(main);
        editor.mViewHolder.etContent.setText("视频");
        // A 3-byte clip makes the player's file recognisable by its size.
        File clip = new File(main.getExternalCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{1, 2, 3});
        }
        editor.mViewHolder.rootView.findViewById(R.id.imgAddFunctionOneVideo).performClick();
        sheet(editor.mViewHolder.flMain, "从相册选择");
        media(main, Intent.ACTION_GET_CONTENT, clip);
        assertEquals(clip.getPath(), editor.mBottomView.mVideoOutputFileStr);

        // The player is handed the picked file itself.
        assertEquals(3, watch(main, editor));

        // The recorder's result is read and set aside: the code keeps recordings unattached.
        File voice = new File(main.getExternalCacheDir(), "voice.aac");
        // An empty file is enough for a recording, because the editor does not attach it.
        new FileOutputStream(voice).close();
        editor.mViewHolder.rootView.findViewById(R.id.imgAddFunctionOneMic).performClick();
        sheet(editor.mViewHolder.flMain, "录音");
        media(main, MediaStore.Audio.Media.RECORD_SOUND_ACTION, voice);
        assertNull(editor.mBottomView.mMicOutputFileStr);

        save(editor);
        DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
        assertNull(diary.getMic());
        // The video is moved into the diary's video folder.
        String videos = SDPath.getRootDirectory(main) + SDPath.ROOTDIRECTORYSTR + SDPath.VIDEO_FILE_STR;
        // The saved video is found in the video folder under its file name, and the picked clip no
        // longer exists, so it was moved rather than copied.
        assertTrue(new File(videos, new File(diary.getVideo()).getName()).isFile());
        assertFalse(clip.exists());

        // The saved video plays from the reading screen, and from the editor when the diary is edited.
        timeline(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens the reading screen, whose video button hands the player the moved
        // file of 3 bytes.
        Activity reading = AppRunner.next(main);
        reading.findViewById(R.id.imgAddFunctionOneVideo).performClick();
        assertEquals(3, played(reading));
        reading.finish();
        timeline(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        AppRunner.idleFor(1);
        assertEquals(3, watch(main, find(main.getSupportFragmentManager(), AddFragment.class)));
    }

    /** A saved tag, "工作", with id 7. */
    public static void workTag() {
        DiaryTag work = new DiaryTag();
        // A fixed id of 7 lets the tag test recognise this tag among the diary's saved tags.
        // firstLetterId is the character code of 'G'.
        work.setId(7L);
        work.setTag("工作");
        work.setFirstLetter("G");
        work.setFirstLetterId((int) 'G');
        DbUtil.getDiaryTagBll().save(work);
    }

    /** The location stand-in's fix: a place in Beijing. */
    public static void located() {
        // commit writes synchronously, so the fix is in place before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat(LocationClient.KEY_LATITUDE, 39.9f)
                .putFloat(LocationClient.KEY_LONGITUDE, 116.4f)
                .putString(LocationClient.KEY_ADDRESS, "北京市东城区东长安街")
                .putString(LocationClient.KEY_CITY, "北京市")
                .commit();
    }

    @Test
    public void newDiaryGetsTheAddressAndWeatherWhereItIsWritten() throws Exception {
        // Port 0 lets the server pick a free port, and the system property points BottomView's
        // weather requests at this server for 北京市.
        AccountServer server = AccountServer.start(0);
        server.setWeather("北京市", "晴", 20);
        System.setProperty(BottomView.WEATHER_SETTING, "http://127.0.0.1:" + server.getPort() + "/telematics/v3/weather");
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that have no subscriber are collected here, and the list must still be
        // empty after both weather requests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            located();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            MainActivity main = AppRunner.toMain();
            AddFragment editor = openEditor(main);
            TextView weather = editor.mBottomView.mTxtWeather;
            for (int i = 0; i < 100 && weather.length() == 0; i++) {
                Thread.sleep(50);
                AppRunner.idle();
            }
            assertEquals("20℃", weather.getText().toString());
            ImageView icon = editor.mViewHolder.rootView.findViewById(R.id.imgWeather);
            // The icon must be the drawable Weather.getIntDrawable maps "晴" to.
            assertEquals(Weather.getIntDrawable("晴"), shadowOf(icon.getDrawable()).getCreatedFromResId());
            // the switching timer stopped, the weather asked again: the new result starts it anew
            editor.mBottomView.cancelTimer();
            // Clearing the text lets the polling below tell the new answer apart from the old one.
            weather.setText(null);
            icon.performClick();
            sheet(editor.mViewHolder.flMain, "定位并获取天气");
            for (int i = 0; i < 100 && weather.length() == 0; i++) {
                Thread.sleep(50);
                AppRunner.idle();
            }
            assertEquals("20℃", weather.getText().toString());
            assertEquals(List.of(), errors);

            editor.mViewHolder.etContent.setText("晴天");
            save(editor);
            DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
            assertEquals("北京市东城区东长安街", diary.getAddress());
            assertEquals("20℃", diary.getWeather());
        } finally {
            // The error handler, the property and the server are restored in finally, so a failed
            // check leaves no setting for later tests.
            RxJavaPlugins.setErrorHandler(null);
            System.clearProperty(BottomView.WEATHER_SETTING);
            server.stop();
        }
    }

    @Test
    public void tagsAreTypedPickedFromTheTagListAndRemovedByLongPress() throws Exception {
        MainActivity main = AppRunner.toMain();
        workTag();
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        views.etContent.setText("标签");
        views.etTag.setText("旅行");
        views.etTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        views.imgSelectTag.performClick();
        AppRunner.idleFor(1);
        TagsFragment tags = find(main.getSupportFragmentManager(), TagsFragment.class);
        // Tapping 工作 in the tag list and then the 选择 row adds it beside the typed tag.
        // flowLayoutTag then has three children, with 工作 at index 1.
        assertTrue(AppRunner.tap(tags.requireView(), "工作"));
        sheet(tags.requireView(), "选择");
        AppRunner.idleFor(1);
        assertEquals(3, views.flowLayoutTag.getChildCount());
        assertEquals("工作", ((TextView) views.flowLayoutTag.getChildAt(1)).getText().toString());

        // A long press on the first chip, the typed 旅行, offers 删除标签, and removing it leaves two
        // children. The saved diary then has only tag 7.
        views.flowLayoutTag.getChildAt(0).performLongClick();
        AppRunner.idle();
        assertTrue(AppRunner.tap(main.getWindow().getDecorView(), "删除标签"));
        AppRunner.idle();
        assertEquals(2, views.flowLayoutTag.getChildCount());
        save(editor);
        DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
        List<DiaryTag> saved = DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst();
        assertEquals(1, saved.size());
        assertEquals(Long.valueOf(7L), saved.get(0).getId());
    }

    @Test
    public void photoMenuOpensWithAnEmptyGalleryToTakeAPhoto() throws Exception {
        // No gallery provider is registered, so "the latest picture" finds nothing and the path
        // stays null, while photographing still writes a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppRunner.toMain();
        AddFragment editor = openEditor(main);
        photoMenu(editor, R.string.the_latest_picture);
        assertNull(editor.mBottomView.mPicPathOutputFileStr);
        photoMenu(editor, R.string.photograph);
        camera(main);
        assertTrue(new File(editor.mBottomView.mPicPathOutputFileStr).isFile());

        // the calendar home's camera item opens its sheet as well
        ApplicationDiary.getInstance().getDiaryCache().setSettingMain(1);
        main = AppRunner.relaunch(main);
        MainCalendarFragment calendar = find(main.getSupportFragmentManager(), MainCalendarFragment.class);
        calendar.requireView().findViewById(R.id.item_photo_camera).performClick();
        // From the calendar, the latest-picture row with an empty gallery opens no editor, while
        // photographing does.
        sheet(calendar.requireView().findViewById(R.id.flMain), main.getString(R.string.the_latest_picture));
        assertNull(find(calendar.getChildFragmentManager(), AddFragment.class));
        calendar.requireView().findViewById(R.id.item_photo_camera).performClick();
        sheet(calendar.requireView().findViewById(R.id.flMain), main.getString(R.string.photograph));
        camera(main);
        AppRunner.idleFor(1);
        assertNotNull(find(calendar.getChildFragmentManager(), AddFragment.class));

        // and so does the photo wall's button
        AppRunner.drawer(main, R.id.menuPhoto);
        PhotoFragment wall = find(main.getSupportFragmentManager(), PhotoFragment.class);
        wall.requireView().findViewById(R.id.fab).performClick();
        // On the photo wall the latest-picture row with an empty gallery likewise opens no editor.
        sheet(wall.requireView().findViewById(R.id.flMain), main.getString(R.string.the_latest_picture));
        assertNull(find(wall.getChildFragmentManager(), AddFragment.class));
    }
}
