/* A plain stand-in for ML Kit (com.google.mlkit is not served here), not the real library: only the members the built code calls. */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Hands out translators. On-device translation is not rebuilt: the stand-in translates word by word through the
 * translation stand-ins' word table (stubs.TranslateWords), or fails when that language's model was not downloaded
 * through RemoteModelManager.
 */
public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            @Override
            public Task<String> translate(String text) {
                TranslateRemoteModel model = new TranslateRemoteModel.Builder(options.getTargetLanguage()).build();
                Boolean downloaded = com.google.mlkit.common.model.RemoteModelManager.getInstance().isModelDownloaded(model).getResult();
                if (!Boolean.TRUE.equals(downloaded)) {
                    return Tasks.forException(new IllegalStateException("Translation model not downloaded: " + options.getTargetLanguage()));
                }
                return Tasks.forResult(stubs.TranslateWords.translate(text, options.getTargetLanguage()));
            }

            @Override
            public void close() {
            }
        };
    }
}
