package com.dornenex.guangjiegou_b;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.network.http.AppThreadFactory;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user would: follows the screens it opens, clicks, waits. */
public final class Screens {
    private Screens() {
    }

    /** Creates, starts and resumes the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity launch(Class<? extends Activity> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the app started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen the app started; fails when it started none. */
    public static Activity next() {
        Intent intent = started();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return open(intent);
    }

    /**
     * Asks for the SMS code on a register or forgot-password screen; once the app has read the reply
     * (its countdown shows), returns the code the stand-in sent.
     */
    public static String askCode(Activity screen, String phone) {
        type(screen, R.id.register_mobileInput, phone);
        click(screen, "获取验证码");
        waitUntil("the code sent", () -> texts(screen).toString().matches(".*\\b\\d{1,2}s\\b.*"));
        return Backend.shared().smsCode(phone);
    }

    /** Runs the main thread until the condition holds, while replies arrive from the server. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run on, firing what it had scheduled. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until the requests the app has sent so far are answered and their replies have reached the
     * screens, and again for the requests those replies send: each pass waits twice (the second time
     * for what the first one's replies sent) and passes repeat until a pass sends nothing.
     */
    public static void answered() {
        int seen;
        do {
            seen = Backend.shared().received().size();
            round();
            round();
        } while (Backend.shared().received().size() != seen);
    }

    private static void round() {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AppThreadFactory.getExecutor().execute(done);
        try {
            done.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new AssertionError("requests still running", e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the visible view showing this text. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing exactly this text inside view, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this id. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts the app from its launcher as on a later run (the guide seen), goes on through the splash
     * and the advert to the login screen, logs in as a user would, and opens the main screen it starts.
     */
    public static Activity logIn(String phone, String pwd) {
        Activity login = launchUntil(AccLoginActivity.class);
        type(login, R.id.login_mobileInput, phone);
        type(login, R.id.login_pwd, pwd);
        click(login, "登录");
        Activity[] main = new Activity[1];
        waitUntil("the main screen", () -> {
            Intent next = started();
            if (next != null) {
                main[0] = open(next);
            }
            return main[0] != null;
        });
        if (!(main[0] instanceof MainActivity)) {
            throw new AssertionError("login opened " + describe(main[0]));
        }
        return main[0];
    }

    /** One line for a screen: its name and what it shows. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity));
    }

    /** Waits for the next screen the app starts, while replies arrive, and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        waitUntil("a new screen", () -> (next[0] = started()) != null);
        return next[0];
    }

    /** Taps the visible text: the click goes to it or to its nearest parent that has a click listener. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view showing this text inside root (the content of a popup or a dialog). */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + root);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the list to its end and lets it come to rest, as a user does to load more. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        passTime(1000);
    }

    /** Counts, from now on, the replies to this action that the app hands its screens. */
    public static AtomicInteger replies(int action) {
        AtomicInteger count = new AtomicInteger();
        ObserverManager.getInstance().addObserver(action, (a, data, state) -> count.incrementAndGet());
        return count;
    }

    /** Starts the app from its launcher as on a later run (the guide seen) and follows the screens it opens until one of this type. */
    public static Activity launchUntil(Class<? extends Activity> type) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!type.isInstance(screen)) {
            Intent[] next = new Intent[1];
            waitUntil("the screen after " + describe(screen), () -> {
                passTime(1000);
                next[0] = started();
                return next[0] != null;
            });
            screen = open(next[0]);
        }
        return screen;
    }

    /** The texts of the visible text views inside root (a popup's or a dialog's content), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The first view inside root, shown or not, that matches. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type inside root, shown or not, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** Touches the visible text inside root as Android dispatches it: the click goes to the nearest clickable view holding it. */
    public static void touch(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        passTime(100);
    }

    /** Touches the visible text on the screen: the click goes to the nearest clickable view holding it. */
    public static void touch(Activity activity, String text) {
        touch(activity.getWindow().getDecorView(), text);
    }

    /** The view with this id (a list row, a card) that holds the visible text on the screen. */
    public static View row(Activity activity, String text, int id) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe(activity));
        }
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The rows of a list, laid out tall enough to hold all of them. */
    public static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Chooses the platform on the share panel once it is open. */
    public static void share(String platform) {
        waitUntil("the share panel", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = panel.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (platform.equals(items.getItem(i).toString())) {
                shadowOf(panel).clickOnItem(i);
                passTime(100);
                return;
            }
        }
        throw new AssertionError("no " + platform + " on the share panel");
    }

    /** Hands the finished child screen's result to the screen that opened it, which then resumes. */
    public static void back(Activity opener, Intent request, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(describe(child) + " has not finished");
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(opener);
        shadowOf(opener).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        instrumentation.callActivityOnResume(opener);
        passTime(100);
    }

    /** Taps add, 从相册中选择 in its popup, ticks the named files in the photo picker, confirms 完成(n/max) and hands them back. */
    public static void pickPhotos(Activity opener, View add, int max, String... names) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_photo).performClick();
        Intent request = started();
        Activity picker = open(request);
        GridView files = find(picker.getWindow().getDecorView(), GridView.class);
        for (String name : names) {
            for (int i = 0; i < files.getCount(); i++) {
                if (name.equals(files.getItemAtPosition(i))) {
                    files.performItemClick(null, i, i);
                }
            }
        }
        click(picker, "完成(" + names.length + "/" + max + ")");
        back(opener, request, picker);
    }

    /** Writes a one-colour picture of this size to the album (the external Pictures folder). */
    public static void image(String name, int width, int height, Color color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", new File(dir, name));
    }

    /** The requests to path (as "/HotPush/SaveHotPush") sent with this account's current login token. */
    public static List<Backend.Received> sent(String phone, String path) {
        String token = Backend.shared().account(phone).token;
        return Backend.shared().received().stream().filter(r -> r.path().equals(path)
                && token.equals(r.params().get("token"))).collect(Collectors.toList());
    }

    /** The requests to path the server received from the mark on (its count of requests when the test began). */
    public static List<Backend.Received> sentSince(int mark, String path) {
        List<Backend.Received> all = Backend.shared().received();
        return all.subList(mark, all.size()).stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    /** The last request to path the server received (from any test); fails when there is none. */
    public static Backend.Received last(String path) {
        List<Backend.Received> all = Backend.shared().received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path().equals(path)) {
                return all.get(i);
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
