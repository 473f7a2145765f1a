/*
 * Hosts the app's main screen. It has a five-tab ViewPager linked to a TabLayout, a toolbar whose
 * home button opens a left drawer menu, and an activation container that stays visible until the
 * input method is both enabled and selected. onCreate loads the default shared preferences, wires
 * the pager, toolbar and drawer through initViews, then refreshes activation with updateImeStatus.
 * The same refresh runs again on every window focus change. Activation flags are kept in static
 * fields of ActivationState rather than in the activity, and the drawer rows come from the
 * parallel icons and titles arrays.
 */
package com.elrolia.emoji.keyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.android.inputmethod.latin.utils.an;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.adapter.TitledFragmentAdapter;
import com.elrolia.emoji.keyboard.custom.CustomizeThemeFragment;
import com.elrolia.emoji.keyboard.emoji.EmojiFragment;
import com.elrolia.emoji.keyboard.font.FontSelectFragment;
import com.elrolia.emoji.keyboard.sound.PreviewFragment;
import com.elrolia.emoji.keyboard.ui.LanguageSettingActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeSecondActivity;
import com.elrolia.emoji.keyboard.utils.ActivationHelper;
import com.elrolia.emoji.keyboard.utils.ActivationState;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

public class MainShowActivity extends android.support.v7.app.AppCompatActivity implements
        View.OnClickListener {
	private String className = this.getClass().getSimpleName();
	private ViewPager viewPager;
	private LinearLayout activeImeContainer;
	private DrawerLayout drawerLayout;
	private TabLayout tabLayout;
	private Toolbar toolbar;
	private ListView drawerList;
	private SharedPreferences preferences;

	/**
	 * Fetched by updateImeStatus and null before its first run, which is why hideKeyboard checks
	 * it.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * Begun in setupViewPager and committed in onBackPressed when the activity exits; null until
	 * setupViewPager runs.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_show_activity);
		// Must be loaded before updateImeStatus, which may pass it to
		// ActivationHelper.promptImeSwitch.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// initViews must come first: updateImeStatus sets the visibility of activeImeContainer,
		// which is still null until initViews looks it up.
		initViews();
		updateImeStatus();
	}

	/**
	 * Uses the toolbar's window token and does nothing until updateImeStatus has fetched the
	 * manager. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
	 */
	public void hideKeyboard() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The receiving activity must read the two ints under the same extra keys, toggle_action and
	 * toggle_extra. Calling overridePendingTransition(0, 0) straight after startActivity turns off
	 * the switch animation.
	 */
	public void openPreview(int toggleAction, int toggleExtra) {
		Intent intent = new Intent(MainShowActivity.this,
                PreviewKeyboardInTabEmojiActivity.class);
		intent.putExtra("toggle_action", toggleAction);
		intent.putExtra("toggle_extra", toggleExtra);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the activation container is handled here; clicks on any other view fall through and
		// are ignored.
		switch (v.getId()) {
		case R.id.active_ime:
			NetworkUtils.activateIme(this);
			break;

		default:
			break;
		}
	}




	/**
	 * The pager gets its adapter before setupToolbar links the TabLayout to it, so tabs are built
	 * from the five fragment titles. drawerLayout must be found before setupToolbar, which builds
	 * the drawer toggle from it.
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.main_show_viewpager);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		activeImeContainer = (LinearLayout) findViewById(R.id.active_ime);
		activeImeContainer.setOnClickListener(this);
		setupViewPager();
		setupToolbar();
		setupDrawer();

	}

	private void setupDrawer() {
		MainMenuAdapter adapter = new MainMenuAdapter();
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the icons and titles arrays: settings, language,
				// keyboard height, rate. Reordering those arrays means reordering these cases.
				// Each branch closes the drawer only if it is open.
				switch (position) {
				case 0:
					Intent settingsIntent = new Intent(MainShowActivity.this,
							SettingsActivity.class);
					startActivity(settingsIntent);
					if (drawerLayout.isDrawerOpen(drawerList))
						drawerLayout.closeDrawers();
					break;
				case 1:
					Intent languageSettingIntent = new Intent(
							MainShowActivity.this,
							LanguageSettingActivity.class);
					languageSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(languageSettingIntent);
					if (drawerLayout.isDrawerOpen(drawerList))
						drawerLayout.closeDrawers();
					break;

				case 2:
                    Intent heightIntent = new Intent(MainShowActivity.this, KeyboardHeightActivity.class);
                    // SINGLE_TOP makes an instance already at the top of the stack receive this
                    // intent instead of a second copy being created.
                    heightIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(heightIntent);
                    if (drawerLayout.isDrawerOpen(drawerList)) {
                        drawerLayout.closeDrawers();
                    }
                    break;
				case 3:
					openRateScreen();
					if (drawerLayout.isDrawerOpen(drawerList))
						drawerLayout.closeDrawers();
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs whenever the window gains or loses focus, for example after returning from system
		// settings. Exceptions are printed and swallowed so a failed refresh cannot crash the
		// screen.
		try {
			updateImeStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// The rate screen variant is picked at random once and then remembered.
	private void openRateScreen() {
		boolean showFirst = false;
		if (RatePrefs.isRateVariantChosen()) {
			showFirst = RatePrefs.isFirstRateVariant();
		} else {
			// On the first call the variant is picked at random: Math.random()*100 gives 0 to 99,
			// and an even number picks the first screen (42 gives the first, 57 the second). Both
			// prefs are then saved, so later calls take the earlier branch.
			int rand = (int) (Math.random() * 100);
			showFirst = rand % 2 == 0;
			RatePrefs.setFirstRateVariant(showFirst);
			RatePrefs.setRateVariantChosen(true);
		}
		if (showFirst) {
			startActivity(new Intent(this, RateImeFirstActivity.class));
		} else {
			startActivity(new Intent(this, RateImeSecondActivity.class));
		}
	}

	private void updateImeStatus() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The boolean results of an.a and an.b are copied into ActivationState.imeEnabled and
		// imeSelected, which drive the container's visibility below.
		if (an.a(this, inputMethodManager)) {
			ActivationState.imeEnabled = true;
		} else {
			ActivationState.imeEnabled = false;
		}
		if (an.b(this, inputMethodManager)) {
			ActivationState.imeSelected = true;
		} else {
			ActivationState.imeSelected = false;
		}
		// The container is hidden only when both flags are true. If the input method is enabled
		// but not selected and pendingImeSwitch is set, promptImeSwitch is scheduled 100 ms later.
		if (ActivationState.imeEnabled) {
			if (ActivationState.imeSelected) {
				activeImeContainer.setVisibility(View.GONE);
			} else {
				if (ActivationState.pendingImeSwitch) {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
						    ActivationHelper.promptImeSwitch(MainShowActivity.this,
									preferences, inputMethodManager);
						}
					}, 100);
					// Cleared right after posting so that later focus changes don't queue further
					// prompts; the runnable already posted still runs.
					ActivationState.pendingImeSwitch = false;
				}
				activeImeContainer.setVisibility(View.VISIBLE);
			}
		} else {
			activeImeContainer.setVisibility(View.VISIBLE);
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

    private void setupViewPager() {
        // Kept in a field so that onBackPressed can commit it on exit.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets the tab order, and each tab's title comes from the
        // string resource given with it.
        adapter.addFragment(new RecommendFragment(), getResources().getString(R.string.foto_setting_index_theme));
        adapter.addFragment(new CustomizeThemeFragment(), getResources().getString(R.string.foto_theme_customize));
        adapter.addFragment(new EmojiFragment(), getResources().getString(R.string.emoji));
        adapter.addFragment(new PreviewFragment(), getResources().getString(R.string.sound));
        adapter.addFragment(new FontSelectFragment(), getResources().getString(R.string.font));
        viewPager.setAdapter(adapter);
    }

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The menu_list drawable replaces the up arrow; the drawer toggle created below handles
		// taps on it.
		actionBar.setHomeAsUpIndicator(R.drawable.menu_list);
		actionBar.setDisplayHomeAsUpEnabled(true);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

		android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, 0, 0);

		// syncState matches the indicator to the drawer's current state. Adding the toggle as a
		// drawer listener keeps the indicator in step with later opens and closes.
		toggle.syncState();
		drawerLayout.addDrawerListener(toggle);
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is closed does the activity exit:
		// it commits the held transaction allowing state loss, tells AdLoadingHelper about the
		// exit, then does the default back handling.
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawers();
		} else {
			if (fragmentTransaction != null) {
				fragmentTransaction.commitNowAllowingStateLoss();
			}
			AdLoadingHelper.getInstance().onExit();
			super.onBackPressed();
		}
	}

	/**
	 * icons and titles are parallel arrays: index n gives row n's icon and text. getCount uses
	 * titles.length, so both arrays need the same length and the order the click switch expects.
	 */
	private int[] icons = new int[] { R.drawable.sym_keyboard_settings_lxx_light,
			R.drawable.sym_keyboard_language_switch_lxx_light,
			R.drawable.keyboard_height_icon, R.drawable.rateus };
	private int[] titles = new int[] { R.string.foto_setting_index_setting,
			R.string.foto_setting_index_language, R.string.keyboard_height_str,
			R.string.foto_setting_index_rate_us };

	private class MainMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the string resource id as a boxed int, not the title text.
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row takes its icon and title from the same index in the two arrays, and its tag
			// is set to the title's resource id.
			View view = getLayoutInflater().inflate(
					R.layout.main_show_activity_list_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_imageView);
			TextView textView = (TextView) view
					.findViewById(R.id.item_textview);
			imageView.setImageResource(icons[position]);
			textView.setText(getResources().getString(titles[position]));
			view.setTag(titles[position]);
			return view;
		}

	}
}
