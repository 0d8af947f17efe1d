/*
 * Backs up and restores the keyboard's data. Export copies the preference, sentence, memo and
 * theme-history database files, plus the images named by theme-history items, into a cache work
 * directory and zips them. A later saveAS call writes that zip to a chosen Uri and clears the work
 * directory. Import copies the chosen Uri to a cache temp file and extracts its entries into the
 * files directory or the theme skin directory, and it succeeds only if the preference database
 * entry was among them. It then reopens the databases, carries two preference flags over,
 * reapplies the newest theme, rechecks language data and applies or downloads the saved font
 * before notifying the listener.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.util.MemoManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.listener.AsyncListener;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.FileUriUtil;
import com.obdevan.keyboard.util.GetDesignThemeAsync;
import com.obdevan.keyboard.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DBBackupManager {
    /**
     * Set by the constructor to the caller's application context; every path and singleton lookup
     * in this class goes through it.
     */
    public Context context;

    public static final String TAG = "DBBackupManager";

    /**
     * Copies the whole of srcPath into the work directory under fileName with a channel transfer,
     * overwriting any file of that name. Returns a Uri parsed from the plain destination path, or
     * null when any step throws, for example when the source file is missing.
     */
    public final Uri copyFileToBackupDir(String srcPath, String fileName) {
        Uri ret = null;
        try {
            File srcFile = new File(srcPath);
            File backupDir = new File(getBackupDirPath());
            // mkdir creating one level is enough here because the parent is the app cache
            // directory.
            if (!backupDir.exists()) backupDir.mkdir();
            File dstFile = new File(backupDir, fileName);
            try (FileInputStream inputStream = new FileInputStream(srcFile);
                 FileOutputStream outputStream = new FileOutputStream(dstFile);
                 FileChannel src = inputStream.getChannel();
                 FileChannel dst = outputStream.getChannel()) {
                dst.transferFrom(src, 0, src.size());
                return Uri.parse(dstFile.getPath());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return ret;
    }

    /**
     * Streams the content behind uri into a cache file whose extension is the MIME subtype, e.g.
     * application/zip gives temp_backup.zip, and returns null if copying throws. A null MIME type
     * makes requireNonNull throw before the try block, so that exception reaches the caller.
     */
    public final File copyUriToTempFile(Uri uri) {
        File cacheFile = new File(context.getCacheDir(), "temp_backup." + Objects.requireNonNull(context.getContentResolver().getType(uri)).split("/")[1]);
        try {
            try (InputStream is = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cacheFile;
    }

    /**
     * Runs synchronously and leaves the zip and the copies in the work directory for saveAS to
     * read. The listener gets the zip path, or onFailed whenever no path comes back.
     */
    public void exportDB(ExportDBListener exportDBListener) {
        String destPath;
        try {
            String settingDBPath = PrefDB.getInstance(context).getDBPath();
            // Each copy keeps its last path segment as its name, so the preference file appears as
            // db_finead_kbd_preference in the zip, the name extractZip looks for on import.
            Uri settingFileUri = copyFileToBackupDir(settingDBPath, Uri.parse(settingDBPath).getLastPathSegment());
            LogUtil.e(TAG, "settingDBPath : " + settingFileUri.getPath());
            SentenceDB sentenceDB = SentenceDB.getInstance(context);
            String sentenceDBPath = sentenceDB.getDBPath();
            Uri sentenceFileUri = copyFileToBackupDir(sentenceDB.getDBPath(), Uri.parse(sentenceDBPath).getLastPathSegment());
            String memoDBPath = MemoManager.getInstance(context).getDBPath();
            Uri memoFileUri = copyFileToBackupDir(memoDBPath, Uri.parse(memoDBPath).getLastPathSegment());
            KbdThemeHistoryDB kbdThemeHistoryDB = KbdThemeHistoryDB.getInstance(context);
            String themeDBPath = kbdThemeHistoryDB.getDBPath();
            Uri themeFileUri = copyFileToBackupDir(themeDBPath, Uri.parse(themeDBPath).getLastPathSegment());

            // Back up the image resources of the themes in the history
            List<Uri> uriList = new ArrayList<>();
            // Every item contributes its thumbnail. Gallery items also add the original image and,
            // when the source is a .gif file Uri, the gif itself. Design items add the image whose
            // path is the thumbnail path without .thumbpng.
            for (ThemeHistoryItem item : kbdThemeHistoryDB.loadHistory()) {
                String imgPath = item.thumbImage;
                uriList.add(copyFileToBackupDir(imgPath, Uri.parse(imgPath).getLastPathSegment()));
                switch (item.type) {
                    case NewThemeDescript.TYPE_GALLERY:
                        String orgImgPath = item.orgImage;
                        uriList.add(copyFileToBackupDir(orgImgPath, Uri.parse(orgImgPath).getLastPathSegment()));
                        if (isGifPath(item.fromUri)) {
                            uriList.add(copyFileToBackupDir(stripFilePrefix(item.fromUri), Uri.parse(item.fromUri).getLastPathSegment()));
                        }
                        break;
                    case NewThemeDescript.TYPE_BRAIN_PUB:
                        // For example a thumbnail at skin/12.thumbpng gives skin/12; replace
                        // removes the suffix text wherever it occurs.
                        String designImgPath = item.thumbImage.replace(".thumbpng", "");
                        uriList.add(copyFileToBackupDir(designImgPath, Uri.parse(designImgPath).getLastPathSegment()));
                        break;
                }
            }

            // The four database copies go after the images; this list order is the order of the
            // paths handed to CommonUtil.zip.
            uriList.add(settingFileUri);
            uriList.add(sentenceFileUri);
            uriList.add(memoFileUri);
            uriList.add(themeFileUri);
            destPath = zipBackupFiles(uriList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            destPath = null;
        }
        if (exportDBListener != null) {
            // isEmpty treats null as empty, so both the caught exception and a null from
            // zipBackupFiles end in onFailed.
            if (TextUtils.isEmpty(destPath)) exportDBListener.onFailed();
            else exportDBListener.onSuccess(destPath);
        }
    }

    /**
     * For example "obdevan_backup.zip". An unrecognised package falls back to
     * "<packageName>_backup.zip".
     */
    public final String getBackupFileName() {
        String name = context.getPackageName();
        PackageConfig packageConfig = PackageConfig.getInstance(context);
        if (packageConfig.isObdeVan()) {
            name = "obdevan";
        } else if (packageConfig.isTranslatorKeyboard()) {
            name = "translatorkeyboard";
        } else if (packageConfig.isMoneyKeyboard()) {
            name = "moneykeyboard";
        } else if (packageConfig.isDecoKeyboard()) {
            name = "decokeyboard";
        }
        return name + "_backup.zip";
    }

    /**
     * Resolves each Uri to a path, preferring FileUriUtil.getRealPath and falling back to the
     * Uri's own path, then zips all paths into the work directory. Returns the zip path, or null
     * for null or empty input, a false result from CommonUtil.zip, or an exception.
     */
    public final String zipBackupFiles(List<Uri> uriList) {
        if (uriList != null && uriList.size() > 0) {
            try {
                File backupDir = new File(getBackupDirPath());
                if (!backupDir.exists()) backupDir.mkdir();
                File backupZip = new File(backupDir, getBackupFileName());
                String[] paths = new String[uriList.size()];
                for (int i = 0; i < uriList.size(); i++) {
                    try {
                        Uri uri = uriList.get(i);
                        LogUtil.e(TAG, "srcUri : " + uri.getPath());
                        String realPath = FileUriUtil.getRealPath(context, uri);
                        LogUtil.e(TAG, "_realPath : " + realPath);
                        // For a Uri parsed from a plain absolute path, getPath returns that same
                        // path, which is what copyFileToBackupDir produces.
                        if (TextUtils.isEmpty(realPath)) realPath = uri.getPath();
                        paths[i] = realPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (CommonUtil.zip(paths, backupZip.getPath())) {
                    LogUtil.e(TAG, "backupDB.getPath() : " + backupZip.getPath());
                    return backupZip.getPath();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Removes the plain files first, because File.delete does not remove a directory that still
     * has contents; subdirectories are skipped.
     */
    public void deleteWorkDir() {
        try {
            File workDir = new File(getBackupDirPath());
            File[] files = workDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.exists() || file.isDirectory()) continue;
                    file.delete();
                }
            }
            workDir.delete();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        LogUtil.e(TAG, "deleteWorkDir");
    }

    public final File getTargetDir(String fileName) {
        // Entries prefixed db_, such as the preference database, go to the app files directory
        // where PrefDB keeps its file; all other entries go to the theme skin directory.
        if (fileName.startsWith("db_")) return new File(context.getFilesDir().getAbsolutePath());
        else return new File(DesignThemeManager.getInstance(context).getThemeSkinDirAbsolutePath());
    }

    /**
     * Writes every entry to the directory chosen by getTargetDir. Returns true only if an entry
     * named PrefDB.DB_FILE_NAME (ignoring case) was seen and nothing threw. An exception resets
     * the result to false, even though earlier entries may already be written.
     */
    public final boolean extractZip(File backupZip) {
        boolean isImportingSettingDB = false;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream os = null;
        try {
            fileInputStream = new FileInputStream(backupZip);
            zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                String fileName = zipEntry.getName();
                // Once set, the flag stays true for all later entries.
                if (!isImportingSettingDB) {
                    isImportingSettingDB = PrefDB.DB_FILE_NAME.equalsIgnoreCase(fileName);
                }

                File targetDir = getTargetDir(fileName);
                CommonUtil.prepareDir(targetDir.getParentFile());
                // Entry names are appended raw, so a name like ../db_x resolves into the parent
                // folder and is caught by the canonical prefix test below.
                File outputFile = new File(targetDir.getPath() + File.separator + fileName);
                // Skip entries that would be written outside the target directory
                if (!outputFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    zipInputStream.closeEntry();
                    continue;
                }
                outputFile.createNewFile();
                LogUtil.e(TAG, "fileName : " + fileName);
                // Closes the previous entry's stream before opening the next, so one output file
                // is open at a time; finally closes the last.
                CommonUtil.closeStream(os);
                os = new FileOutputStream(outputFile);

                int length;
                while ((length = zipInputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                zipInputStream.closeEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isImportingSettingDB = false;
        } finally {
            CommonUtil.closeStream(zipInputStream);
            CommonUtil.closeStream(fileInputStream);
            CommonUtil.closeStream(os);
        }

        return isImportingSettingDB;
    }


    /**
     * Reports onFailed when the zip lacks the preference database or anything throws. Otherwise
     * onSuccess follows the font step, immediately or later from the download callback.
     */
    public void importDB(@NonNull Uri srcFileUri, ExportDBListener exportDBListener) {
        try {
            LogUtil.e(TAG, "importDB : " + srcFileUri.getPath());
            // Keep these values across the restored preference DB
            boolean fv = PrefUtil.getInstance(context).isFV();
            boolean enableKeyboardTopMenu = PrefUtil.getInstance(context).isEnableKeyboardTopMenu();
            // If the temp copy fails, extraction reads the path that getRealPath resolves from the
            // source Uri instead.
            File tempFile = copyUriToTempFile(srcFileUri);
            String importDBPath = null;
            if (tempFile != null) importDBPath = tempFile.getAbsolutePath();
            else importDBPath = FileUriUtil.getRealPath(context, srcFileUri);
            LogUtil.e(TAG, "importDB realPath : " + importDBPath);
            boolean isImportingSettingDB = extractZip(new File(importDBPath));

            if (!isImportingSettingDB) {
                if (exportDBListener != null) exportDBListener.onFailed();
                return;
            }

            // Reopen the databases after their files were replaced
            reopenDatabases();
            // Written only after the reopen, so the files just extracted do not replace the values
            // read before the import.
            PrefUtil.getInstance(context).setFV(fv);
            PrefUtil.getInstance(context).setEnableKeyboardTopMenu(enableKeyboardTopMenu);

            restoreRecentTheme();
            reloadLanguageDbs();
            KBDFont kbdFont = PrefUtil.getInstance(context).getRawFont();
            KBDFontManager fontManager = KBDFontManager.getInstance(context);
            LogUtil.e(TAG, "kbdFont : " + fontManager.isExistFontFile(kbdFont));
            // A saved font whose file is missing is downloaded first. Its callback applies the
            // font only when nReason is 0, but sends onSuccess with a null path on every result.
            // Otherwise a null saved font falls back to the default font, and onSuccess gets the
            // import path.
            if (kbdFont != null && !fontManager.isExistFontFile(kbdFont)) {
                // kbdFont is reassigned in the else branch, so it is not effectively final and
                // needs a final copy for the anonymous listener.
                KBDFont finalKbdFont = kbdFont;
                LogUtil.e(TAG, "kbdFont : doDownLoad");
                fontManager.downloadFont(kbdFont, new KBDFontManager.FontDownloadReceiveListener() {
                    @Override
                    public void onReceive(int nReason) {
                        LogUtil.e(getTag(), "kbdFontManager onReceive : " + nReason);
                        if (nReason == 0) {
                            fontManager.setCurrentFont(finalKbdFont);// Font Text 에 대하여 적용 한다.
                        }
                        if (exportDBListener != null) exportDBListener.onSuccess(null);
                    }
                });
            } else {
                LogUtil.e(TAG, "kbdFont : no download");
                if (kbdFont == null) kbdFont = PrefUtil.getInstance(context).getDefaultFont();
                fontManager.setCurrentFont(kbdFont);
                if (exportDBListener != null) exportDBListener.onSuccess(importDBPath);
            }

            // Runs as soon as a download has started, not after it ends; only extractZip read the
            // temp copy, and it has already returned.
            if (tempFile != null) tempFile.delete();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (exportDBListener != null) exportDBListener.onFailed();
        }
    }

    /**
     * Reapplies the newest history item by its type. A color theme is decoded directly. A gallery
     * theme is rebuilt from its original image, or its gif path, and its crop data, with the crop
     * alpha set as keyboard opacity. A design theme is fetched by index in the background and
     * applied in onPostExecute. Other types and an empty history return without setting a theme.
     */
    public final void restoreRecentTheme() {
        ThemeHistoryItem item = KbdThemeHistoryDB.getInstance(context).getRecentHistory();
        if (item == null) return;
        switch (item.type) {
            case NewThemeDescript.TYPE_DESIGN_COLOR_THEME:
                PrefUtil.getInstance(context).setCurrentThemeInfo(item.decodeColorTheme(context));
                break;
            case NewThemeDescript.TYPE_GALLERY:
                boolean isGif = isGifPath(item.fromUri);
                Uri uri = Uri.parse(isGif ? stripFilePrefix(item.fromUri) : item.orgImage);
                NewThemeDescript newThemeDescript = KeyboardThemeManager.getInstace(context).getEmptyImageThemeDescript(item.type, item.index, uri, item.photoCropData.isBrightKey(), item.photoCropData.getNormalKeyTheme(), item.photoCropData.getFuncKeyTheme(), item.photoCropData);
                PrefUtil.getInstance(context).setKeyboardOpacity(item.photoCropData.getAlpha());
                PrefUtil.getInstance(context).setCurrentThemeInfo(newThemeDescript);
                break;
            case NewThemeDescript.TYPE_BRAIN_PUB:
                new GetDesignThemeAsync(context, item.index, new AsyncListener() {
                    @Override
                    public void onPostExecute(@Nullable KbdThemeStyle o) {
                        PrefUtil.getInstance(getContext(DBBackupManager.this)).setCurrentThemeInfo(o);
                    }
                }).execute();
                break;
        }
    }

    public final String getBackupDirPath() {
        // For example <cacheDir>/backup; the zip is built inside it, so deleteWorkDir removes the
        // zip along with the copies.
        return context.getCacheDir() + File.separator + "backup";
    }

    public final String stripFilePrefix(String s) {
        return s.replace("file://", "");
    }

    public final boolean isGifPath(String s) {
        // The suffix test is case-sensitive; null and names like A.GIF give false.
        if (s != null && s.endsWith(".gif")) return true;
        return false;
    }

    public final void reopenDatabases() {
        // Covers the same four databases that exportDB copies.
        KbdThemeHistoryDB.getInstance(context).reOpen();
        MemoManager.getInstance(context).reOpen();
        SentenceDB.getInstance(context).reOpen();
        PrefDB.getInstance(context).reOpen();
    }

    /**
     * - DB의 이동으로 인해 동기화를 실행  한다
     */
    public final void reloadLanguageDbs() {
        // A language whose dictionary or gesture file is missing after the restore gets that
        // version set to null before doCheckAndDownloadDB. A stored version then never stands for
        // a file that is not there.
        LanguageRepository.getInstance(context).reloadLanguages();
        try {
            KBDLangManager langManager = KBDLangManager.getInstance(context);
            List<Language> list = langManager.getEnableList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Language language = list.get(i);
                if (!langManager.isExistDictionary(language.code)) {
                    language.dictionaryVersion = null;
                }
                if (!GlideInputDB.isExistFile(context, language.code)) {
                    language.gestureVersion = null;
                }
                langManager.doCheckAndDownloadDB(language);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public DBBackupManager(Context context) {
        // Keeps only the application context.
        this.context = context.getApplicationContext();
    }

    /**
     * Shared by export, import and saveAS. The onSuccess path is the zip path on export, the
     * destination Uri path on saveAS, and on import either the import path or null after a font
     * download.
     */
    public interface ExportDBListener {
        void onSuccess(String path);

        void onFailed();
    }

    /**
     * Static accessor used from the anonymous font listener in importDB.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Lets the anonymous AsyncListener in restoreRecentTheme reach the manager's context.
     */
    public static Context getContext(DBBackupManager dbBackupManager) {
        return dbBackupManager.context;
    }

    /**
     * Copies srcFile, normally the zip from exportDB, into destFileUri opened in write mode, then
     * deletes the work directory and reports the destination path. A null descriptor skips the
     * copy but still reaches deleteWorkDir and onSuccess.
     */
    public void saveAS(Uri destFileUri, File srcFile, ExportDBListener exportDBListener) {
        ParcelFileDescriptor pfd = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        try {
            pfd =
                    context.getContentResolver().
                            openFileDescriptor(destFileUri, "w", null);
            if (pfd != null) {
                fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                // Reads the source through the content resolver using a file Uri rather than
                // opening the File directly.
                inputStream = context.getContentResolver().openInputStream(Uri.fromFile(srcFile));
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.flush();
                pfd.close();
            }

            deleteWorkDir();
            if (exportDBListener != null) exportDBListener.onSuccess(destFileUri.getPath());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (exportDBListener != null) exportDBListener.onFailed();
        } finally {
            CommonUtil.closeStream(inputStream);
            CommonUtil.closeStream(fileOutputStream);
        }
    }
}
