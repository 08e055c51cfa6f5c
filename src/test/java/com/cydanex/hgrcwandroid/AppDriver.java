package com.cydanex.hgrcwandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import apiserver.ApiServer;

/**
 * Runs the app as a user meets it, for the start command and the tests: the replacement API server, the
 * activities that the app itself starts brought up in order (results handed back, finished ones destroyed),
 * and the main looper run alongside OkHttp's own threads.
 */
public final class AppDriver {

    /** The replacement server's URL; the app reads it once, when OkHttpUtilManager loads. */
    public static final String SERVER_URL = startServer();

    private static String startServer() {
        String url = ApiServer.start();
        System.setProperty("hgrc.baseurl", url);
        // the AMap search library's web service requests go to the server's AmapPlaces
        AmapRoute.install(url.substring(0, url.length() - "newApp/".length()));
        return url;
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent requestIntent;
        final Activity caller;

        Entry(ActivityController<? extends Activity> controller, Intent requestIntent, Activity caller) {
            this.controller = controller;
            this.requestIntent = requestIntent;
            this.caller = caller;
        }
    }

    private final List<Entry> stack = new ArrayList<>();

    /** A new run of the program. */
    public AppDriver() {
        allowTaps();
    }

    /**
     * The app drops a tap that comes within 1.5 s of real time after another (a double-tap guard with a static
     * "last click" time); each tap a test makes is meant, so the guards start fresh before it.
     */
    public static void allowTaps() {
        resetStatic("com.cydanex.hgrcwandroid.view.OnMultiClickListener", "lastClickTime");
        resetStatic("com.cydanex.hgrcwandroid.chat.InitChatComponent", "lastClickTime");
    }

    private static void resetStatic(String className, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, null, false);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the app until what the last step started has ended: none of its HTTP calls on the way, no loading
     * dialog showing and nothing due on the main looper. Fails, saying what is still going on, after
     * {@code timeoutMillis}.
     */
    public void settle(long timeoutMillis) {
        step();
        if (!runUntil(this::idle, timeoutMillis)) {
            throw new AssertionError("the app did not settle (" + networkCallsRunning() + " HTTP calls on the way"
                    + (loading() != null ? ", loading dialog showing" : "") + ") in " + describe());
        }
    }

    public void settle() {
        settle(20_000);
    }

    private boolean idle() {
        return networkCallsRunning() == 0 && loading() == null && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** The app's loading dialog (or a system progress dialog) while one shows over the current screen, else null. */
    public Dialog loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (d instanceof com.cydanex.hgrcwandroid.view.MyProgressDialog
                    || d instanceof android.app.ProgressDialog) && activityOf(d.getContext()) == current()) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Runs the app until {@code done} holds, at most {@code timeoutMillis} of app time and at least a quarter of
     * it in real time (a busy machine's server answers take longer than the app's clock runs).
     */
    public boolean runUntil(Supplier<Boolean> done, long timeoutMillis) {
        long realEnd = System.currentTimeMillis() + timeoutMillis / 4;
        for (long t = 0; t < timeoutMillis || System.currentTimeMillis() < realEnd; t += 50) {
            if (Boolean.TRUE.equals(done.get())) {
                return true;
            }
            step();
        }
        return Boolean.TRUE.equals(done.get());
    }

    /** Re-creates the screen on top as the system does when the device turns: state saved, then restored. */
    public Activity recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
        return current();
    }

    /** Runs until an activity of {@code type} is on top; returns it. */
    public <T extends Activity> T waitFor(Class<T> type, long timeoutMillis) {
        if (!runUntil(() -> type.isInstance(current()), timeoutMillis)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + describe());
        }
        return type.cast(current());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
    }

    /** Brings up what the app started and removes what it finished. */
    private void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
            boolean wantsResult = forResult != null && forResult.requestCode >= 0;
            start(next, current(), wantsResult);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                if (!activity.isDestroyed()) {
                    entry.controller.pause().stop().destroy();
                }
                if (entry.caller != null && entry.requestIntent != null && !entry.caller.isDestroyed()) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(entry.caller).receiveResult(entry.requestIntent, shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                Activity top = current();
                if (i == stack.size() && top != null && !top.isFinishing()) {
                    ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
                    c.restart().resume();
                }
            }
        }
    }

    private void start(Intent intent, Activity caller, boolean forResult) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            outsideIntent = intent;
            outsideCaller = caller;
            return; // an intent for another app (browser, dialer, picker): nothing to bring up here
        }
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            boolean sameTop = entry.controller.get().getClass() == type
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || isSingleTask(type));
            if (sameTop && !clearTask) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).controller.get().finish();
                }
                followActivities();
                entry.controller.newIntent(intent);
                return;
            }
        }
        if (clearTask) {
            for (Entry entry : stack) {
                entry.controller.get().finish();
            }
        }
        Activity previous = current();
        if (previous != null && !previous.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, forResult ? intent : null, forResult ? caller : null));
        controller.setup();
        if (previous != null && !previous.isFinishing()) {
            for (Entry entry : stack) {
                if (entry.controller.get() == previous) {
                    entry.controller.stop();
                }
            }
        }
    }

    private static boolean isSingleTask(Class<? extends Activity> type) {
        try {
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            return info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private Intent outsideIntent;
    private Activity outsideCaller;

    /** The last intent for another app (camera, album picker, browser, ...), or null. */
    public Intent outsideIntent() {
        return outsideIntent;
    }

    /** Does {@code step} (a tap), then runs until it has sent an intent for another app; returns that intent. */
    public Intent tapToOutside(Runnable step) {
        outsideIntent = null;
        step.run();
        if (!runUntil(() -> outsideIntent != null, 5_000)) {
            throw new AssertionError("no intent for another app was sent; " + describe());
        }
        return outsideIntent;
    }

    /** Plays the other app's part: hands its result for the last outside intent to the activity that sent it. */
    public void answerOutside(int resultCode, Intent data) {
        if (outsideIntent == null) {
            throw new AssertionError("no intent for another app was sent; " + describe());
        }
        Intent request = outsideIntent;
        outsideIntent = null;
        shadowOf(outsideCaller).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends this run of the program: every activity still open is finished and destroyed, so that none
     * stays registered on the app-wide event bus and listeners into the next test in this JVM.
     */
    public void closeAll() {
        // answers still on their way land first, while their screens exist
        runUntil(() -> networkCallsRunning() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 20_000);
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i).controller;
            if (!c.get().isDestroyed()) {
                c.get().finish();
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // a late callback of the closing screen failed: what matters is that it is gone
                    try {
                        if (!c.get().isDestroyed()) {
                            c.destroy();
                        }
                    } catch (RuntimeException ignored) {
                        // nothing more to end
                    }
                }
            }
        }
        stack.clear();
    }

    /** Calls of the app's HTTP client still running (0 when it was never used). */
    private static int networkCallsRunning() {
        try {
            java.lang.reflect.Field f = com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager.class
                    .getDeclaredField("mOkHttpClient");
            f.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) f.get(null);
            return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The dialog showing on top, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first shown view with {@code id} in the showing dialog, or else on the current screen. */
    public View view(int id) {
        Dialog dialog = dialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), id) : null;
        return view != null ? view : find(current().getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view {@code id} once a person could: the app has settled (nothing on its way, no loading dialog)
     * and the view shows with its tap handler set.
     */
    public void click(int id) {
        View view = waitForTappable(id, 10_000);
        allowTaps();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the app has settled and the view {@code id} shows with its tap handler set; returns it. */
    public View waitForTappable(int id, long timeoutMillis) {
        if (!runUntil(() -> idle() && current() != null && view(id) != null
                && (view(id).hasOnClickListeners() || view(id) instanceof CompoundButton), timeoutMillis)) {
            throw new AssertionError("no tappable view " + name(id) + " (the app settled, the view shown with its"
                    + " tap handler) in " + describe());
        }
        return view(id);
    }

    /** Runs until the app has settled and the view {@code id} shows (a person can type into it); returns it. */
    private View waitForSettledView(int id) {
        if (!runUntil(() -> idle() && current() != null && view(id) != null, 10_000)) {
            throw new AssertionError("no view " + name(id) + " to type into (the app settled, the view shown) in "
                    + describe());
        }
        return view(id);
    }

    private String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    public void type(int id, String text) {
        ((TextView) waitForSettledView(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps into a field: it takes the input focus, and the screen reports it as its current focus (Robolectric's
     * activity reports only a focus set this way, so code that hides the keyboard of the focused field needs it).
     */
    public void focus(int id) {
        View view = waitForSettledView(id);
        view.requestFocus();
        shadowOf(current()).setCurrentFocus(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until a view with {@code id} is shown; returns it. */
    public View waitForView(int id, long timeoutMillis) {
        if (!runUntil(() -> current() != null && view(id) != null, timeoutMillis)) {
            throw new AssertionError("no view " + name(id) + " in " + describe());
        }
        return view(id);
    }

    /**
     * Clicks the first shown text containing {@code text} (dialog first) once the app has settled: the text
     * itself if it listens, else the nearest parent that does, or the list row it sits in.
     */
    public void clickText(String text) {
        tapWhenShown(() -> {
            Dialog dialog = dialog();
            View found = dialog != null ? findText(dialog.getWindow().getDecorView(), text) : null;
            return found != null || current() == null ? found : findText(current().getWindow().getDecorView(), text);
        }, "\"" + text + "\"");
    }

    /** Like {@link #clickText(String)}, within {@code root} only (e.g. one list of several). */
    public void clickTextIn(View root, String text) {
        tapWhenShown(() -> findText(root, text), "\"" + text + "\"");
    }

    /** Runs until the app has settled and {@code finder} finds a view that takes a tap; taps it. */
    private void tapWhenShown(Supplier<View> finder, String what) {
        View[] target = new View[1];
        boolean found = runUntil(() -> {
            View view = finder.get();
            target[0] = view == null ? null : tapTarget(view);
            return idle() && target[0] != null;
        }, 10_000);
        if (!found) {
            throw new AssertionError("nothing tappable at " + what + " (the app settled, shown, listening) in "
                    + describe());
        }
        allowTaps();
        View v = target[0];
        if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a tap: the innermost view that listens takes it, else the list row it sits in; null if none. */
    private static View tapTarget(View found) {
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.getParent() instanceof android.widget.AdapterView) {
                return v;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list (RecyclerView or ListView) row by row until a row showing {@code text} is on screen. */
    public void scrollToText(View list, String text) {
        int count = list instanceof androidx.recyclerview.widget.RecyclerView
                ? ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount()
                : ((android.widget.AbsListView) list).getCount();
        for (int i = 0; i < count && findText(list, text) == null; i++) {
            if (list instanceof androidx.recyclerview.widget.RecyclerView) {
                ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(i);
            } else {
                ((android.widget.AbsListView) list).setSelection(i);
            }
            int row = i;
            runUntil(() -> !list.isLayoutRequested() && rowShown(list, row), 2_000);
        }
        if (findText(list, text) == null) {
            throw new AssertionError("no row \"" + text + "\" in " + describe());
        }
    }

    private static boolean rowShown(View list, int row) {
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) list).findViewHolderForAdapterPosition(row) != null;
        }
        android.widget.AbsListView lv = (android.widget.AbsListView) list;
        return lv.getFirstVisiblePosition() <= row && row <= lv.getLastVisiblePosition();
    }

    /** Runs until {@code text} shows (dialog or screen); fails with what shows instead. */
    public void waitForText(String text, long timeoutMillis) {
        if (!runUntil(() -> current() != null && showsText(text), timeoutMillis)) {
            throw new AssertionError("no text \"" + text + "\" in " + describe());
        }
    }

    /** Clicks the view {@code id} in the same row (nearest parent holding one) as the first shown {@code text}. */
    public void clickInRow(String text, int id) {
        tapWhenShown(() -> {
            View found = current() == null ? null : findText(current().getWindow().getDecorView(), text);
            for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View target = find(v, id);
                if (target != null) {
                    return target.hasOnClickListeners() ? target : null;
                }
            }
            return null;
        }, name(id) + " beside \"" + text + "\"");
    }

    /** Long-presses the first shown text containing {@code text} on the screen (or its nearest parent that listens). */
    public void longClickText(String text) {
        View found = findText(current().getWindow().getDecorView(), text);
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                allowTaps();
                v.performLongClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing long-clickable at \"" + text + "\" in " + describe());
    }

    /** Clicks a text in the newest popup window (a menu that is neither a dialog nor a screen). */
    public void clickTextInPopup(String text) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<?> roots = new ArrayList<>((List<?>) field.get(instance));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = findText((View) roots.get(i), text);
                for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.getParent() instanceof android.widget.AdapterView) {
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        allowTaps();
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                    if (v.hasOnClickListeners()) {
                        allowTaps();
                        v.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no popup with \"" + text + "\"; " + describe());
    }

    /** Scrolls the list inside {@code container} to its end, then pulls up there: a "load more" gesture. */
    public void pullUp(View container) {
        View list = container;
        if (container instanceof ViewGroup) {
            List<View> lists = new ArrayList<>();
            collectLists(container, lists);
            if (!lists.isEmpty()) {
                list = lists.get(0);
            }
        }
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        } else if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView lv = (android.widget.AbsListView) list;
            lv.setSelection(lv.getCount() - 1);
        }
        View shown = list;
        int last = list instanceof androidx.recyclerview.widget.RecyclerView
                ? ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount() - 1
                : list instanceof android.widget.AbsListView ? ((android.widget.AbsListView) list).getCount() - 1 : -1;
        if (last >= 0 && !runUntil(() -> !shown.isLayoutRequested() && rowShown(shown, last), 5_000)) {
            throw new AssertionError("the list's last row did not come on screen; " + describe());
        }
        long t = android.os.SystemClock.uptimeMillis();
        float x = container.getWidth() / 2f;
        float y = container.getHeight() * 3 / 4f;
        // a drag, not a tap: the moves keep the list from taking it as a click on a row
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[] ys = {y, y - 100, y - 1000, y - 1000};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 30 * i, actions[i], x, ys[i], 0);
            container.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectLists(View view, List<View> lists) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.AbsListView) {
            lists.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Runs until the latest toast contains {@code text}; fails with the toast and the screen there are. */
    public void waitForToast(String text, long timeoutMillis) {
        if (!runUntil(() -> lastToast() != null && lastToast().contains(text), timeoutMillis)) {
            throw new AssertionError("no toast \"" + text + "\" (the latest: " + lastToast() + ") in " + describe());
        }
    }

    /** The text of the latest toast (the app's own toasts carry a custom view), or null. */
    public String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectAll(toast.getView(), texts);
            return String.join(" ", texts);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collectAll(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A first launch as a new user: the splash, the privacy dialog accepted, then the login screen. */
    public LoginActivity startToLogin() {
        launch();
        runUntil(() -> dialog() != null || current() instanceof LoginActivity, 10_000);
        if (!(current() instanceof LoginActivity)) {
            click(R.id.btn_confirm);
        }
        return waitFor(LoginActivity.class, 20_000);
    }

    /** Logs in on the login screen's password form; returns the screen the app goes on to. */
    public Activity loginWithPassword(String mobile, String password) {
        LoginActivity login = waitFor(LoginActivity.class, 20_000);
        login.changeMyLoginMethod(1);
        type(R.id.et_phone, mobile);
        type(R.id.et_password, password);
        CompoundButton agree = (CompoundButton) view(R.id.cb_agree);
        agree.setChecked(true);
        click(R.id.btn_login);
        runUntil(() -> !(current() instanceof LoginActivity), 20_000);
        return current();
    }

    /** A fresh start, then a new mobile signs up on the SMS-code form, agreement ticked: the identity choice. */
    public ChooseIdentityActivity signUpByCode(String mobile) {
        startToLogin().changeMyLoginMethod(0);
        type(R.id.et_phone, mobile);
        click(R.id.tv_checknum);
        runUntil(() -> ApiServer.lastSmsCode(mobile, "1") != null, 10_000);
        focus(R.id.et_checknum);
        type(R.id.et_checknum, ApiServer.lastSmsCode(mobile, "1"));
        ((CompoundButton) view(R.id.cb_agree)).setChecked(true);
        click(R.id.btn_login);
        return waitFor(ChooseIdentityActivity.class, 10_000);
    }

    /** A fresh start, then a password login of a seeded account; returns MainActivity. */
    public MainActivity startAndLogin(String mobile, String password) {
        startToLogin();
        loginWithPassword(mobile, password);
        return waitFor(MainActivity.class, 20_000);
    }

    /**
     * Plays the phone's part: WeChat is installed, signed with the certificate the served WeChat SDK checks for
     * (read from the SDK at run time), so the SDK hands it the app's requests.
     */
    public static void installWeChat() {
        try {
            java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new android.content.pm.Signature[]{
                    new android.content.pm.Signature((String) cert.get(null))};
            weChat.applicationInfo = new android.content.pm.ApplicationInfo();
            weChat.applicationInfo.packageName = "com.tencent.mm";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the replacement server answers now to a plain GET of {@code name}?{@code query} (e.g.
     * "action=index&SID=..."): its "results", to compare with what a screen shows. Fails on a failure reply.
     */
    public static com.google.gson.JsonElement serverResults(String name, String query) throws Exception {
        java.net.URL url = new java.net.URL(SERVER_URL + name + "?" + query);
        try (java.io.Reader in = new java.io.InputStreamReader(url.openStream(),
                java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            if (!reply.get("state").getAsBoolean()) {
                throw new AssertionError(name + " failed: " + reply);
            }
            return reply.get("results");
        }
    }

    /**
     * Closes the Home popup ad (getAdsIndex, shown once per device on entering MainActivity) if it shows
     * within {@code timeoutMillis}, as a user does: a tap on its margin beside the picture.
     */
    public void closeHomePopup(long timeoutMillis) {
        if (runUntil(() -> dialog() != null && dialog().findViewById(R.id.iv_ad) != null, timeoutMillis)) {
            allowTaps();
            ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
            if (!runUntil(() -> dialog() == null || dialog().findViewById(R.id.iv_ad) == null, 5_000)) {
                throw new AssertionError("the popup ad stays after a tap beside it; " + describe());
            }
        }
    }

    /** The visible texts of the dialog (if any) and the current screen, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public boolean showsText(String text) {
        for (String t : texts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        Activity activity = current();
        int calls = networkCallsRunning();
        return (activity == null ? "no activity" : activity.getClass().getSimpleName())
                + (dialog() != null ? " + dialog" : "") + " showing " + texts()
                + (calls > 0 ? " (" + calls + " HTTP calls on the way)" : "");
    }

    /** Draws the current screen (and a showing dialog over it) into target/{@code name}.png. */
    public File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                    (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A real small JPEG on the device's storage, as a camera or the album would leave it. */
    public static File writePhoto(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * A person's album pick for the avatar that {@code avatar} shows: its sheet's 相册, the picker answered with
     * {@code picked}, then the cropper confirmed.
     */
    public void cropFromAlbum(int avatar, File picked) {
        grantPhotoPermissions();
        click(avatar);
        if (!Intent.ACTION_PICK.equals(tapToOutside(() -> click(R.id.tv_ablum)).getAction())) {
            throw new AssertionError("no album pick: " + outsideIntent());
        }
        answerOutside(Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        waitFor(com.soundcloud.android.crop.CropImageActivity.class, 10_000);
        click(com.soundcloud.android.crop.R.id.btn_done); // once the cropper's "please wait" dialog has gone
    }

    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
