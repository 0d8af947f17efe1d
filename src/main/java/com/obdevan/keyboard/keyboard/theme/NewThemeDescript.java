/*
 * Describes one keyboard skin: a type code chosen from the TYPE_ constants, the index, imageUri,
 * name, extra and id fields inherited from ThemeDescript, and the key and crop settings declared
 * here. fromZipFile dispatches on the type and, for the brain-pub type only, hands off to
 * fromBrainPubZipFile. That method opens the archive at the given path, reads its skin.xml entry
 * and builds a descriptor from the skin name. A failed read deletes the archive through
 * DesignThemeManager. isEnableAlpha reports alpha as enabled for the default-image, gallery and
 * search-image types.
 */
package com.obdevan.keyboard.keyboard.theme;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.util.CommonUtil;
import com.jalvano.feature.data.ThemeDescript;

import org.gson.JsonPathUtil;
import org.gson.XmlJsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 키보드의 스킨 정보를 저장하기 위한 구조체
 *
 */
public class NewThemeDescript extends ThemeDescript {
    /**
     * Type codes stored in type, where TYPE_NONE marks a descriptor no loader has filled in; these
     * values differ from OldThemeDescript's codes, which toNewThemeDescript maps onto them.
     */
    public static final int TYPE_NONE = -9999;
    public static final int TYPE_DEF_IMAGE = 1001;
    public static final int TYPE_GALLERY = 1002;
    public static final int TYPE_SEARCH_IMAGE = 1003;
    public static final int TYPE_DESIGN_COLOR_THEME = 1004;
    public static final int TYPE_BRAIN_PUB = 1005;

    public static final int TYPE_RECOMMEND_PHOTO = 1006;
    public static final int TYPE_RECOMMEND_GIF = 1007;

    public boolean isBrightKey;
    public KeyDescript funcKey;
    public KeyDescript normalKey;
    public PhotoCropData photoCropData;

    /**
     * Starts index and imageUri as empty strings and name, extra and crop data as null, so a
     * loader only sets the fields its type uses.
     */
    public NewThemeDescript() {
        type = TYPE_NONE;
        index = "";
        imageUri = "";
        isBrightKey = false;
        extra = null;
        name = null;
        photoCropData = null;
    }

    /**
     * 브레인 퍼블 테마 zip 파일에서 theme descript 정보 가져오기
     */
    public static NewThemeDescript fromBrainPubZipFile(Context context, String uri) {
        // Stays null unless a non-empty skin name is found, and is returned as is.
        NewThemeDescript descript = null;

        ZipInputStream zipInputStream = null;
        FileInputStream fileInputStream = null;
        // Set only in the catch block, and acted on after the finally block, so the archive is
        // deleted only once both streams are closed.
        boolean isDelete = false;
        try {
            File file = new File(uri);
            if (!file.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(fileInputStream);


            String xml = null;

            ZipEntry entry = null;
            // Scans entries in order and stops at the first one named exactly skin.xml; the match
            // is case-sensitive and allows no folder prefix.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (entry.getName().equals("skin.xml")) {
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len;
                    // Reads the current entry to its end in 1 KB chunks, since read returns -1 at
                    // the end of this entry rather than the whole archive.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }

                    zipInputStream.closeEntry();
                    xml = new String(baos.toByteArray(), "UTF-8");
                    break;
                }
            }

            // Converts the XML to JSON and reads skin/name; a missing or empty name leaves
            // descript null but does not delete the file.
            String name = JsonPathUtil.getString(XmlJsonParser.toJSONObject(xml), "skin/name", null);
            if (name != null && name.length() > 0) {
                descript = new NewThemeDescript();
                descript.type = TYPE_BRAIN_PUB;
                descript.name = name;
                // extra keeps the full archive path and id its bare file name, e.g.
                // /x/themes/a.zip gives id a.zip.
                descript.extra = uri;
                descript.id = file.getName();
            }
        } catch (Exception e) {
            isDelete = true;
            e.printStackTrace();
        } finally {
            CommonUtil.closeStream(zipInputStream);
            CommonUtil.closeStream(fileInputStream);
        }

        if (isDelete)
            DesignThemeManager.deleteZipFile(uri);

        return descript;
    }

    /**
     * Only TYPE_BRAIN_PUB is handled; any other type falls through to null.
     */
    public static NewThemeDescript fromZipFile(Context context, int type, String uri) {
        try {
            switch (type) {
                case TYPE_BRAIN_PUB:
                    return fromBrainPubZipFile(context, uri);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Alpha값 활성화 여부 반환
     */
    public boolean isEnableAlpha() {
        // True only for these three types; colour, brain-pub and recommend types get false.
        if (type == TYPE_GALLERY || type == TYPE_DEF_IMAGE || type == TYPE_SEARCH_IMAGE) {
            return true;
        }
        return false;
    }

    public void setPhotoCropData(PhotoCropData data)
    {
        this.photoCropData = data;
    }
}
