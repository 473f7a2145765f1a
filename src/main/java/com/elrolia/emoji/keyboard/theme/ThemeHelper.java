/*
 * Static helpers behind the keyboard's theme features. They save and load JSON files in the
 * application's files directory, falling back to bundled assets. They also convert between JSON
 * and the theme, emoji and preview model objects, load bitmaps, resolve resources by name and
 * start outside activities. There is no mutable shared state; the file-based methods all work
 * through the application singleton's files directory. `saveJsonFile` writes `<name>.json`, and
 * `loadJson` or `readJsonFile` read it back by the same bare name. The parsers are lenient:
 * missing keys leave fields unset, and errors are printed and partial results returned rather than
 * thrown.
 */
package com.elrolia.emoji.keyboard.theme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;


import com.android.inputmethod.keyboard.ThemeIdStore;
import com.elrolia.emoji.keyboard.ImeApplication;
import com.elrolia.emoji.keyboard.custom.model.CustomThemeOption;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiItem;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeHelper {

    /**
     * Log tag, equal to the class's simple name.
     */
    public static final String TAG = ThemeHelper.class.getSimpleName();

    /**
     * Concatenating the `File` with an empty string yields its path string, which callers join
     * with "/" or pass as a parent directory.
     */
    public static String getFilesDirPath() {
        return "" + ImeApplication.getInstance().getFilesDir();
    }

    /**
     * Builds one `EmojiItem` per array element and copies only the keys that are present. A null
     * input returns an empty list. If element 3 of 5 fails to parse, the two items already added
     * are still returned and the rest are dropped, because the catch sits outside the loop.
     */
    public static ArrayList<EmojiItem> parseEmojiList(String json) {

        ArrayList<EmojiItem> items = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); ++i) {
                    EmojiItem item = new EmojiItem();
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("id")) {
                        item.setId(object.getInt("id"));
                    }
                    if (object.has("type")) {
                        item.setType(object.getInt("type"));
                    }
                    if (object.has("name")) {
                        item.setName(object.getString("name"));
                    }
                    // The JSON key `previewUrl` is stored as the item's icon name, not under a URL
                    // field.
                    if (object.has("previewUrl")) {
                        item.setIconName(object.getString("previewUrl"));
                    }
                    items.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Copies an asset to the files directory under the same relative name, overwriting any
     * existing file there. For example, the asset "themes/a.json" goes to
     * `<filesDir>/themes/a.json`. That directory must already exist, otherwise opening the output
     * stream throws and the exception is only printed.
     */
    public static void copyAssetToFiles(String name) {
        InputStream is = null;
        FileOutputStream fos = null;
        AssetManager manager = ImeApplication.getInstance().getAssets();
        try {
            is = manager.open(name);
            // The destination path mirrors the asset name exactly, so a name containing slashes
            // needs matching subdirectories.
            String dst = getFilesDirPath() + "/" + name;
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1024-byte chunks until `read` returns -1 at end of stream, writing only
            // `count` bytes so a short final chunk adds no stale data.
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            is.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The finally block closes both streams on every path, including when `open` or the
            // output stream constructor threw and one of them is still null.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes `jsonContent` to `<fName>.json` in the app's private files directory, where `fName`
     * is passed without the extension. Failures are printed, not reported to the caller.
     */
    public static void saveJsonFile(String fName, String jsonContent) {

        File jsonFile = new File(ImeApplication.getInstance().getFilesDir(), fName + ".json");
        // The old file is removed first, so if opening the output then fails, no earlier copy
        // remains and `loadJson` falls back to the bundled asset.
        if (jsonFile.exists()) {
            jsonFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = ImeApplication.getInstance().openFileOutput(fName + ".json", Context.MODE_PRIVATE);
            // Encodes with the platform default charset.
            fos.write(jsonContent.getBytes(Charset.defaultCharset()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the saved copy of `<name>.json` when one exists, otherwise whatever
     * `ScreenUtils.readAsset` gives for the asset of the same name. A read error on an existing
     * saved file yields "" and does not fall back to the asset.
     */
    public static String loadJson(Context context, String name) {

        File jsonFile = new File(ThemeHelper.getFilesDirPath(), name + ".json");
        if (!jsonFile.exists()) {
            return ScreenUtils.readAsset(context, name + ".json");
        } else {
            FileInputStream fis = null;
            try {
                fis = ImeApplication.getInstance().openFileInput(name + ".json");
                // The buffer is sized from `available()` and filled by a single `read`, then
                // decoded as UTF-8.
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                return new String(bytes, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same read as `loadJson`, but with no asset fallback: a missing saved file or a read error
     * returns "".
     */
    public static String readJsonFile(String jsonFile) {

        File file = new File(ThemeHelper.getFilesDirPath(), jsonFile + ".json");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = ImeApplication.getInstance().openFileInput(jsonFile + ".json");
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                return new String(bytes, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }


    /**
     * Decodes an image file from an absolute path. It returns null when the file does not exist,
     * when `BitmapFactory` cannot decode it, or when decoding runs out of memory, since that error
     * is caught and `bm` stays null.
     */
    public static Bitmap loadBitmap(String imgPath) {

        File file = new File(imgPath);
        Bitmap bm = null;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                bm = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (OutOfMemoryError e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    /**
     * Looks up a drawable resource id by name under a fixed package name. It returns 0 when
     * `getIdentifier` finds nothing or when the lookup throws, so callers must treat 0 as "not
     * found".
     */
    public static int getDrawableId(Context context, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, "drawable", "com.elrolia.emoji.keybaord");
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * URLs that do not match `Patterns.WEB_URL` are ignored silently, with no intent and no log.
     */
    public static void openUrl(Context context, String url) {

        if (Patterns.WEB_URL.matcher(url).matches()) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` work from a non-Activity context such
            // as a service or application context. Without it, Android throws when starting an
            // activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Any failure to start, including having no app that can view the URL, is logged
                // and swallowed.
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "cannot open brower download application");
            }
        }
    }

    /**
     * Starts the screen that handles the intent action of a customize tab tile.
     */
    public static void performAction(Context context, String action) {
        Intent intent = new Intent(action);
        // The new-task flag is needed for the same non-Activity context reason as in `openUrl`.
        // Here only `ActivityNotFoundException` is caught, so other failures reach the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + action);
        }
    }

    /**
     * Serializes each theme with the seven keys that `parseThemeItems` reads, so name, ids, image
     * paths and type survive a round trip. Package name and URL are not written. An item whose
     * `put` throws is left out of the array and the rest are still written.
     */
    public static String themeListToJson(ArrayList<CustomThemeItem> items) {

        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); ++i) {
            CustomThemeItem item = items.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("themeName", item.getName());
                object.put("themeId", item.getThemeId());
                object.put("parentId", item.getParentId());
                object.put("picbackground", item.getBackgroundPath());
                object.put("picMenu", item.getPicMenu());
                object.put("picPre", item.getPreviewUrl());
                object.put("type", item.getType());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Inverse of `themeListToJson`. A `JSONException` is caught per element, so a bad element is
     * skipped and later ones are still parsed. Keys that are absent leave the item's defaults in
     * place.
     */
    public static List<CustomThemeItem> parseThemeItems(JSONArray array) {

        List<CustomThemeItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                // Elements are cast directly to `JSONObject`, so the array is expected to hold
                // only objects.
                JSONObject object = (JSONObject) array.get(i);
                CustomThemeItem item = new CustomThemeItem();
                if (object.has("picbackground")) {
                    item.setBackgroundPath(object.getString("picbackground"));
                }
                if (object.has("picPre")) {
                    item.setPreviewUrl(object.getString("picPre"));
                }
                if (object.has("picMenu")) {
                    item.setPicMenu(object.getString("picMenu"));
                }
                if (object.has("themeName")) {
                    item.setName(object.getString("themeName"));
                }
                if (object.has("parentId")) {
                    item.setParentId(object.getInt("parentId"));
                }
                if (object.has("themeId")) {
                    item.setThemeId(object.getInt("themeId"));
                }
                if (object.has("type")) {
                    item.setType(object.getInt("type"));
                }
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Builds a context for another installed package so that its resources can be read. It returns
     * null when `packageName` is null or the package is not installed.
     */
    public static Context getPackageContext(String packageName) {

        Context c = null;
        if (packageName != null) {
            try {
                // `CONTEXT_IGNORE_SECURITY` lets the context be created even when that package's
                // code runs under a different security setting than the keyboard.
                c = ImeApplication.getInstance().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * Reads the `data` array of a preview response into `CustomThemeOption` objects. A root that
     * does not parse, including a null string, gives an empty list. A failure partway through
     * keeps the options already added, because the single catch is outside the loop.
     */
    public static ArrayList<CustomThemeOption> parseThemePreviews(String json) {

        ArrayList<CustomThemeOption> options = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    CustomThemeOption item = new CustomThemeOption();
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("themeId")) {
                        // The id is kept as a string here, unlike the integer ids in
                        // `parseThemeItems`.
                        item.id = object.getString("themeId");
                    }
                    if (object.has("themePreview")) {
                        item.keyImageName = object.getString("themePreview");
                    }
                    if (object.has("background")) {
                        item.templateImageName = object.getString("background");
                    }
                    options.add(item);
                }
            }

        } catch (Exception e) {

        }
        return options;
    }

    /**
     * Builds the grouped theme list from a server-style response and merges in local themes.
     * Parsing runs only when the theme manager already holds at least
     * `ThemeIdStore.THEME_IDS.length` custom themes; otherwise the result is an empty list. Any
     * exception stops the parse but returns the groups completed before it.
     */
    public static ArrayList<GroupThemeItem> parseGroupThemes(String json) {

        ArrayList<GroupThemeItem> groupItems = new ArrayList<>();
        if (json != null) {
            ArrayList<CustomThemeItem> localThemes = ThemeManager.getInstance().getCustomThemes();
            if (localThemes != null && localThemes.size() >= ThemeIdStore.THEME_IDS.length) {
                Map<String, CustomThemeItem> localsMap = new HashMap<>();
                for (int i = 0; i < localThemes.size(); ++i) {
                    CustomThemeItem item = localThemes.get(i);
                    // Keyed by the theme id as a string, so it can be looked up directly with the
                    // JSON `themeId` string for local entries.
                    localsMap.put("" + item.getThemeId(), item);
                }
                try {
                    JSONObject root = new JSONObject(json);
                    if (root.has("data")) {
                        JSONArray array = root.getJSONArray("data");
                        for (int i = 0; i < array.length(); ++i) {

                            GroupThemeItem groupTheme = new GroupThemeItem();
                            JSONObject groupThemeObject = array.getJSONObject(i);
                            if (groupThemeObject.has("labelName")) {
                                groupTheme.setTitle(groupThemeObject.getString("labelName"));
                            }
                            if (groupThemeObject.has("labelType")) {

                                String labelType = groupThemeObject.getString("labelType");
                                // A "theme" group is added even without `subThemes`, with its
                                // items left unset. An "ad" group is added with only its title.
                                // Any other label type, or a group without `labelType`, is
                                // dropped.
                                if ("theme".equals(labelType)) {
                                    if (groupThemeObject.has("subThemes")) {
                                        ArrayList<CustomThemeItem> themes = new ArrayList<>();
                                        JSONArray subThemes = groupThemeObject.getJSONArray("subThemes");
                                        for (int j = 0; j < subThemes.length(); ++j) {
                                            JSONObject themeObject = subThemes.getJSONObject(j);
                                            if (themeObject.has("themeType")) {

                                                String themeType = themeObject.getString("themeType");
                                                // Type "0" refers to a built-in theme and reuses the
                                                // local item. For example, themeId "5" adds the
                                                // local theme whose id is 5. An unknown id is
                                                // skipped, but a missing `themeId` key throws and
                                                // ends the whole parse.
                                                if ("0".equals(themeType)) {
                                                    CustomThemeItem localTheme = localsMap.get(themeObject.getString("themeId"));
                                                    if (localTheme != null) {
                                                        themes.add(localTheme);
                                                    }
                                                } else if ("3".equals(themeType)) {
                                                    // Type "3" describes a theme shipped as a separate
                                                    // app, with a package name and an install address.
                                                    // The preview image also serves as its menu picture.
                                                    CustomThemeItem item = new CustomThemeItem();
                                                    item.setType(3);
                                                    if (themeObject.has("themeId")) {
                                                        // A non-numeric `themeId` throws
                                                        // `NumberFormatException`, which the outer catch for
                                                        // `Exception` handles by ending the parse.
                                                        item.setThemeId(Integer.valueOf(themeObject.getString("themeId")));
                                                    }
                                                    if (themeObject.has("themeName")) {
                                                        item.setName(themeObject.getString("themeName"));
                                                    }
                                                    if (themeObject.has("themePreview")) {
                                                        item.setPreviewUrl(themeObject.getString("themePreview"));
                                                        item.setPicMenu(themeObject.getString("themePreview"));
                                                    }
                                                    if (themeObject.has("themePackageName")) {
                                                        item.setPackageName(themeObject.getString("themePackageName"));
                                                    }
                                                    if (themeObject.has("themeApkAdress")) {
                                                        item.setUrl(themeObject.getString("themeApkAdress"));
                                                    }
                                                    themes.add(item);
                                                } else if ("4".equals(themeType)) {
                                                    // Type "4" is a downloadable theme and gets no theme
                                                    // id. Sub-themes of any other type, or without
                                                    // `themeType`, are skipped.
                                                    CustomThemeItem item = new CustomThemeItem();
                                                    item.setType(4);
                                                    if (themeObject.has("themeName")) {
                                                        item.setName(themeObject.getString("themeName"));
                                                    }
                                                    if (themeObject.has("themePreview")) {
                                                        item.setPreviewUrl(themeObject.getString("themePreview"));
                                                    }
                                                    if (themeObject.has("themeDownloadUrl")) {
                                                        item.setUrl(themeObject.getString("themeDownloadUrl"));
                                                    }
                                                    themes.add(item);
                                                }
                                            }
                                        }
                                        groupTheme.setItems(themes);
                                    }
                                    groupItems.add(groupTheme);
                                } else if ("ad".equals(labelType)) {
                                    groupItems.add(groupTheme);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Groups added before the failing element remain in `groupItems` and are
                    // returned.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return groupItems;
    }

    /**
     * Resolves a string resource by name in the caller's own package, for example "theme_title".
     * It returns null for a null context or name, an unknown name (id 0), or any lookup failure.
     */
    public static String getStringResource(Context context, String name) {

        String string = null;
        if (context != null && name != null) {
            try {
                Resources resources = context.getPackageManager()
                        .getResourcesForApplication(
                                context.getPackageName());
                int id = resources.getIdentifier(name, "string", context.getPackageName());
                if (id != 0) {
                    string = resources.getString(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * Maps a locale tag to an entry of `ExtraKeys.SUPPORTED_LANGUAGES`. It tries the full tag
     * first, then the part before the first underscore, and returns null if neither matches. For
     * example, "pt_BR" becomes "pt_br"; if that is not listed, "pt" is tried.
     */
    public static String matchSupportedLocale(String currentLanguage) {
        // Lowercasing with the default locale before comparing means the supported entries are
        // expected in lower case. A null argument throws here.
        currentLanguage = currentLanguage.toLowerCase();
        for (int i = 0; i < ExtraKeys.SUPPORTED_LANGUAGES.length; i++) {
            if (ExtraKeys.SUPPORTED_LANGUAGES[i].equals(currentLanguage)) {
                return currentLanguage;
            }
        }

        // Only the first underscore counts, so "zh_hans_cn" falls back to "zh".
        if (currentLanguage.contains("_")) {
            currentLanguage = currentLanguage.substring(0, currentLanguage.indexOf('_'));
            for (int i = 0; i < ExtraKeys.SUPPORTED_LANGUAGES.length; i++) {
                if (ExtraKeys.SUPPORTED_LANGUAGES[i].equals(currentLanguage)) {
                    return currentLanguage;
                }
            }
        }

        return null;
    }
}
