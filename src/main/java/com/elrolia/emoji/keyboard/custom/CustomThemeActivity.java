/*
 * Lets the user build a custom keyboard theme from a camera photo or an album image, set a
 * brightness overlay, pick a key template from a horizontal list, and save the result as the
 * active theme. Images go from the camera or picker to a crop screen and then to onActivityResult,
 * which decodes the cropped bitmap and stores it in the static CustomBackground.backgroundBitmap.
 * applyBackground then copies that bitmap into backgroundBitmap. The seek bar keeps brightness in
 * step with a translucent black or white overlay on the preview, and the theme list sets
 * selectedTheme. Saving composites background, overlay and template on a worker thread, writes the
 * files, registers the theme and records it in default shared preferences.
 */
package com.elrolia.emoji.keyboard.custom;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.android.inputmethod.common.CustomBackground;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.custom.model.CustomThemeOption;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.ThemeManager;
import com.elrolia.emoji.keyboard.theme.apk.ApkThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.BitmapUtils;
import com.elrolia.emoji.keyboard.utils.RotationUtils;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.elrolia.emoji.keyboard.utils.UriUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.fabric.sdk.android.Fabric;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CustomThemeActivity extends Activity implements
		OnClickListener {
	/**
	 * Request code passed to the crop screen started from cropCapturedPhoto, so cropped camera
	 * photos come back through the albumRequestCode case of onActivityResult, not through
	 * Crop.REQUEST_CROP.
	 */
	private final int albumRequestCode = 0x02;
	/**
	 * Request code for the camera capture; its result only starts the crop step.
	 */
	private final int cameraRequestCode = 0x03;
	private LinearLayout photoLayout, albumLayout;
	private TextView saveButton, defaultButton;
	private RelativeLayout rootLayout;
	private ImageView previewView;
	private SharedPreferences prefs;
	/**
	 * Crop height in dp; getCropHeight converts it to pixels for both the crop aspect and the
	 * maximum crop size.
	 */
	private final float cropDp = 259;
	private SeekBar brightnessSeekBar;
	private SimpleDraweeView templatePreview;

	// this parameter is used for seekbar for change brightness
	private final int maxProgress = 0xff + 0xff;
	/**
	 * Seek bar midpoint meaning no overlay: progress 0..255 darkens and 255..510 lightens, as
	 * colorHexForProgress maps it.
	 */
	private final int midProgress = 0xff;
	private final String zeroPercentText = "0%";
	private final int zeroValue = 0x00;
	private final int hexPadLimit = 0x0f;
	private final String blackHex = "000000";
	private final String whiteHex = "FFFFFF";
	/**
	 * Builds an ARGB string whose alpha is the distance from midProgress, white above the midpoint
	 * and black below it. Example: progress 300 gives alpha 45 = 0x2d, so "#2dFFFFFF"; progress 0
	 * gives alpha 255, so "#ff000000"; progress 255 gives "#00FFFFFF", which is fully transparent.
	 * Progress outside 0..510 returns an empty string.
	 */
	private String colorHexForProgress(int progress) {
		String hexString = "";
		if(progress>=midProgress && progress<=maxProgress)
		{
			int alpha = progress - midProgress;
			// pad e.g F to 0F
			if(alpha>=zeroValue && alpha <=hexPadLimit)
				hexString += "0"+Integer.toHexString(alpha);
			else 
				hexString += Integer.toHexString(alpha);
			hexString = "#" + hexString + whiteHex;
		}
		else if(progress<midProgress && progress >=zeroValue)
		{
			int alpha = midProgress - progress;
			// pad e.g F to 0F
			if(alpha>=zeroValue && alpha <=hexPadLimit)
				hexString += "0"+Integer.toHexString(alpha);
			else 
				hexString += Integer.toHexString(alpha);
			hexString = "#" + hexString + blackHex;
		}
		return hexString;

	}

	/**
	 * Created on the main thread with no explicit Looper, so handleMessage runs there. saveTheme's
	 * worker thread sends an empty message here so the loading dialog is dismissed from the UI
	 * thread. An IllegalArgumentException from dismiss is only printed.
	 */
	private Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * User image that the save step scales and composites; it is set from the saved path in
	 * onCreate or by applyBackground. createThemePreviewBitmap, createBackgroundBitmap and
	 * saveThemeFiles all read its config and size, so it must be set before saving.
	 */
	private Bitmap backgroundBitmap;
	private LoadingDialog loadingDialog = null;
	/**
	 * Rotation read from the source image before a crop starts and applied to the cropped bitmap
	 * when the result is decoded; 0 means no rotation.
	 */
	private int rotation;
	private LinearLayoutManager layoutManager;
	/**
	 * Template chosen in the list; its templateImageName and id go into the saved theme.
	 */
	private CustomThemeOption selectedTheme;
	private ArrayList<CustomThemeOption> themeItems;
	private RecyclerView themeRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// super.onCreate and setContentView; the custom title layout is applied right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_theme_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_theme_show);
		getWindow().setBackgroundDrawable(
				this.getResources().getDrawable(R.color.bkcolor));
		rootLayout = (RelativeLayout) findViewById(R.id.custom_theme_rl);
		rootLayout.setOnClickListener(this);
		previewView = (ImageView) findViewById(R.id.custom_theme_content_view);
		templatePreview = (SimpleDraweeView) findViewById(R.id.foto_custom_theme_template);
		templatePreview.setImageURI("res:///" + R.drawable.custom_theme_template_0);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Path stored by saveThemeFiles. When it is present, the last saved background is shown
		// again; an OutOfMemoryError while loading is ignored and leaves the preview without a
		// background.
		String dbPath = prefs.getString(
				"diy_background_path", "");
		// if there is a saved bg(bitmap), set it to bg
		if (!TextUtils.isEmpty(dbPath)) {
			
			try {
				backgroundBitmap = ThemeHelper
						.loadBitmap(dbPath);
				previewView.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			} catch (OutOfMemoryError error) {
				
			}
		}

		// related to themelist
		this.themeItems = ThemeHelper
				.parseThemePreviews(ThemeHelper.loadJson(this,
						"keyboard_custom_theme"));
		// The first parsed option is the default selection until the user taps another item.
		if (themeItems.size() > 0) {
			selectedTheme = themeItems.get(0);
		}

		themeRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		setupThemeList();

		brightnessSeekBar = (SeekBar) findViewById(R.id.bg_brightness_seekbar);
		// The listener updates brightness, the overlay and the percent label on each progress
		// change. brightnessText is only assigned on the next line, which works because the
		// listener needs it only once progress changes.
		brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
		brightnessText = (TextView) findViewById(R.id.custom_theme_bright_num);

		photoLayout = (LinearLayout) findViewById(R.id.ll_custom_theme_photo);
		albumLayout = (LinearLayout) findViewById(R.id.ll_custom_theme_album);
		defaultButton = (TextView) findViewById(R.id.tv_custom_theme_default);
		saveButton = (TextView) findViewById(R.id.tv_custom_theme_save);
		photoLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Paired with the destroy call in onDestroy.
		AdLoadingHelper.getInstance().loadAd(this, "YOUR_AD_PLACEMENT_ID");
	}

	/**
	 * Lays the theme options out as a single horizontal row over themeItems.
	 */
	private void setupThemeList() {
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		themeRecyclerView.setLayoutManager(layoutManager);
		ThemeAdapter mAdapter = new ThemeAdapter(this, themeItems);
		themeRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Adapter over the activity's themeItems list. Each cell shows an option's key image, and
	 * tapping a cell changes selectedTheme and the template preview.
	 */
	public class ThemeAdapter extends
			RecyclerView.Adapter<ThemeAdapter.ThemeItemHolder> {
		private ArrayList<CustomThemeOption> items;
		private LayoutInflater inflater;

		public ThemeAdapter(Context context, ArrayList<CustomThemeOption> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * create view
		 */
		@Override
		public ThemeItemHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return inflateViewHolder(parent, viewType);
		}

		/**
		 * bind datas
		 */
		@Override
		public void onBindViewHolder(ThemeItemHolder holder, int position) {
			bindThemeItem(holder, position);
		}

		public ThemeItemHolder inflateViewHolder(ViewGroup parent, int viewType) {
			View v = inflater.inflate(R.layout.custom_gridview_item, parent,
					false);
			ThemeItemHolder holder = new ThemeItemHolder(v);
			holder.keyImage = (ImageView) v.findViewById(R.id.key);
			return holder;
		}

		public void bindThemeItem(ThemeItemHolder holder, int position) {
			final CustomThemeOption option = items.get(position);
			int resId = ThemeHelper.getDrawableId(
					CustomThemeActivity.this, option.keyImageName);
			holder.keyImage.setImageResource(resId);
			
			holder.itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedTheme = option;
					int resId = ThemeHelper.getDrawableId(
							CustomThemeActivity.this, option.templateImageName);
					templatePreview.setImageURI("res:///"+resId);
					
				}
			});
		}

		/**
		 * Holds the key image view found once at inflation, so binding does not look it up again.
		 */
		public class ThemeItemHolder extends RecyclerView.ViewHolder {

			ImageView keyImage;

			public ThemeItemHolder(View itemView) {
				super(itemView);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad helper loaded in onCreate.
		AdLoadingHelper.getInstance().destroy();
	}

	/**
	 * Routes taps: photo and album start image capture or picking, default resets brightness, save
	 * persists the theme, and a tap on the root layout closes the screen with RESULT_OK.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_custom_theme_photo:

			// The camera path needs both storage and camera permissions, and nothing happens if
			// either is refused. prepareCropFile runs before launchCamera so the capture target
			// file exists and is empty.
			new RxPermissions(this)
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(@NonNull Boolean granted) {
							if (granted) {
								prepareCropFile();
								launchCamera();
							}
						}
					});

			break;
		case R.id.ll_custom_theme_album:
			// The album path recreates the capture file as well, then opens the picker; its result
			// arrives as Crop.REQUEST_PICK.
			prepareCropFile();
			pickImageFromAlbum();

			break;
		case R.id.tv_custom_theme_default:
			// Resetting to midProgress makes the overlay transparent and the label 0%, matching
			// what colorHexForProgress and the listener produce for 255.
			brightness = midProgress;
			brightnessSeekBar.setProgress(midProgress);
			brightnessText.setText(zeroPercentText);
			previewView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			break;
		case R.id.tv_custom_theme_save:
			saveTheme();
			break;

		// Returns custom_theme_result true without saving anything.
		case R.id.custom_theme_rl:
			Intent intent = new Intent();
			intent.putExtra("custom_theme_result", true);
			setResult(RESULT_OK, intent);
			finish();
		default:
			break;

		}
	}

	/**
	 * Shows the loading dialog on the UI thread, then does the bitmap work on a new thread. On
	 * success the dialog is dismissed through dismissHandler, RESULT_OK is set with
	 * custom_theme_result, the activity finishes and themes are reloaded. Any exception, including
	 * the RuntimeException that saveThemeFiles throws on memory or file errors, only dismisses the
	 * dialog and finishes, so no result is set.
	 */
	private void saveTheme() {
		loadingDialog = new LoadingDialog(CustomThemeActivity.this,
				R.string.foto_custom_theme_using, R.anim.frame);
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {

					saveThemeFiles();
					dismissHandler.sendEmptyMessage(0);
					Intent intent = new Intent();
					intent.putExtra("custom_theme_result", true);
					setResult(RESULT_OK, intent);
					CustomThemeActivity.this.finish();
					
					
					ApkThemeManager.getInstance().reloadThemes();
					KeyboardUiManager.getInstance().refreshTheme();
				} catch (Exception e) {
					e.printStackTrace();
					dismissHandler.sendEmptyMessage(0);
					CustomThemeActivity.this.finish();
				}
			}
		}.start();

	}

	/**
	 * Returns a 321x228 bitmap filled with the overlay color for the current brightness. It uses
	 * backgroundBitmap's config and matches the size of the scaled background it is drawn over.
	 */
	private Bitmap createThemePreviewBitmap() {

		Bitmap bmp = Bitmap.createBitmap(321,
				228, backgroundBitmap.getConfig());
		Canvas canvas = new Canvas(bmp);
		ColorDrawable color = new ColorDrawable(Color.parseColor(colorHexForProgress(brightness)));
		color.setBounds(0, 0, 321,
				228);
		color.draw(canvas);
		return bmp;
	}

	/**
	 * Builds the saved keyboard background: the user image stretched to 321x228 with separate x
	 * and y factors, so its aspect ratio is not kept, with the brightness overlay drawn on top.
	 * Example: a 1080x760 image scales by about 0.297 across and 0.3 down. Intermediate bitmaps
	 * are recycled, but output is not in the list and survives for the caller. An OutOfMemoryError
	 * returns null; other exceptions are logged and output is still returned.
	 */
	private Bitmap createBackgroundBitmap() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Bitmap output = null;
		Bitmap scaledBitmap = null;
		try {
			// base background bitmap is the user selected bitmap as original
			// rescale bg preview bitmap and redraw it on the canvas
			output = Bitmap.createBitmap(321,
					228, backgroundBitmap.getConfig());
			Canvas canvas = new Canvas(output);
			float scalePreviewWidth = 321.0F
					/ backgroundBitmap.getWidth();
			float scalePreviewHeight = 228.0F
					/ backgroundBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scalePreviewWidth, scalePreviewHeight);
			scaledBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0,
					backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
					matrix, true);
			bitmaps.add(scaledBitmap);

			canvas.drawBitmap(scaledBitmap, new Matrix(), null);

			// create bright preview bitmap and redraw it on the canvas
			// the output bitmap size is as the same as resized bg preview
			// bitmap
			Bitmap changeBrightnessbmp = createThemePreviewBitmap();
			bitmaps.add(changeBrightnessbmp);
			canvas.drawBitmap(changeBrightnessbmp, new Matrix(), null);

		} catch (OutOfMemoryError error) {
			recycleBitmaps(bitmaps);

			if (Fabric.j()) {
				Answers.getInstance().logCustom(
						new CustomEvent("insertCustomTheme:OutOfMemoryError"));

			}

			return null;
		} catch (Exception e) {
			if (Fabric.j()) {
				CrashlyticsCore.getInstance().logException(e);
			}

		}

		recycleBitmaps(bitmaps);

		return output;
	}

	/**
	 * Recycles each non-null bitmap that is not yet recycled, then requests a garbage collection;
	 * a null or empty list does nothing.
	 */
	private void recycleBitmaps(ArrayList<Bitmap> bitmaps) {
		if (bitmaps != null && bitmaps.size() > 0) {
			for (Bitmap bmp : bitmaps) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			System.gc();
		}
	}

	/**
	 * Composes the preview from background, overlay and scaled template and saves it. It then
	 * saves the template-free background from createBackgroundBitmap under a _bg name. Failures
	 * while composing or writing are rethrown as RuntimeException for saveTheme to catch. Finally
	 * the new theme is inserted, made current in preferences, the keyboard is refreshed and a
	 * theme update broadcast is sent.
	 */
	private void saveThemeFiles() {
		// extract and rescale preview and key bitmap from the preview template
		// and the background bitmap
		// create bright preview bitmap
		// save bright preview bitmap,background bitmap,and bg preview bitmap
		String previewPath = "";
		String bgPath = "";
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Bitmap output = null;
		Bitmap scaledBitmap = null;
		try {
			// base background bitmap is the user selected bitmap as original
			// rescale bg preview bitmap and redraw it on the canvas
			output = Bitmap.createBitmap(321,
					228, backgroundBitmap.getConfig());
			// output is in the recycle list, so it must be saved before the final recycleBitmaps
			// call.
			bitmaps.add(output);
			Canvas canvas = new Canvas(output);
			float scalePreviewWidth = 321.0F
					/ backgroundBitmap.getWidth();
			float scalePreviewHeight = 228.0F
					/ backgroundBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scalePreviewWidth, scalePreviewHeight);
			scaledBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0,
					backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
					matrix, true);
			bitmaps.add(scaledBitmap);

			canvas.drawBitmap(scaledBitmap, new Matrix(), null);

			// create bright preview bitmap and redraw it on the canvas
			// the output bitmap size is as the same as resized bg preview
			// bitmap
			Bitmap changeBrightnessbmp = createThemePreviewBitmap();
			bitmaps.add(changeBrightnessbmp);
			canvas.drawBitmap(changeBrightnessbmp, new Matrix(), null);

			// The template is drawn last so it lies on top of the background and the overlay.
			int resId = ThemeHelper.getDrawableId(
					CustomThemeActivity.this, selectedTheme.templateImageName);
			Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(),
					resId);
			bitmaps.add(templateBitmap);
			// Stretched into the same 321x228 box as the background, independently on each axis.
			float scaleWidth = 321.0F
					/ templateBitmap.getWidth();
			float scaleHeight = 228.0F
					/ templateBitmap.getHeight();
			Matrix templateMatrix = new Matrix();
			templateMatrix.postScale(scaleWidth, scaleHeight);
			scaledBitmap = Bitmap.createBitmap(templateBitmap, 0, 0,
					templateBitmap.getWidth(), templateBitmap.getHeight(),
					templateMatrix, true);
			bitmaps.add(scaledBitmap);

			canvas.drawBitmap(scaledBitmap, new Matrix(), null);

		} catch (OutOfMemoryError error) {
			recycleBitmaps(bitmaps);

			if (Fabric.j()) {
				Answers.getInstance().logCustom(
						new CustomEvent("insertCustomTheme:OutOfMemoryError"));

			}
			throw new RuntimeException(error);
		}
		// previewPath is written first. If createBackgroundBitmap returns null, bgPath stays empty
		// and the theme is stored without a background path.
		try {
			// save previewBitmap
			previewPath = BitmapUtils.saveBitmap(
					this.getApplicationContext(), output,
					BitmapUtils.customThemeId, Integer.toString(BitmapUtils.customThemeId));

			// save background bitmap path
			Bitmap changeBgbmp = createBackgroundBitmap();
			// Added so the background bitmap is recycled with the others once it has been written.
			bitmaps.add(changeBgbmp);
			if (changeBgbmp != null)
				bgPath = BitmapUtils.saveBitmap(
						this.getApplicationContext(), changeBgbmp,
						BitmapUtils.customThemeId, Integer.toString(BitmapUtils.customThemeId) + "_bg");

		} catch (IOException e) {
			recycleBitmaps(bitmaps);
			if (Fabric.j()) {
				Answers.getInstance().logCustom(
						new CustomEvent("saveCustomBgFile:IOException"));
			}
			throw new RuntimeException(e);
		}

		// The preview path is passed twice. The selected option's id must parse as an integer,
		// otherwise Integer.valueOf throws and saveTheme's catch handles it.
		CustomThemeItem item = new CustomThemeItem(previewPath,
				previewPath, this.getString(R.string.foto_theme_customize),
				2, BitmapUtils.customThemeId,
				Integer.valueOf(selectedTheme.id));
		item.setBackgroundPath(bgPath);
		ThemeManager.getInstance().insertCustomTheme(item);

		// Stores the new theme id as current, plus the background path that onCreate reloads next
		// time.
		prefs.edit()
				.putString("pref_keyboard_layout_20110916",
						item.getThemeId() + "").apply();
		prefs.edit().putString("diy_background_path",
				item.getBackgroundPath()).apply();
		KeyboardUiManager.getInstance().refreshTheme();
		sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
		// Runs only after both saves, because recycling output earlier would leave nothing to
		// write.
		recycleBitmaps(bitmaps);
		
		// delete the temporary file created for the camera and crop
		File file = new File("/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg");
		if (file.exists())
			file.delete();

	}

	private void pickImageFromAlbum() {
		Crop.pickImage(this);
	}

	/**
	 * Asks a camera app to write the photo into the shared custom.jpg file. From Android N a
	 * FileProvider content URI is used, because file URIs can't be handed to other apps there.
	 * With no camera app the event is logged and nothing else happens.
	 */
	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
		File file = new File("/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.elrolia.emoji.keybaord.fileprovider", file)
                : Uri.fromFile(file));
		try {
			startActivityForResult(intent, cameraRequestCode);
		} catch (ActivityNotFoundException e) {
			if (Fabric.j()) {
				Answers.getInstance().logCustom(
						new CustomEvent("ActivityNotFoundException:"
								+ MediaStore.ACTION_IMAGE_CAPTURE));
			}

		}
	}

	/**
	 * Makes sure the capture directory exists, replacing a plain file of that name, and leaves an
	 * empty custom.jpg in it, deleting any older one first. Creation failures are only logged. It
	 * also clears the static CustomBackground.backgroundBitmap reference.
	 */
	private void prepareCropFile() {
		File cropFile = new File(
				"/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg");
		if (!cropFile.exists()) {
			File customDir = new File(
					"/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom");
			if (!customDir.exists()) {
				customDir.mkdirs();
			} else if(!customDir.isDirectory()){
				customDir.delete();
				customDir.mkdirs();
			}

			try {
				cropFile.createNewFile();
			} catch (IOException e) {
				if (Fabric.j()) {
					Answers.getInstance()
							.logCustom(
									new CustomEvent(
											"one IOException:/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom"));
				}
			}

		} else {
			cropFile.delete();
			try {
				cropFile.createNewFile();
			} catch (IOException e) {
				if (Fabric.j()) {
					Answers.getInstance()
							.logCustom(
									new CustomEvent(
											"two IOException:/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom"));
				}
			}
		}

		CustomBackground.backgroundBitmap = null;
	}

	/**
	 * Screen width is read from the display only while the shared CustomBackground.screenWidth is
	 * negative; after that the cached value is returned.
	 */
	private int getScreenWidth()
	{
		if(CustomBackground.screenWidth<0)
			CustomBackground.screenWidth =((WindowManager)
				getApplicationContext()
					.getSystemService(Service.WINDOW_SERVICE))
						.getDefaultDisplay()
							.getWidth();
		return CustomBackground.screenWidth;
	}

	/**
	 * Pixel height for the crop, converted from cropDp through ScreenUtils.dpToPx.
	 */
	private int getCropHeight()
	{
		return ScreenUtils.dpToPx(getApplicationContext(), cropDp);
	}

	/**
	 * Crops the captured photo into a temp file with a screen-width-to-crop-height aspect, capped
	 * at that size. rotation is read from the original before the crop starts. The crop is started
	 * with albumRequestCode, so decodeCroppedBitmap handles its result. An IOException while
	 * creating the temp file is logged and no crop starts.
	 */
	private void cropCapturedPhoto() {

		try {
			File tempFile = File.createTempFile("corp", ".jpg");
			Uri destinationUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
	                ? FileProvider.getUriForFile(this, "com.elrolia.emoji.keybaord.fileprovider", tempFile)
	                : Uri.fromFile(tempFile);

					File originalCustomFile = new File(
							"/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg");

					Uri sourceUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
			                ? FileProvider.getUriForFile(this, "com.elrolia.emoji.keybaord.fileprovider", originalCustomFile)
			                : Uri.fromFile(originalCustomFile);
				
					rotation = RotationUtils.readRotation("/mnt/sdcard/com.elrolia.emoji.keybaord/files/share/custom/custom.jpg");

					Crop builder = Crop.of(
								sourceUri, destinationUri);
					builder.withAspect(
							this.getScreenWidth(),
							this.getCropHeight());
					builder.withMaxSize(getScreenWidth(),
							 getCropHeight());
					builder.start(this, albumRequestCode);
		} catch (IOException e) {
			if (Fabric.j()) {
				Answers.getInstance().logCustom(
						new CustomEvent("ActivityNotFoundException:CROP"));
			}

		}

	}

	/**
	 * Opens the crop output URI, decodes it and applies rotation when it is non-zero. Returns null
	 * when there is no intent or output URI, and on IOException or OutOfMemoryError;
	 * try-with-resources closes the stream.
	 */
	private Bitmap decodeCroppedBitmap(Intent data) {
		Bitmap bmp = null;
		if (data != null) {
			Uri resultUri = Crop.getOutput(data);

			if (resultUri != null) {
				try (InputStream input = getApplicationContext().getContentResolver().openInputStream(resultUri)) {

					bmp = BitmapFactory.decodeStream(input);
	                if (rotation!= 0) {
	                	bmp= RotationUtils.rotate(bmp, this.rotation);
					}
	
				}catch (IOException ex) {
					return null;
				}catch(OutOfMemoryError error)
				{
					return null;
				}
			}
		}
		return bmp;

	}

	/**
	 * Recycles and clears the shared background bitmap so a new one can replace it; does nothing
	 * when it is null or already recycled.
	 */
	private void recycleBackground() {
		if (CustomBackground.backgroundBitmap != null && !CustomBackground.backgroundBitmap.isRecycled()) {
			CustomBackground.backgroundBitmap.recycle();
			CustomBackground.backgroundBitmap = null;
			System.gc();
		}
	}

	/**
	 * Crops an album pick into the cache file named cropped. The file path is looked up as a
	 * document URI, then a content URI, then a file URI, stopping at the first non-empty result,
	 * to read rotation; with no path, rotation is 0. The crop starts with Crop's default request
	 * code, so its result reaches handleCropResult.
	 */
	private void cropPickedImage(Uri sourceUri) {
		File cropFile = new File(getCacheDir(), "cropped");
		Uri destinationUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.elrolia.emoji.keybaord.fileprovider", cropFile)
                : Uri.fromFile(cropFile);
		String path = UriUtils.getPathFromDocumentUri(this, sourceUri);
		if (TextUtils.isEmpty(path)) {
			path= UriUtils.getPathFromContentUri(this, sourceUri);
		}
		if (TextUtils.isEmpty(path)) {
			path= UriUtils.getPathFromFileUri(this, sourceUri);
		}
		if (!TextUtils.isEmpty(path)) {
			rotation = RotationUtils.readRotation(path);
		} else {
			rotation = 0;

		}

		Crop builder;
		if (rotation != 0) {
			builder = Crop.of(sourceUri,
					destinationUri);
		} else {
			builder = Crop.of(sourceUri,
					destinationUri);
		}
		builder.withAspect(getScreenWidth(), getCropHeight());
		builder.withMaxSize(getScreenWidth(), getCropHeight());
		builder.start(this);

	}

	/**
	 * On RESULT_OK loads the cropped bitmap, rotates it if needed and makes it the shared
	 * background, recycling the old one. I/O, memory and security errors are swallowed, but
	 * applyBackground still runs and shows whatever CustomBackground holds. Crop.RESULT_ERROR
	 * shows the crop's error message in a toast.
	 */
	private void handleCropResult(int resultCode, Intent result) {

		if (resultCode == Activity.RESULT_OK) {
			try {

				Uri cropUri = Crop.getOutput(result);

				Bitmap backbmp = MediaStore.Images.Media.getBitmap(
						getContentResolver(), cropUri);
				if (rotation != 0) {
					backbmp = RotationUtils.rotate(backbmp, rotation);
					Log.e("aaaaa","handleCrop: "+rotation);
				}

				// remove the previous bg bitmap(default or not)
				CustomBackground.hasCustomBackground = true;
				recycleBackground();

				CustomBackground.backgroundBitmap = backbmp;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			} catch (SecurityException e) {
			}

			applyBackground();
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Starts at the midpoint, so the overlay is transparent until the seek bar moves.
	 */
	private int brightness = midProgress;
	private TextView brightnessText;
	private String brightnessLabel = "";
	/**
	 * Keeps brightness, the overlay and the label in step. Label example: progress 300 gives
	 * 45*100/255 = 17 with integer division, so 17%; progress 0 gives -100%, and progress 510
	 * gives 100%. A color that fails to parse is only logged.
	 */
	private OnSeekBarChangeListener brightnessListener = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			brightness = progress;
			try {
				previewView.setImageDrawable(new ColorDrawable(Color.parseColor(colorHexForProgress(progress))));
			} catch (IllegalArgumentException error) {
				Log.i("wrong_color", "color");
			}
			if (progress >= midProgress) {
				brightnessLabel = Integer.toString((progress - midProgress)
						* 100 / midProgress)
						+ "%";
			} else if (progress < midProgress) {
				brightnessLabel = "-"
						+ Integer
								.toString((midProgress - progress) * 100 / midProgress)
						+ "%";
			}
			brightnessText.setText(brightnessLabel);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Only when hasCustomBackground is set, copies the shared bitmap into backgroundBitmap, which
	 * the save step reads, and shows it behind the overlay.
	 */
	private void applyBackground() {
		CustomBackground.getInstance();
		if (CustomBackground.hasCustomBackground) {
			CustomBackground.getInstance();
			backgroundBitmap = CustomBackground.backgroundBitmap;
			CustomBackground.getInstance();
			previewView.setBackgroundDrawable(new BitmapDrawable(
					CustomBackground.backgroundBitmap));
		}

	}

	/**
	 * Dispatches by request code: camera results go to cropCapturedPhoto, picks to
	 * cropPickedImage, and Crop.REQUEST_CROP to handleCropResult, while albumRequestCode carries
	 * the cropped camera photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case albumRequestCode:
		
			if (resultCode == RESULT_OK) {

				Bitmap bmp = decodeCroppedBitmap(data);
				// A cropped bitmap is accepted only if it is non-null, not equal to the current
				// shared bitmap, and no taller than the screen width. For example, with a 1080 px
				// wide screen, a 777 px tall crop passes.
				if (bmp != null && !bmp.equals(CustomBackground.backgroundBitmap)
						&& bmp.getHeight() <= this.getScreenWidth()) {
					// remove the previous bg bitmap(default or not)
					CustomBackground.hasCustomBackground = true;
					recycleBackground();
					CustomBackground.backgroundBitmap = bmp;
					applyBackground();
				}
			}
			
			break;
		case cameraRequestCode:
			if (resultCode == RESULT_OK) {
				cropCapturedPhoto();
			}
			break;
		case Crop.REQUEST_PICK: {
			if (data != null) {
				cropPickedImage(data.getData());
			}
			break;
		}
		case Crop.REQUEST_CROP:
			if (data != null) {
				handleCropResult(resultCode, data);
			}
			break;
		default:
			break;
		}

	}

}
