/*
 * Scans the installed packages and registers every package whose name starts with the theme
 * prefix. It does not filter the scan otherwise.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import android.content.pm.PackageInfo;

import com.elrolia.emoji.keyboard.ImeApplication;

/**
 * The installed theme APKs: reloadThemes reads them from the package manager into the
 * ThemePackageTracker, which keeps them up to date on package changes.
 */
public class ApkThemeManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final ApkThemeManager INSTANCE = new ApkThemeManager();

	public static ApkThemeManager getInstance() {
		return INSTANCE;
	}

	public void reloadThemes() {
		// Flag 0 asks for basic package info only, which is enough to read the name.
		for (PackageInfo info : ImeApplication.getInstance().getPackageManager().getInstalledPackages(0)) {
			if (info.packageName != null && info.packageName.startsWith("com.emojis")) {
				ThemePackageTracker.getInstance().addThemePackage(info.packageName);
			}
		}
	}
}
