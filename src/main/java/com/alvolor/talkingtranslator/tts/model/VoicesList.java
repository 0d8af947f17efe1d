/*
 * Groups voices under language codes, keeping the order in which codes were first added. add
 * appends a voice to its code's list and creates the list on first use. The getters give the codes
 * and the voices of one code.
 */
package com.alvolor.talkingtranslator.tts.model;

import com.alvolor.talkingtranslator.tts.parameter.VoiceSelectionParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The voices of each language code, in the order the server lists them. */
public class VoicesList {
    /**
     * LinkedHashMap keeps codes in first-insertion order; adding a voice to a known code does not
     * move that code.
     */
    private final Map<String, List<VoiceSelectionParams>> voices = new LinkedHashMap<>();

    /**
     * Duplicates are kept: adding the same voice twice puts it in the list twice.
     */
    public void add(String languageCode, VoiceSelectionParams voice) {
        List<VoiceSelectionParams> list = voices.get(languageCode);
        if (list == null) {
            list = new ArrayList<>();
            voices.put(languageCode, list);
        }
        list.add(voice);
    }

    public Set<String> getLanguageCodes() {
        // A live view of the map's keys, so later add calls show up in it.
        return voices.keySet();
    }

    public List<VoiceSelectionParams> getVoiceSelectionParams(String languageCode) {
        List<VoiceSelectionParams> list = voices.get(languageCode);
        // An unknown code gets a new empty list that is not stored, so adding to it changes
        // nothing; a known code gets the stored list itself.
        return list != null ? list : new ArrayList<>();
    }
}
