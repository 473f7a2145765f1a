/*
 * Starts the app in Robolectric the way a user would and records what it shows. With no start
 * property, the test resolves the package's launcher activity and follows the chain of activities
 * each one starts. With a class name, it starts that activity the same way, or builds that input
 * method service's keyboard view. The final view is laid out if needed, drawn to a PNG and walked
 * for its visible texts. Output goes to standard output only, and the test asserts just that a
 * launcher and a view exist.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does: the launcher intent, then each activity it starts in turn.
 * With -Dstart=<class> it starts that activity or service instead. Saves a screenshot of what
 * shows under target/ and prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensTheGuidePageAndWhereItLeads() throws Exception {
        // An unset property gives the empty string, which selects the launcher path.
        String start = System.getProperty("start", "");
        View shown;
        String name;
        if (start.isEmpty()) {
            // Limiting the query to the app's own package keeps other apps' launcher activities
            // out of the results.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            assertFalse("no launcher activity", found.isEmpty());
            // Only the first match is used, and giving the intent an explicit component lets
            // follow load that class by name.
            launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            Activity activity = follow(launcher);
            shown = activity.getWindow().getDecorView();
            name = activity.getClass().getSimpleName();
        } else {
            Class<?> type = Class.forName(start);
            // Any service is accepted here, but the cast below throws unless it is an
            // InputMethodService.
            if (Service.class.isAssignableFrom(type)) {
                @SuppressWarnings("unchecked")
                Service service = Robolectric.setupService((Class<? extends Service>) type);
                shown = ((InputMethodService) service).onCreateInputView();
            } else {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                shown = follow(intent).getWindow().getDecorView();
            }
            name = type.getSimpleName();
        }
        assertNotNull(shown);
        // For example, starting SettingsActivity writes target/start-SettingsActivity.png,
        // relative to the working directory.
        save(shown, new File("target", "start-" + name + ".png"));
        List<String> texts = new ArrayList<>();
        collectTexts(shown, texts);
        System.out.println("Shown: " + name + "\nTexts: " + texts);
    }

    /** Starts the intent's activity, then each activity that it starts in turn; returns the last. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // The cap of five starts stops the loop if activities keep starting one another.
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Draining the main looper runs posted work, such as a delayed start, before the next
            // started intent is read.
            ShadowLooper.idleMainLooper();
            System.out.println("Started: " + type.getName());
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component cannot be mapped to a class here, so it is printed and
            // ends the chain.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Then asks the system for: " + intent);
                intent = null;
            }
        }
        return activity;
    }

    private static void save(View view, File file) throws Exception {
        int width = 1080, height = 1920;
        // An activity's decor view is already laid out, but a bare input view has width 0. It is
        // measured exactly 1080 wide and at most 1920 tall, then laid out at its measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // The Math.max calls keep the size at least 1×1, because createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
