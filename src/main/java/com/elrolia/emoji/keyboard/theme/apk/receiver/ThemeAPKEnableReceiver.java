/*
 * Handles a broadcast asking to switch the keyboard theme, which carries a theme name, a type and
 * a package name that must start with com.emojis. Type 1 makes the package's resources the active
 * theme through a new APKRescourceUtil. Type 2 instead records the package's theme id and clears
 * any active helper. Both types resolve the keyboard state first. States 0 and 1 open the guide
 * activity and apply the theme. State 3 shows a toast, opens the main activity and applies the
 * theme only when it differs from the current one. Any other state is only logged.
 */
package com.elrolia.emoji.keyboard.theme.apk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.inputmethod.keyboard.f;
import com.elrolia.emoji.keyboard.ActiveActivity;
import com.elrolia.emoji.keyboard.MainShowActivity;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.apk.APKRescourceUtil;
import com.elrolia.emoji.keyboard.theme.apk.ThemePackageTracker;
import com.elrolia.emoji.keyboard.theme.apk.ThemeStateResolver;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.DebugLog;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

/**
 * 启用主题广播接收器。
 */
public class ThemeAPKEnableReceiver extends BroadcastReceiver {
	
	
	private static final String TAG = ThemeAPKEnableReceiver.class.getSimpleName();

	/**
	 * 启用主题的逻辑处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 主题名称
		String themeName = intent
				.getStringExtra("themeName");
		// A missing or empty name falls back to Theme, which is used only in the toast text.
		if (TextUtils.isEmpty(themeName))
			themeName = "Theme";
		
		String type = intent.getStringExtra("themeType");
		Log.i(TAG, "themeType:"+type);
		if ("1".equals(type)) {

			// 获取主题apk包名
			String themePackageName = intent.getStringExtra("themePackageName");
			if (themePackageName == null || !themePackageName.startsWith("com.emojis"))
				return;
			
			// Read before anything changes, so state 3 can tell reselecting the current package
			// apart from a switch.
			String lastPackageName = RatePrefs.getThemePackageName() ;
			
			// Registers the package with the tracker even when the state later keeps it from being
			// applied.
			ThemePackageTracker.getInstance().addThemePackage(themePackageName);
			int curState = ThemeStateResolver.resolveState();
			// Every theme change below is guarded on this being non-null; with null, only the
			// activity and toast steps run.
			Context themeContext = ThemeHelper.getPackageContext(themePackageName);
			switch (curState) {
			case 0:
			case 1: {
				// 跳转到引导页
				Intent userGuide = new Intent(context, ActiveActivity.class);
				userGuide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(userGuide);
				if (themeContext != null) {
					context.sendBroadcast(new Intent(
							"com.elrolia.emoji.keybaord.update.theme.action"));
					KeyboardUiManager.getInstance().reload();
					f.c();
					ActiveThemeManager.getInstance().setActiveUtil(
							new APKRescourceUtil(themeContext));
				}
			}
				break;
			case 3:
				// 提示当前状态
				Toast.makeText(context, themeName + " Enable",
						Toast.LENGTH_SHORT).show();
				Intent show = new Intent(context, MainShowActivity.class);
				show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(show);
				// For the same package, the helper is rebuilt only when none is active, for
				// example after clearActiveUtil dropped it. Otherwise the existing helper is kept
				// and nothing reloads.
				if (themePackageName.equals(lastPackageName)) {
					if (themeContext != null
							&& ActiveThemeManager.getInstance().getActiveUtil() == null) {
						context.sendBroadcast(new Intent(
								"com.elrolia.emoji.keybaord.update.theme.action"));
						KeyboardUiManager.getInstance().reload();
						f.c();
						ActiveThemeManager.getInstance().setActiveUtil(
								new APKRescourceUtil(themeContext));
					}
				} else {
				if (themeContext != null) {
					context.sendBroadcast(new Intent(
							"com.elrolia.emoji.keybaord.update.theme.action"));
					KeyboardUiManager.getInstance().reload();
					f.c();
					ActiveThemeManager.getInstance().setActiveUtil(
							new APKRescourceUtil(themeContext));
				      }
				}
				break;
			default:
				DebugLog.log(TAG, "error current keyboard state not normal");
				break;

			}

		} else if ("2".equals(type)) {
			// 获取主题apk包名
			String packageName = intent.getStringExtra("themePackageName");
			if (packageName == null || !packageName.startsWith("com.emojis"))
				return;

			// 当前键盘状态
			int curState = ThemeStateResolver.resolveState();
			Context themeContext = ThemeHelper.getPackageContext(packageName);
			switch (curState) {
			case 0:
			case 1: {
				// 跳转到引导页
				Intent userGuide = new Intent(context, ActiveActivity.class);
				userGuide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(userGuide);
				if (themeContext != null) {
	      			// Defaults to 0, so a failed lookup still records a theme id.
	      			String themeId = "0";
	    			try {
	    				themeId = ThemeHelper.getStringResource(
	    						themeContext, "foto_theme_id");
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	      			RatePrefs.setThemeId(themeId);
					// 更新键盘主题
					KeyboardUiManager.getInstance().reload();
					f.c();

					// 销毁之前主题使用的资源
					ActiveThemeManager.getInstance().clearActiveUtil();
					RatePrefs.setThemeExtra("");
					context.sendBroadcast(new Intent(
							"com.elrolia.emoji.keybaord.update.theme.action"));
				}
			}
				break;
			case 3:
				// 提示当前状态
				Toast.makeText(context, themeName + " Enable",
						Toast.LENGTH_SHORT).show();

				// 跳转到主菜单
				Intent show = new Intent(context, MainShowActivity.class);
				show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(show);
				// Compared with the package's theme id below; reselecting the theme already in use
				// changes nothing.
				String curTheme = RatePrefs.getThemeId();
				if (themeContext != null) {
	    			String themeId = "0";
	    			try {
	    				themeId = ThemeHelper.getStringResource(
	    						themeContext, "foto_theme_id");
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
					if (!themeId.equals(curTheme)) {
						RatePrefs.setThemeId(themeId);
						// 更新键盘主题
						KeyboardUiManager.getInstance().reload();
						f.c();
						// 销毁之前主题使用的资源
						ActiveThemeManager.getInstance().clearActiveUtil();
						RatePrefs.setThemeExtra("");
						context.sendBroadcast(new Intent(
								"com.elrolia.emoji.keybaord.update.theme.action"));
					}
				}
				break;
			default:
				DebugLog.log(TAG, "error current keyboard state not normal");
				break;
			}
			
		}
		
	}
	
}
