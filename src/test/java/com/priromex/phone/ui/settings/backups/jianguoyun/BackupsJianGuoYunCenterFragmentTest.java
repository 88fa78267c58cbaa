/*
 * Checks the WebDAV backup screen against a live WebDAV server supplied by the rule field. setUp
 * blanks the five WebDAV preferences so each test starts from defaults, and setServer fills four
 * of them with the rule server's address and credentials. openFragment navigates settings,
 * backups, then WebDAV, and keeps the screen's view holder. click and enterInDialog tap a row and
 * drain the main looper; enterInDialog also types into the input dialog and confirms it. Tests
 * cover saving the settings through the dialogs, uploading the data folder as a zip twice, and
 * restoring the database from that zip.
 */
package com.priromex.phone.ui.settings.backups.jianguoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.SDPath;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.update.DbCore;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zeroturnaround.zip.ZipUtil;

@RunWith(RobolectricTestRunner.class)
public class BackupsJianGuoYunCenterFragmentTest {

    /**
     * A JUnit rule, so the server is up before setUp runs and is stopped after each test.
     */
    @Rule
    public WebDavServer mServer = new WebDavServer();

    private BackupsJianGuoYunCenterFragment.ViewHolder mViews;

    @Before
    public void setUp() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(ApplicationDiary.getInstance());
        // Empty strings are saved rather than keys removed; the first test shows that an empty
        // address is replaced by the default server address when the screen opens.
        for (String key : new String[]{"web_dav_server_address", "web_dav_app_name", "web_dav_account",
                "web_dav_password", "web_dav_file_date"}) {
            preferences.saveParam(key, "");
        }
    }

    @After
    public void tearDown() {
        // Clears any RxJava scheduler hooks installed during the test so they do not carry into
        // the next one.
        RxJavaPlugins.reset();
    }

    /** The WebDAV screen from the settings' backup centre (its io work runs at once on the test thread). */
    private void openFragment() throws Exception {
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSetting);
        for (int row : new int[]{R.id.rlBackups, R.id.rlJianGuoYun}) {
            Lists.top(main).findViewById(row).performClick();
            AppRunner.idleFor(1);
        }
        // Only the view holder is kept; the tests reach every row and value through it.
        mViews = main.findFragment(BackupsJianGuoYunCenterFragment.class).mViewHolder;
    }

    private static String param(String key) {
        return PreferenceUtils.getInstance(ApplicationDiary.getInstance()).getStringParam(key);
    }

    private void setServer(String appName) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(ApplicationDiary.getInstance());
        preferences.saveParam("web_dav_server_address", mServer.address());
        // The app name is the folder under the server root that receives the upload, as the later
        // checks on root()/<name>/Diary.zip show.
        preferences.saveParam("web_dav_app_name", appName);
        preferences.saveParam("web_dav_account", WebDavServer.USER);
        preferences.saveParam("web_dav_password", WebDavServer.PASSWORD);
    }

    private static void click(TextView view) {
        view.performClick();
        // Drains the main looper so work queued by the click has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterInDialog(TextView row, String text) {
        click(row);
        // The last dialog shown is taken to be the input dialog that the row just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText(text);
        // Pressing the positive button is what stores the typed value; idling afterwards lets the
        // row refresh.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourDialogsSaveTheWebDavSettings() throws Exception {
        openFragment();
        // With the address preference blank, opening the screen stores the default server address.
        assertEquals("https://dav.jianguoyun.com/dav/", param("web_dav_server_address"));
        assertEquals(View.VISIBLE, mViews.tvServerAddressValue.getVisibility());
        assertEquals(View.VISIBLE, mViews.tvAppNameExplain.getVisibility());

        enterInDialog(mViews.tvServerAddress, mServer.address());
        enterInDialog(mViews.tvAppNameExplain, "diary");
        enterInDialog(mViews.tvWebDavAccount, WebDavServer.USER);
        enterInDialog(mViews.tvWebDavPassword, WebDavServer.PASSWORD);

        assertEquals(mServer.address(), param("web_dav_server_address"));
        assertEquals("diary", param("web_dav_app_name"));
        assertEquals(WebDavServer.USER, param("web_dav_account"));
        assertEquals(WebDavServer.PASSWORD, param("web_dav_password"));
        assertEquals("diary", mViews.tvAppNameValue.getText().toString());
        assertEquals(View.VISIBLE, mViews.tvAppNameValue.getVisibility());
        // Once an app name is saved, its value is shown and the explanation is hidden. INVISIBLE,
        // unlike GONE, keeps the explanation's space in the layout.
        assertEquals(View.INVISIBLE, mViews.tvAppNameExplain.getVisibility());
        assertEquals(View.VISIBLE, mViews.tvWebDavPasswordValue.getVisibility());
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs returns false when the folder already exists, so the second check lets a later
        // write into the same folder pass.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void backupUploadsTheDataRootAsDiaryZipAndShowsItsDate() throws Exception {
        // The photo sits under the app's data root, which the backup zips; the entry name
        // photo/a.jpg checked below is this path relative to that root.
        File photo = new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR
                + SDPath.PHOTO_FILE_STR + "a.jpg");
        write(photo, "first");
        setServer("backup");
        openFragment();
        click(mViews.tvBackups);
        File zip = new File(mServer.root(), "backup/Diary.zip");
        assertEquals("first", new String(ZipUtil.unpackEntry(zip, "photo/a.jpg"), StandardCharsets.UTF_8));

        // The second backup finds its folder on the server already there.
        write(photo, "second");
        // Blanking the stored date lets the later check prove that the second backup wrote a fresh
        // one.
        PreferenceUtils.getInstance(ApplicationDiary.getInstance()).saveParam("web_dav_file_date", "");
        click(mViews.tvBackups);

        assertEquals("second", new String(ZipUtil.unpackEntry(zip, "photo/a.jpg"), StandardCharsets.UTF_8));
        String date = param("web_dav_file_date");
        assertFalse(date.isEmpty());
        // The backup row's text carries the date of the last upload.
        assertTrue(mViews.tvBackups.getText().toString().contains(date));
    }

    @Test
    public void restoreBringsBackTheDiariesOfTheBackup() throws Exception {
        setServer("restore");
        openFragment();
        DiaryMainDao dao = DbCore.getDaoSession().getDiaryMainDao();
        DiaryMain kept = new DiaryMain();
        kept.setTitle("before the backup");
        // Inserted before the backup, so this row is inside the uploaded zip.
        long keptId = dao.insert(kept);
        click(mViews.tvBackups);
        assertTrue(new File(mServer.root(), "restore/Diary.zip").isFile());

        DiaryMain later = new DiaryMain();
        later.setTitle("after the backup");
        long laterId = dao.insert(later);
        // After the backup, one row is added and the backed-up one is deleted; a restore must undo
        // both.
        dao.deleteByKey(keptId);
        click(mViews.tvReduction);

        assertTrue(mViews.tvReduction.getText().toString().contains("还原成功"));
        // Clears the DAO's identity cache so the loads below read the restored database rather
        // than entities held in memory.
        dao.detachAll();
        assertNotNull(dao.load(keptId));
        assertNull(dao.load(laterId));
    }

}
