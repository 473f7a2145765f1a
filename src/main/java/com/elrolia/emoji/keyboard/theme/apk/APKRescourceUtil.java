/*
 * Wraps a Context and looks up drawables, colors and strings by resource name in that context's
 * package, returning null or 0 when a name is missing or the lookup fails. The constructor eagerly
 * loads every entry of the fixed name table into a parallel Drawable array, and callers read it by
 * index through getDrawable. Any other name is looked up again on each call. The key-feedback
 * StateListDrawable is built once and cached. release empties the array and drops the context,
 * after which lookups return null, 0 or an empty theme id.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.elrolia.emoji.keybaord.R;

public class APKRescourceUtil {
	private Context context;
	private StateListDrawable cachedStateDrawable;
	/**
	 * Position i in this table is the index getDrawable(i) answers with, so inserting or
	 * reordering entries shifts every caller's index; for example getDrawable(0) yields
	 * btn_keyboard_key and getDrawable(5) yields foto_close_keyboard.
	 */
	private static final String[] resourceNames = new String[] {
			"btn_keyboard_key",
			"btn_keyboard_key_functional",
			"btn_keyboard_key_popup",
			"btn_keyboard_key_space",
			"keyboard_popup_panel_background",
			
			"foto_close_keyboard",
			"foto_delete_icon",
			"foto_enter_icon",
			"foto_shift_off_icon",
			"foto_shift_on_icon",
			
			"foto_theme_background",
			"foto_more_bg_icon",
			"foto_line_vertical",
			
			"foto_smile_on_icon",
			"foto_smile_off_icon",
			
			"foto_facekeyboard_off_face",
			"foto_facekeyboard_on_face",
			"foto_heart_on_icon",
			"foto_heart_off_icon",
			"foto_pic_normal_on_icon",
			"foto_pic_normal_off_icon",
			"foto_ads_icon",
			"foto_ads_normal_icon",
			"fun_line_vertical",
			"close_candidate_icon",
			"foto_background_tab",
			"foto_language_switch_key",
			"sym_keyboard_zwnj",
			"sym_keyboard_zwj",
			"sym_keyboard_search",
			"sym_keyboard_smiley",
			"sym_keyboard_tab",
			
			"setting_index_theme",
			"setting_index_language",
			"setting_index_rate_us",
			"setting_index_setting",
		    "setting_index_theme_back"
			};
	
	/**
	 * Same length as resourceNames; a slot stays null when its name has no drawable in the
	 * package.
	 */
	protected Drawable[] drawables = new Drawable[resourceNames.length];
	
	public APKRescourceUtil(Context c) {
		this.context = c;
		loadDrawables();
	}
	
	
	public void loadDrawables() {
		for (int i = 0; i < resourceNames.length; i++) {
			drawables[i] = loadDrawable(resourceNames[i]);
		}
	}
	
	/**
	 * Resolves the name as a drawable identifier in the context's package, and identifier 0 means
	 * no such resource, which leaves the result null. Exceptions and OutOfMemoryError are printed
	 * and swallowed, so failure always shows up as null.
	 */
	public Drawable loadDrawable(String resourceName) {
		Drawable drawable = null;
		if (context == null || resourceName == null) {
            return null;
        }
        Resources resources = null;
        try {
        	PackageManager packageManager = context.getPackageManager();
        	resources = packageManager.getResourcesForApplication(context.getPackageName());
        	int id = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
            if (id != 0) {
            	drawable = resources.getDrawable(id);
            }
		} catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        
        return drawable;
	}
	
	/**
	 * Same lookup for the color type; 0 is both the not-found and the failure value, so a caller
	 * cannot tell a missing color from one whose value is 0.
	 */
	public int getColorByName(String colorName) {
		int ret = 0;
		if (context == null || colorName == null) {
            return ret; 
        }
		Resources resources = null;
        try {
        	PackageManager packageManager = context.getPackageManager();
        	resources = packageManager.getResourcesForApplication(context.getPackageName());
        	
        	int id = resources.getIdentifier(colorName, "color", context.getPackageName());
        	if (id != 0) {
        		ret = resources.getColor(id);
        	}
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return ret;
	}
	
	/**
	 * Bounds-checked against the name table: -1 or resourceNames.length returns null instead of
	 * throwing.
	 */
	public Drawable getDrawable(int resouceID) {
		if (resouceID >= 0 && resouceID < resourceNames.length) {
			return drawables[resouceID];
		}
		return null;
	}
	
	/**
	 * After release the null context makes this return null, even when a cached drawable exists.
	 */
	public StateListDrawable getKeyFeedbackDrawable() {
		if (context == null) {
			return null;
		}
		
		if (cachedStateDrawable != null) {
			return cachedStateDrawable;
		}
		
		cachedStateDrawable 	= new StateListDrawable();
		Drawable leftfeedback 	= loadDrawable("keyboard_key_feedback_left_background");
		Drawable leftmorefeedback 	= loadDrawable("keyboard_key_feedback_left_more_background");
		Drawable rightmorefeedback 	= loadDrawable("keyboard_key_feedback_right_more_background");
		Drawable rightfeedback 	= loadDrawable("keyboard_key_feedback_right_background");
		Drawable feedback 	 	= loadDrawable("keyboard_key_feedback_background");
		Drawable morefeedback   = loadDrawable("keyboard_key_feedback_more_background");
		
		// Each pair is added only when both drawables exist. The more-keys entry goes first
		// because a StateListDrawable picks the first matching entry; reversed, a left-edge key
		// with more keys would match the plain left-edge entry.
		if (leftfeedback != null && leftmorefeedback != null) {
			cachedStateDrawable.addState(new int[] { R.attr.state_left_edge, R.attr.state_has_morekeys }, leftmorefeedback);
			cachedStateDrawable.addState(new int[] { R.attr.state_left_edge }, leftfeedback);
		}
		
		if (rightmorefeedback != null && rightfeedback != null) {
			cachedStateDrawable.addState(new int[] { R.attr.state_right_edge, R.attr.state_has_morekeys }, rightmorefeedback);
			cachedStateDrawable.addState(new int[] { R.attr.state_right_edge }, rightfeedback);
		}
		
		if (morefeedback != null && feedback != null) {
			cachedStateDrawable.addState(new int[] { R.attr.state_has_morekeys }, morefeedback);
			// The empty state set matches every key, so it must stay last as the fallback.
			cachedStateDrawable.addState(new int[] { }, feedback);
		}
		return cachedStateDrawable;
	}
	
	/**
	 * 获取apk包名
	 */
	public String getPackageName() {
		if (context == null) {
			return null;
		} else {
			return context.getPackageName();
		}
	}
	
	
	
	/**
	 * Same lookup for the string type. Unlike the drawable and color lookups, it does not catch
	 * Error.
	 */
	public String getStringByName(String stringName) {
	    String ret = null;
		if (context == null || stringName == null) {
            return ret; 
        }
		Resources resources = null;
        try {
        	PackageManager packageManager = context.getPackageManager();
        	resources = packageManager.getResourcesForApplication(context.getPackageName());
        	
        	int id = resources.getIdentifier(stringName, "string", context.getPackageName());
        	if (id != 0) {
        		ret = resources.getString(id);
        	}
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return ret;
	}
	
	/**
	 * 获取主题ID
	 */
	public String getThemeId() {
		String id = getStringByName("foto_theme_id");
		// Empty string instead of null, so callers need no null check.
		return id == null ? "" : id;
	}
	
	/**
	 * 主题切换时释放内存
	 */
	public void release() {
	    // getDrawable still answers by index afterwards but yields null, and the null context
	    // empties every name-based lookup.
	    for (int i = 0; i < drawables.length; i++) {
			drawables[i] = null;
		}
	    context = null;
	}
	
}
