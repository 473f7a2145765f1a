package com.elrolia.emoji.keyboard.utils;

/** Intent extra names and fixed values shared by the screens and the keyboard. */
public class ExtraKeys {

    /** Boolean extra for ActiveActivity: open the settings screen instead of the home screen. */
    public static final String OPEN_SETTING = "open_setting";

    /** The messenger that pictures are shared to as files instead of typed as links. */
    public static final String PICTURE_SHARE_PACKAGE = "com.whatsapp";

    /** Lowercased language tags that the keyboard has layouts for. */
    public static final String[] SUPPORTED_LANGUAGES = {
            "en", "en_us", "en_gb", "es", "fr", "de", "it", "pt", "pt_br", "ru", "tr", "in", "ar"
    };
}
