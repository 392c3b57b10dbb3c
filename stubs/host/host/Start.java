// The host for the start (README): Robolectric boots the app from its manifest's launcher with the
// stand-ins of stubs/, takes a user's steps from the script file named by -Dscript and, after each
// step, prints the resumed activity and the texts of its visible views. It starts the activities
// the app starts, finishes those that finish and hands results back, as Android would; no more.
//
// Script lines: tap <id> [item] | type <id> <text> | key <KEYCODE without prefix> | wait <ms> |
// shot <file.png>; lines starting with # are skipped.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as one Robolectric test: run starts the launcher activity, then for each script
 * line calls step, lets time pass with settle and prints the screen. The stack holds one
 * controller per started activity, with the resumed one on top. navigate, called after every 50 ms
 * of settle, pushes the activities the app starts and pops the finished ones, handing each result
 * to the activity below. The script stops early once the stack is empty, and find and key steps go
 * to a showing dialog before the activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        // a TV is driven by its remote's keys, not touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the user has let the app install its updates
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowMediaPlayer.setMediaInfoProvider(ShadowVideoClient::mediaInfo);
        start(launch);
        settle(200);
        print("start");
        String script = System.getProperty("script");
        List<String> lines = script == null ? List.of() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (stack.isEmpty()) break;
            step(line.trim().split("\\s+", 3));
            settle(200);
            print(line.trim());
        }
    }

    private void step(String[] words) throws Exception {
        Activity top = stack.peek().get();
        switch (words[0]) {
            case "tap":
                View view = find(words[1]);
                if (view instanceof RecyclerView && words.length > 2) {
                    RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(words[2]));
                    View item = holder == null ? null : holder.itemView;
                    for (String name : new String[]{"sub_root", "root"}) {
                        View target = item == null ? null : item.findViewById(top.getResources().getIdentifier(name, "id", top.getPackageName()));
                        if (target != null && target.hasOnClickListeners()) item = target;
                    }
                    if (item != null) item.performClick();
                } else if (view != null) view.performClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1]);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                } else {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                }
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "shot":
                View root = top.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("unknown step: " + String.join(" ", words));
        }
    }

    /**
     * A view by id name, looked up in a showing dialog first, then in the resumed activity.
     */
    private View find(String name) {
        Activity top = stack.peek().get();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        if (id == 0) id = top.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = top.findViewById(id);
        if (view == null) System.out.println("no view " + name);
        return view;
    }

    /**
     * Lets the app's threads and the main looper run for the given time, starting the activities
     * the app starts and finishing those that finish.
     */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            navigate();
            if (stack.isEmpty()) return;
        }
    }

    private void navigate() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = stack.peek().get();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                changed = true;
                ComponentName component = next.getComponent();
                // An intent with no component, or for another package, is only printed: Android
                // would resolve or start it, but here nothing opens and the current activity stays
                // on top.
                if (component == null || !component.getPackageName().equals(top.getPackageName())) {
                    System.out.println("(outside the app: " + next + ")");
                } else {
                    stack.peek().pause().stop();
                    start(next);
                }
            } else if (top.isFinishing()) {
                changed = true;
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> previous = stack.peek();
                    previous.restart();
                    shadowOf(previous.get()).receiveResult(finished.getIntent(),
                            shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    previous.resume().visible();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            showSurfaces(stack.peek().get().getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the display does when a screen shows: the surfaces of its SurfaceViews are created.
     */
    public static void showSurfaces(View view) {
        // Robolectric's SurfaceView shadow creates no surface by itself; here each callback on its
        // fake holder gets surfaceCreated once, with a holder whose getSurface answers a surface
        // that reports itself valid and whose other calls go to the fake holder.
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            Surface surface = new Surface(new SurfaceTexture(false)) {
                @Override
                public boolean isValid() {
                    return true;
                }
            };
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            // those who add their callback while the surface is being created hear of it too
            Set<SurfaceHolder.Callback> told = new HashSet<>();
            while (!told.containsAll(fake.getCallbacks())) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                    if (told.add(callback)) callback.surfaceCreated(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) showSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private void print(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            System.out.println("   (the app has ended)");
            return;
        }
        Activity top = stack.peek().get();
        System.out.println("   activity: " + top.getClass().getSimpleName());
        printTexts(top.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            printTexts(dialog.getWindow().getDecorView(), "     ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + "[" + name + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
