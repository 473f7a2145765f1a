/*
 * Keeps an in-memory list of installed theme packages and reacts to package install and removal
 * actions. When a removed package starts with com.emojis and matches the stored active theme
 * package, it sends a theme update broadcast, releases the active resource helper and resets the
 * stored theme id to 0.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import android.content.Intent;
import android.text.TextUtils;

import com.elrolia.emoji.keyboard.ImeApplication;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import java.util.ArrayList;

/**
 * 主题安装卸载监测类。
 * 监控安装的主题以及当前主题uninstall情况
 */
public class ThemePackageTracker {
	
	private static ThemePackageTracker instance = null;
	private ArrayList<String> themePackages;
	
	public static ThemePackageTracker getInstance() {
		if(instance == null) {
			instance = new ThemePackageTracker();
		}
		return instance;
	}
	
	public ThemePackageTracker() {
		themePackages = new ArrayList<String>();
	}
	
	public void onPackageChanged(String action, String packageName) {
		if(Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if(packageName != null && packageName.startsWith("com.emojis") && !themePackages.contains(packageName)) {
				themePackages.add(packageName);
			}
		}
		if(Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// Removal from the list happens for any name, before the prefix check.
			themePackages.remove(packageName);
			if(packageName != null && packageName.startsWith("com.emojis") ) {
				String activePackageName = RatePrefs.getThemePackageName();
			    if(packageName.equals(activePackageName)) {
			    	ImeApplication.getInstance().sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
					ActiveThemeManager.getInstance().clearActiveUtil();
			    	RatePrefs.setThemeId("0");
			    }
			}
			
		}
	}
	
	public void addThemePackage(String packageName) {
		// Skips null, empty and already-listed names, so the list never holds duplicates. Unlike
		// onPackageChanged, it applies no com.emojis prefix check.
		if(!TextUtils.isEmpty(packageName) && !themePackages.contains(packageName)) {
			themePackages.add(packageName);
		}
	}

}
