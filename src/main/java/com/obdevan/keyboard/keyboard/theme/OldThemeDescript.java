/*
 * Holds a skin record in an older numbering, with string id and param fields and its own type
 * codes, and converts it into a NewThemeDescript. The conversion maps each old type onto a new one
 * and moves id or param1 into the new index, imageUri or extra field; unknown types yield null.
 */
package com.obdevan.keyboard.keyboard.theme;

import com.lantatix.common.data.GSONData;

/**
 * 키보드의 스킨 정보를 저장하기 위한 구조체
 *
 */
public class OldThemeDescript extends GSONData {
    /**
     * Old type codes; some numbers mean something else in NewThemeDescript (1001 is gallery here
     * but default image there), so a stored type must be converted, not copied.
     */
    public static final int TYPE_NONE = -9999;
    public static final int TYPE_CAMERA = 1000;
    public static final int TYPE_GALLERY = 1001;
    public static final int TYPE_DEF_IMAGE = 1002;
    public static final int TYPE_DDAY_COLOR_THEME = 1003;
    public static final int TYPE_BRAIN_PUB_THEME = 1004;

    public String id;
    public String name;
    public String param1;
    public String param2;
    public String icon;

    public int type;

    public NewThemeDescript toNewThemeDescript() {
        NewThemeDescript descript = new NewThemeDescript();

        // Camera and gallery records both become gallery themes with param1 as the image URI.
        switch (type) {
            case TYPE_CAMERA:
                descript.type = NewThemeDescript.TYPE_GALLERY;
                descript.imageUri = param1;
                break;
            case TYPE_GALLERY:
                descript.type = NewThemeDescript.TYPE_GALLERY;
                descript.imageUri = param1;
                break;
            case TYPE_DEF_IMAGE:
                descript.type = NewThemeDescript.TYPE_DEF_IMAGE;
                // id must parse as an integer from 0 to 2 to get a drawable; e.g. id "1" gives
                // @drawable/libkbd_default_bg_kbd_2, while other or unparseable ids keep index but
                // leave imageUri empty.
                descript.index = id;
                try {
                    int n = Integer.valueOf(descript.index);
                    if (n >= 0 && n < 3)
                        descript.imageUri = "@drawable/libkbd_default_bg_kbd_" + (n + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_DDAY_COLOR_THEME:
                descript.type = NewThemeDescript.TYPE_DESIGN_COLOR_THEME;
                try {
                    // Only the five listed ids are given a new index; any other number, or an
                    // unparseable id, leaves index empty while the type is still set.
                    int n = Integer.valueOf(id);
                    if (n == 9999)
                        descript.index = String.valueOf(25);
                    else if (n == 10000)
                        descript.index = String.valueOf(19);
                    else if (n == 10001)
                        descript.index = String.valueOf(1);
                    else if (n == 10002)
                        descript.index = String.valueOf(2);
                    else if (n == 10003)
                        descript.index = String.valueOf(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_BRAIN_PUB_THEME:
                descript.type = NewThemeDescript.TYPE_BRAIN_PUB;
                // The archive path moves from param1 into extra, the same field
                // fromBrainPubZipFile fills.
                descript.imageUri = "";
                descript.extra = param1;
                break;
            default:
                // Unrecognised old types, including TYPE_NONE, produce no descriptor.
                return null;
        }
        return descript;
    }
}
