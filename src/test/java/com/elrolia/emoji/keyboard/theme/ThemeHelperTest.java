/*
 * Robolectric tests of ThemeHelper's parsing of the grouped theme config, and of how ThemeManager
 * stores custom themes. parseGroupThemes turns each label into a GroupThemeItem and each sub theme
 * into a CustomThemeItem. It looks built-in themes up by id among the stored themes. Custom themes
 * are written through insertCustomTheme and read back with getCustomThemes, after the built-in
 * ones.
 */
package com.elrolia.emoji.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    /**
     * The Hot label mixes a built-in theme that exists (id 2), one that does not (id 99), a
     * package theme (type 3), a link theme (type 4) and an unknown type 7. The ad label has no sub
     * themes, and the news label is of another type.
     */
    private static final String CONFIG = "{\"data\":["
            + "{\"labelName\":\"Hot\",\"labelType\":\"theme\",\"subThemes\":["
            + "{\"themeType\":\"0\",\"themeId\":\"2\"},"
            + "{\"themeType\":\"0\",\"themeId\":\"99\"},"
            + "{\"themeType\":\"3\",\"themeId\":\"30\",\"themeName\":\"Neon\",\"themePreview\":\"neon\","
            + "\"themePackageName\":\"com.emojis.theme.neon\",\"themeApkAdress\":\"http://store/neon\"},"
            + "{\"themeType\":\"4\",\"themeName\":\"Game\",\"themeDownloadUrl\":\"http://game\"},"
            + "{\"themeType\":\"7\"}]},"
            + "{\"labelName\":\"ad\",\"labelType\":\"ad\"},"
            + "{\"labelName\":\"Other\",\"labelType\":\"news\"}]}";

    @Test
    public void groupsTakeBuiltInThemesByIdAndBuildPackageAndLinkThemes() {
        ArrayList<GroupThemeItem> groups = ThemeHelper.parseGroupThemes(CONFIG);

        // Only two groups remain: the news label is dropped, and the ad label is kept with no
        // items.
        assertEquals(2, groups.size());
        GroupThemeItem hot = groups.get(0);
        assertEquals("Hot", hot.getTitle());
        // Three of the five sub themes remain, because id 99 finds no built-in theme and type 7 is
        // skipped.
        assertEquals(3, hot.getItems().size());
        CustomThemeItem builtIn = hot.getItems().get(0);
        assertEquals(2, builtIn.getThemeId());
        assertEquals(0, builtIn.getType());
        // A built-in entry carries only a type and an id; its name comes from the stored built-in
        // theme with that id.
        assertEquals("Blue", builtIn.getName());
        CustomThemeItem apk = hot.getItems().get(1);
        assertEquals(3, apk.getType());
        assertEquals(30, apk.getThemeId());
        // A package theme takes its preview, package name and apk address from the JSON, and the
        // address is read as its url.
        assertEquals("neon", apk.getPreviewUrl());
        assertEquals("com.emojis.theme.neon", apk.getPackageName());
        assertEquals("http://store/neon", apk.getUrl());
        assertEquals(4, hot.getItems().get(2).getType());
        assertEquals("http://game", hot.getItems().get(2).getUrl());
        assertEquals("ad", groups.get(1).getTitle());
        assertTrue(groups.get(1).getItems().isEmpty());
    }

    @Test
    public void groupsNeedAllBuiltInThemesStored() {
        // Overwriting the themes file with a single built-in theme makes the parse return no
        // groups at all, not just fewer themes.
        ThemeHelper.saveJsonFile(ThemeManager.THEMES_FILE, "[{\"themeId\":0,\"type\":0}]");

        assertTrue(ThemeHelper.parseGroupThemes(CONFIG).isEmpty());
    }

    @Test
    public void customThemeIsSavedAndReadBackInPlaceOfOneWithItsId() {
        int builtIn = ThemeManager.getInstance().getCustomThemes().size();
        CustomThemeItem item = new CustomThemeItem("/files/20001.png", "/files/20001.png", "Mine", 2, 20001, 3);
        item.setBackgroundPath("/files/20001_bg.png");
        ThemeManager.getInstance().insertCustomTheme(item);
        // A second insert with id 20001 replaces the first one in place. After the id changes to
        // 20002, inserting the same object adds a new entry.
        ThemeManager.getInstance().insertCustomTheme(new CustomThemeItem("/files/20001.png", "/files/20001.png", "Mine again", 2, 20001, 1));
        item.setName("Mine too");
        item.setThemeId(20002);
        ThemeManager.getInstance().insertCustomTheme(item);

        ArrayList<CustomThemeItem> themes = ThemeManager.getInstance().getCustomThemes();
        // So two entries follow the built-ins. The first is the replacement, with its own name and
        // parent id 1. The second is the 20002 theme with all its fields, background path
        // included.
        assertEquals(builtIn + 2, themes.size());
        CustomThemeItem replaced = themes.get(builtIn);
        assertEquals("Mine again", replaced.getName());
        assertEquals(1, replaced.getParentId());
        CustomThemeItem stored = themes.get(builtIn + 1);
        assertEquals(20002, stored.getThemeId());
        assertEquals(2, stored.getType());
        assertEquals(3, stored.getParentId());
        assertEquals("Mine too", stored.getName());
        assertEquals("/files/20001.png", stored.getPreviewUrl());
        assertEquals("/files/20001.png", stored.getPicMenu());
        assertEquals("/files/20001_bg.png", stored.getBackgroundPath());
    }
}
