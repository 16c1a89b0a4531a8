// The host's part of the start command (not app code): runs the app under Robolectric against the backend stand-in.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melribex.bankindigo.SplashActivity;
import com.melribex.bankindigo.TestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Starts the app the way a phone's launcher does, against the stand-in server, and prints where it
 * lands: the activity, its visible fragments and texts; saves target/screenshots/start.png where
 * native graphics load. Run: mvn test -Dtest=AppStart
 */
@RunWith(AppStart.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Native graphics (real pixels) where Robolectric ships them for this machine: x86_64. */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (System.getProperty("robolectric.graphicsMode") == null && System.getProperty("os.arch").matches("amd64|x86_64")) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        TestUtil.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Let timers and network replies run; follow every activity the current one starts.
        for (int quiet = 0; quiet < 40; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            }
        }
        System.out.println("Landed on: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Screenshot skipped: graphics mode is LEGACY (native graphics load only on x86_64 here)");
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("Screenshot skipped: " + e);
        }
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment f : fragments) {
            if (!f.isVisible()) continue;
            System.out.println(indent + "fragment " + f.getClass().getName());
            printFragments(f.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
