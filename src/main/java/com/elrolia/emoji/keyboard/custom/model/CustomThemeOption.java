/*
 * A plain holder with public fields, filled from the config and read by the custom theme screen;
 * it has no behaviour.
 */
package com.elrolia.emoji.keyboard.custom.model;

/**
 * A key template of the custom theme screen, from the bundled keyboard_custom_theme config: the
 * built-in theme id it stands for, the drawable shown in the template list and the drawable laid
 * over the photo.
 */
public class CustomThemeOption {

    public String id;
    public String keyImageName;
    public String templateImageName;
}
