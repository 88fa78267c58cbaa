package com.priromex.phone.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does (the manifest's launcher activity through its launch intent, in the
 * manifest's application class), follows the activities it starts, and tells what a screen shows.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** The launcher activity, created, started and resumed. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The activity an explicit intent names, created, started and resumed. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that {@code from} started, started in turn; null when it started none. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /**
     * A first launch followed as a user goes: agree to the agreement, skip the intro pager, and the main
     * screen opens. The io scheduler runs its work at once, and the database starts new.
     */
    public static MainActivity toMain() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TestDb.reset();
        Activity start = launch();
        start.findViewById(R.id.tvAgree).performClick();
        Activity pager = next(start);
        pager.findViewById(R.id.intro_btn_skip).performClick();
        return (MainActivity) next(pager);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void answer(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the visible view under root that shows the text (or its nearest clickable parent); false if none. */
    public static boolean tap(View root, CharSequence text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view != null && view.performClick();
    }

    private static View find(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The app started again after it was closed: the activity finishes, the app's in-memory cache
     * is gone as in a new process (settings are read again from their files), and the launcher
     * activity leads on to the main screen.
     */
    public static MainActivity relaunch(Activity current) throws Exception {
        current.finish();
        idle();
        Field cache = ApplicationDiary.class.getDeclaredField("mDiaryCache");
        cache.setAccessible(true);
        cache.set(ApplicationDiary.getInstance(), null);
        return (MainActivity) next(launch());
    }

    /** Picks a drawer item as a tap does, and waits for the screen the drawer opens. */
    public static void drawer(MainActivity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.nvMain);
        main.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        idleFor(1);
    }

    /** Runs the main looper on for the given seconds (posted and delayed work, animations). */
    public static void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends the animated vector an image view shows, as its animation would: under Robolectric the
     * end callback registered on it never fires by itself (e.g. the editor's save button).
     */
    @SuppressWarnings("unchecked")
    public static void endAnimation(ImageView view) {
        idle();
        Object drawable = view.getDrawable();
        Object platform = ReflectionHelpers.getField(drawable, "mDelegateDrawable");
        List<Animatable2.AnimationCallback> callbacks = ReflectionHelpers.getField(platform, "mAnimationCallbacks");
        for (Animatable2.AnimationCallback callback : new ArrayList<>(callbacks)) {
            callback.onAnimationEnd((Drawable) platform);
        }
        idle();
    }

    /** The visible views of a screen that have an id or a text, one a line: id, class, text. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID ? entryName(view) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            out.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A diary written on the given day at 9:05, put in the database through the app's data source. */
    public static DiaryMain diary(Calendar day, String content) {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 5);
        at.set(Calendar.SECOND, 0);
        DiaryMain diary = new DiaryMain();
        diary.setId(at.getTimeInMillis());
        diary.setCreationTime(at.getTime());
        diary.setYear(at.get(Calendar.YEAR));
        diary.setMoon(at.get(Calendar.MONTH) + 1);
        diary.setDay(at.get(Calendar.DAY_OF_MONTH));
        diary.setDayWeek(at.get(Calendar.DAY_OF_WEEK));
        diary.setHourOfDay(9);
        diary.setMinute(5);
        diary.setSeconds(0);
        diary.setCollection(0);
        diary.setContent(content);
        DbUtil.getDiaryMainBll().save(diary);
        return diary;
    }
}
