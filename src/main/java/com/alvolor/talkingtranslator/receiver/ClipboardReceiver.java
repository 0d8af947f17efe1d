/*
 * Watches the system clipboard through one static listener and, when the clipboard setting is on,
 * sends newly copied text to TranslateManager for translation. registerReceiver installs the
 * listener and unRegisterReceiver removes it. Both share the static clipboardListener field, so
 * these methods keep at most one listener per process. Copied text must first pass
 * isValidLangString, which uses classifyText to test for characters of the target language.
 * onReceive does nothing.
 */
package com.alvolor.talkingtranslator.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;
import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.translate.TranslateManager;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.SettingDB;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipboardReceiver extends BroadcastReceiver {
    /**
     * Shared by every instance; null means no listener is currently registered.
     */
    public static ClipboardManager.OnPrimaryClipChangedListener clipboardListener = null;

    /**
     * Result of classifyText: FULL when every counted character is in range, NOT when none are,
     * and PART otherwise.
     */
    public enum MatchType {
        FULL,
        PART,
        NOT
    }

    /**
     * Drops whitespace, excludes ASCII symbols and digits from the count, and compares how many
     * remaining characters fall within minValue..maxValue inclusive against how many remain.
     */
    public static MatchType classifyText(String mStr, int minValue, int maxValue) {

        if (TextUtils.isEmpty(mStr)) {
            return MatchType.NOT;
        }

        // Removes all whitespace, including inside the text, so "a b" is checked as "ab".
        mStr = mStr.trim().replaceAll("\\p{Space}", "");

        int len = mStr.length();
        int match = 0;
        char c;
        
        // symbols are not counted in the length
        for (int index = 0; index < len; ++index) {
            c = mStr.charAt(index);
            // These ranges cover ASCII punctuation, digits and DEL, so "12ab" leaves len at 2.
            if (('!' <= c && c <= '@') || ('[' <= c && c <= '`') || ('{' <= c && c <= '\u007f')) {
                AppUtils.logError("Symbol :: " + c);
                len--;
            }
        }

        // Checks every non-symbol character. For example, "abc!" gives len 3, and with range
        // 'A'..'z' it checks 'a', 'b' and 'c' and returns FULL.
        for (int index = 0; index < mStr.length(); ++index) {
            c = mStr.charAt(index);

            if (!(('!' <= c && c <= '@') || ('[' <= c && c <= '`') || ('{' <= c && c <= '\u007f'))
                    && (minValue <= c && c <= maxValue)) {
                match++;
            }

        }
        AppUtils.logError(match + " :: " + len);
        // Tested before the zero case, so text made only of symbols, such as "123!", gives len 0
        // and match 0 and returns FULL. For "ab가" with 'A'..'z', len is 3 and match is 2, which
        // gives PART.
        if (match == len) {
            return MatchType.FULL;
        } else if (match == 0) {
            return MatchType.NOT;
        }

        return MatchType.PART;
    }

    /**
     * Returns false only when the code is "ko" and the text has no Hangul syllable in
     * 0xAC00..0xD7AF, or the code is "en" and the text has no character in 'A'..'z'. Any other
     * code, including null, gives true. A PART result still counts as valid.
     */
    public static boolean isValidLangString(String mStr, String mLangCode) {
        boolean result = true;

        try {

            if ("ko".equalsIgnoreCase(mLangCode) && classifyText(mStr, 0xAC00, 0xD7AF) == MatchType.NOT) {
                result = false;
            }
            if ("en".equalsIgnoreCase(mLangCode) && classifyText(mStr, 'A', 'z') == MatchType.NOT) {
                result = false;
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Does nothing when no listener is registered. Otherwise it removes the listener and clears
     * the field, so registerReceiver can install a new one.
     */
    public static void unRegisterReceiver(Context context) {
        if (clipboardListener != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
            clipboardListener = null;

        }
    }

    /**
     * Installs the listener only when none exists, so repeated calls add no duplicates. The
     * listener keeps the context and ClipboardManager from the call that created it, and the
     * method returns true once a listener is set.
     */
    public boolean registerReceiver(final Context context) {
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardListener == null) {
            clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                public void onPrimaryClipChanged() {
                    final ClipData clip = clipboardManager.getPrimaryClip();
                    // Only the first clip item is examined; an item without text yields null and
                    // is skipped.
                    if (clip == null || clip.getItemCount() == 0) return;
                    final ClipData.Item item = clip.getItemAt(0);
                    if (item.getText() != null) {
                        final String orgStr = item.getText().toString().trim();

                        if (TextUtils.isEmpty(orgStr)) return;

                        AppUtils.logError("clip board :: " + orgStr);

                        // The setting is read on every clipboard change, so switching it off stops
                        // translation without unregistering the listener.
                        if (!SettingDB.getDatabase(context).isClipboard()) return;

                        // The interpreting languages are kept in AppPreferences (SettingDB's language keys are written by nothing)
                        final String langCode = AppPreferences.getInstance(context).getInterpretingTransLang().lang_code;
                        final String orgLangCode = AppPreferences.getInstance(context).getInterpretingOrgLang().lang_code;
                        // The text is validated against the target language code langCode, not
                        // against orgLangCode.
                        boolean result = isValidLangString(orgStr, langCode);

                        AppUtils.logError("[" + langCode + "] " + orgStr + " :: " + result);
                        if (!result) {
                            return;
                        }
                        TranslateManager.getInstance(context).doTranslation(langCode, orgLangCode, orgStr, new FineTranslateListener() {
                            @Override
                            public void OnTranslationResult(int resultCode, String orgStr, FineTransData fineTransData) {
                                // Only result code 0 leads to the comparison below; other codes
                                // are ignored.
                                if (resultCode == 0) {
                                    try {

                                        // This orgStr is the callback's own parameter and shadows
                                        // the copied text. Its first character is compared
                                        // case-insensitively with the translation's, and any
                                        // exception thrown here is printed and ignored.
                                        if (TextUtils.substring(orgStr, 0, 1).equalsIgnoreCase(TextUtils.substring(fineTransData.trans, 0, 1))) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }
        return clipboardListener != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
