/*
 * Robolectric tests that drive the custom-theme screen from start to end. An image comes from the
 * album picker or the camera and goes to android-crop's CropImageActivity with an output uri. The
 * crop result becomes the static CustomBackground bitmap shown in the preview. Results are fed
 * back with ShadowActivity.receiveResult in the order the activity starts screens, so each test
 * takes the next started intent before answering it. Saving writes a new CustomThemeItem,
 * preferences and a broadcast, and finishes with a result flag; the brightness seek bar tints the
 * preview with a colour overlay.
 */
package com.elrolia.emoji.keyboard.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.inputmethod.common.CustomBackground;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.ThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomThemeActivityTest {

    /**
     * The fixed file the camera is told to write to. The photo test opens it directly to add EXIF
     * orientation, which only works because the camera intent's EXTRA_OUTPUT uri resolves to this
     * file.
     */
    private static final String PHOTO = "/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg";

    private ActivityController<CustomThemeActivity> controller;
    private CustomThemeActivity activity;

    @Before
    public void setUp() {
        // CustomBackground keeps its state in static fields that outlive a single test, so they
        // are reset before the activity is built. A leftover bitmap would make the later
        // assertNull and assertSame checks meaningless.
        CustomBackground.backgroundBitmap = null;
        CustomBackground.hasCustomBackground = false;
        CustomBackground.screenWidth = -1;
        // setup() runs create, start, resume and visible, so views can be clicked right away.
        controller = Robolectric.buildActivity(CustomThemeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The redraw action lives on the KeyboardUiManager singleton. Clearing it keeps one test's
        // latch or counter from being called by the next test.
        KeyboardUiManager.getInstance().setRedrawAction(null);
    }

    @Test
    public void albumImageIsCroppedToTheKeyboardAndSavedAsTheCustomTheme() throws Exception {
        // A 600×400 JPEG in the cache dir is the picked image; its file uri becomes the data of
        // the picker result.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        write(new FileOutputStream(picked), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);

        activity.findViewById(R.id.ll_custom_theme_album).performClick();
        // The album tap starts a GET_CONTENT picker for a result. Answering it with RESULT_OK and
        // the picked uri makes the activity start the crop screen next.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop request must use this request code and a 320:259 aspect; the crop returned
        // below has exactly that size.
        assertEquals(6709, crop.requestCode);
        assertEquals(320, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(259, crop.intent.getIntExtra("aspect_y", 0));
        // cropDone writes the bitmap to the crop's output uri and returns it. The activity then
        // sets hasCustomBackground and shows the same Bitmap instance as the preview background,
        // which assertSame checks by identity.
        cropDone(crop, Bitmap.createBitmap(320, 259, Bitmap.Config.ARGB_8888));
        assertTrue(CustomBackground.hasCustomBackground);
        assertSame(CustomBackground.backgroundBitmap,
                ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.custom_theme_content_view)).getBackground()).getBitmap());

        // the third template and a lighter background, then save
        RecyclerView templates = (RecyclerView) activity.findViewById(R.id.id_recyclerview_horizontal);
        // Its adapter position, 2, is what comes back as the saved item's parentId. Progress 300
        // lightens the background; the seek bar test shows how progress maps to the overlay.
        templates.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((SeekBar) activity.findViewById(R.id.bg_brightness_seekbar)).setProgress(300);
        // Saving is expected to call the redraw action twice. The latch lets the test wait for
        // both calls, because the work runs on another thread and would not finish by idling the
        // main looper alone.
        CountDownLatch saved = new CountDownLatch(2);
        KeyboardUiManager.getInstance().setRedrawAction(saved::countDown);
        activity.findViewById(R.id.tv_custom_theme_save).performClick();
        // While saving runs, a LoadingDialog is shown whose loading image is a three-frame
        // AnimationDrawable.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals(3, ((AnimationDrawable) ShadowDialog.getLatestDialog().findViewById(R.id.loadingIv).getBackground())
                .getNumberOfFrames());
        assertTrue(saved.await(20, TimeUnit.SECONDS));
        // Idling runs what the save posted back to the main thread; the dialog and finish checks
        // below depend on it.
        shadowOf(Looper.getMainLooper()).idle();

        // Index 4 is the first entry after the four built-in themes. The saved theme has type 2,
        // the first custom id 10000, and the chosen template as its parent.
        CustomThemeItem item = ThemeManager.getInstance().getCustomThemes().get(4);
        assertEquals(2, item.getType());
        assertEquals(10000, item.getThemeId());
        assertEquals(2, item.getParentId());
        Bitmap preview = android.graphics.BitmapFactory.decodeFile(item.getPreviewUrl());
        // The preview and background files are decoded back from the paths stored in the item.
        // They are 321 wide rather than the 320×259 crop, and the preview is 228 high.
        assertEquals(321, preview.getWidth());
        assertEquals(228, preview.getHeight());
        assertEquals(321, android.graphics.BitmapFactory.decodeFile(item.getBackgroundPath()).getWidth());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Applying the theme stores the theme id as a string under the layout key and the
        // background file path under diy_background_path. It then broadcasts the theme update
        // action, which is the first broadcast of this test.
        assertEquals("10000", prefs.getString("pref_keyboard_layout_20110916", null));
        assertEquals(item.getBackgroundPath(), prefs.getString("diy_background_path", null));
        assertEquals("com.elrolia.emoji.keybaord.update.theme.action",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // Once done, the dialog is dismissed, and the activity finishes with RESULT_OK and
        // custom_theme_result set to true.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("custom_theme_result", false));
    }

    @Test
    public void photoAsksForCameraAndStorageThenItsCropIsTurnedUpright() throws Exception {
        activity.findViewById(R.id.ll_custom_theme_photo).performClick();
        // Tapping photo without permissions requests them, and the requested list must include
        // CAMERA.
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // the system's permission screen, and no camera yet
        assertEquals(42, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Nothing else was started, because the camera only launches once the permissions are
        // held.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Granting alone starts nothing. Pausing and resuming lets the activity see the granted
        // permissions and start the camera intent.
        controller.pause().resume();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo, taken sideways, to the given output
        write(activity.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);
        // The tag is written straight into PHOTO. The activity must read this orientation when the
        // crop comes back.
        ExifInterface exif = new ExifInterface(PHOTO);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // The camera returns RESULT_OK with no data, so the activity must rely on the output
        // location it chose itself.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // A 300×200 crop comes back as a 200×300 background. The photo's 90-degree EXIF rotation
        // is applied to the cropped bitmap, which swaps width and height.
        cropDone(crop, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertEquals(200, CustomBackground.backgroundBitmap.getWidth());
        assertEquals(300, CustomBackground.backgroundBitmap.getHeight());
    }

    @Test
    public void croppedPhotoIsTakenOnlyIfNewAndNoTallerThanTheScreenIsWide() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_custom_theme_photo).performClick();
        // Permissions are granted before the tap, so the first started activity is the camera and
        // can be answered at once. No photo file is written, yet the crop screen is still started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // A crop 320 high is accepted as the background.
        cropDone(crop, Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        Bitmap taken = CustomBackground.backgroundBitmap;
        assertEquals(320, taken.getHeight());

        // Reusing the same crop request with a 321-high image leaves the earlier bitmap in place,
        // which is checked by identity.
        cropDone(crop, Bitmap.createBitmap(320, 321, Bitmap.Config.ARGB_8888));
        assertSame(taken, CustomBackground.backgroundBitmap);
        // no output: the background stays
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertSame(taken, CustomBackground.backgroundBitmap);
    }

    @Test
    public void cropErrorOfAPickedImageIsShown() {
        activity.findViewById(R.id.ll_custom_theme_album).performClick();
        // The picked uri points at no readable content; only the crop result matters in this test.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        // The crop screen answers with result code 404 and a Throwable under error. The activity
        // shows that throwable's message in a toast and sets no background.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                404, new Intent().putExtra("error", new RuntimeException("bad image")));
        assertNull(CustomBackground.backgroundBitmap);
        assertEquals("bad image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarDarkensOrLightensWithItsPercentAndDefaultResets() {
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.bg_brightness_seekbar);
        TextView label = (TextView) activity.findViewById(R.id.custom_theme_bright_num);
        ImageView preview = (ImageView) activity.findViewById(R.id.custom_theme_content_view);

        // The expected values fit a progress centred on 255. The percent is (progress − 255) × 100
        // / 255 cut toward zero, so 300 gives 17 and 250 gives −1. The overlay alpha is |progress
        // − 255|, white above 255 (300 → 0x2d) and black below it (250 → 0x05, 0 → 0xff).
        seekBar.setProgress(300);
        assertEquals("17%", label.getText().toString());
        assertEquals(0x2dFFFFFF, ((ColorDrawable) preview.getDrawable()).getColor());
        seekBar.setProgress(0);
        assertEquals("-100%", label.getText().toString());
        assertEquals(0xff000000, ((ColorDrawable) preview.getDrawable()).getColor());
        seekBar.setProgress(250);
        assertEquals("-1%", label.getText().toString());
        assertEquals(0x05000000, ((ColorDrawable) preview.getDrawable()).getColor());

        // Default puts progress back to 255, the zero point, which shows 0% and a fully
        // transparent overlay.
        activity.findViewById(R.id.tv_custom_theme_default).performClick();
        assertEquals(255, seekBar.getProgress());
        assertEquals("0%", label.getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) preview.getDrawable()).getColor());

        // a tap outside the panel closes the screen with custom_theme_result
        activity.findViewById(R.id.custom_theme_rl).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("custom_theme_result", false));
    }

    /** What android-crop's screen does: writes the cropped image to the output and returns it. */
    private void cropDone(ShadowActivity.IntentForResult crop, Bitmap bitmap) throws Exception {
        // The output uri is taken from the crop request itself, so the image lands where the
        // activity will read it. The result carries the same uri under EXTRA_OUTPUT; a result
        // without it leaves the background unchanged.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(activity.getContentResolver().openOutputStream(output), bitmap, Bitmap.CompressFormat.PNG);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static void write(OutputStream out, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        // Quality 100 only matters for JPEG. The stream is closed here so the data is complete
        // before the activity reads it.
        bitmap.compress(format, 100, out);
        out.close();
    }
}
