package com.jalvano.feature.data;

/**
 * Describes a keyboard theme: its kind (type), id and name, the index of a built-in theme, the image it
 * uses and an extra value (e.g. the theme file's address).
 */
public class ThemeDescript {
    public int type;
    public String id;
    public String name;
    public String index;
    public String imageUri;
    public String extra;
}
