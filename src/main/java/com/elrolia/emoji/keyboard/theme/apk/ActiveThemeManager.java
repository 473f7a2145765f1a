/*
 * Holds the one current theme resource helper in a singleton and exposes static forwarders that
 * return null or 0 while no helper is set. setActiveUtil stores the helper's theme id and package
 * name in RatePrefs and clears the stored extra. clearActiveUtil releases the helper's resources
 * and blanks the stored package name.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.elrolia.emoji.keyboard.utils.RatePrefs;

/**
 * 保存当前启用的主题APK资源
 */
public class ActiveThemeManager {

	private APKRescourceUtil activeUtil = null;

	public ActiveThemeManager() {
	}

	/**
	 * The holder class is initialized on the first getInstance call, so the instance is created
	 * exactly once.
	 */
	private static class InstanceHolder {
		public static final ActiveThemeManager INSTANCE = new ActiveThemeManager();
	}

	public static ActiveThemeManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public APKRescourceUtil getActiveUtil() {
		return activeUtil;
	}
	
	public void setActiveUtil(APKRescourceUtil rescourceUtil) {
		activeUtil = rescourceUtil;
		if(activeUtil != null) {
			String themeId = null;
			try {
				themeId = activeUtil.getThemeId();
			} catch (Exception e)  {
				e.printStackTrace();
				// If reading the id throws, theme id 0 is recorded instead.
				themeId = "0";
			}
			RatePrefs.setThemeId(themeId);
			RatePrefs.setThemePackageName(activeUtil.getPackageName());
			RatePrefs.setThemeExtra("");
		}
	}
	
	public void clearActiveUtil() {
		if(activeUtil != null) {
			activeUtil.release();
			activeUtil = null;
		}
		// Runs even when no helper was set, so the stored package name is always blanked.
		RatePrefs.setThemePackageName("");
	}

	/* forwarding methods */
	public static Drawable getDrawable(int resourceID) {
		APKRescourceUtil u = ActiveThemeManager.getInstance().getActiveUtil();
		return u == null ? null : u.getDrawable(resourceID);
	}

	public static StateListDrawable getKeyFeedbackDrawable() {
		APKRescourceUtil u = ActiveThemeManager.getInstance().getActiveUtil();
		return u == null ? null : u.getKeyFeedbackDrawable();
	}

	
	public static Drawable getDrawableByName(String drawableName) {
		APKRescourceUtil u = ActiveThemeManager.getInstance().getActiveUtil();
		return u == null ? null : u.loadDrawable(drawableName);
	}

	public static int getColorByName(String colorName) {
		APKRescourceUtil u = ActiveThemeManager.getInstance().getActiveUtil();
		return u == null ? 0 : u.getColorByName(colorName);
	}

}
