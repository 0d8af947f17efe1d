/*
 * Turns keystrokes into Chinese text. Each key is looked up in a subclass's mapping table, its
 * code goes to the subclass's composer, and the composed text goes to the shared CandidateManager
 * together with TrChineseDB matches for it. Space commits the selected candidate, or resets when
 * there are none, and '<' sends the delete code. Committing a word clears the composer and
 * candidates, then offers follow-up words for the word's last character. The dictionary opens
 * lazily, and isValidKey answers false until it has loaded.
 */
package com.obdevan.keyboard.keyboard.automata;

import android.content.Context;

import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.TextComposer;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.jni.TrChineseDB;

import java.io.File;

public abstract class ChineseAutomata extends Automata
{
    /**
     * Get key-mappings in this automata.
     * @return array of key-mappings which is referenced by this automata.
     */
    public abstract KeyMapping[] getMappings();

    /**
     * Get composer used by this automata.
     */
    public abstract TextComposer getComposer();

    /**
     * Pushed to TrChineseDB.setDictType on every isValidKey call once the dictionary is open.
     */
    public abstract int getDictType();

    /**
     * Set only by ensureDictLoaded. It stays false after a failed open, so the next call tries
     * again.
     */
    public boolean dictLoaded = false;
    public File dictFile=null;

    /**
     * Links a key char to the code handed to the composer; a label char is stored alongside them.
     */
    public static class KeyMapping{
        public final int code;
        public final char key;
        public final char label;

        public KeyMapping(int code, char label, char key) {
            this.code = code;
            this.label = label;
            this.key = key;
        }
    }

    /**
     * keyIn reaches this only for keys that are not space or '<' and have no mapping, so mapping
     * is always null here. Returning null means such keys yield no result unless a subclass
     * overrides this.
     */
    public AutomataResult composeUnmapped(char key, KeyMapping mapping) {
        return null;
    }

    /**
     * Linear scan that returns the first entry whose key equals the char exactly, so matching is
     * case sensitive. Returns null when nothing matches. getMappings must not return null.
     */
    public final KeyMapping findMapping(char key) {
        KeyMapping mappings[] = getMappings();
        for(KeyMapping item : mappings) {
            if(item.key == key) {
                return item;
            }
        }

        return null;
    }


    @Override
    public char getCharFromKeyCode(int keycode, boolean bShift) {
        return KeyCharMapper.getCharForKey(keycode, bShift);
    }

    /**
     * Code 0 is rejected. When the composer accepts the code, the composing text and its
     * dictionary words replace the candidate list, and the inherited result is returned after
     * reset. A refused code returns null and leaves the candidates as they were.
     */
    public final AutomataResult composeCode(int code)
    {
        if(code == 0){
            return null;
        }

        TextComposer composer = getComposer();
        if(composer.compose(code)){
            CharSequence composing = composer.composingText();

            CandidateManager.getInstance()
                    .setCandidates(composing, TrChineseDB.getInstance().getWords(composing));

            result.reset();
            return result;
        }else{
            return null;
        }

    }


    public boolean acceptsExtraKey(char key) {
        return false;
    }

    @Override
    public boolean isAutoSelectWhenInit() {
        return isComposing() && hasCandidates();
    }

    @Override
    public boolean isComposing() {
        TextComposer composer = getComposer();
        return composer!=null && composer.composingText().length() > 0;
    }

    @Override
    public boolean isValidKey(char key) {

        // Folds ASCII capitals to lowercase so they match the lowercase table, e.g. 'Q' (81) plus
        // 32 gives 'q' (113).
        if(key >= 'A' && key <= 'Z') key = (char)((key&0xff) + ('a' - 'A'));
        // Every key is invalid until the dictionary opens. The dict type is set before each
        // lookup.
        boolean loaded = ensureDictLoaded();
        if(loaded) {
            TrChineseDB.getInstance().setDictType(getDictType());
            KeyMapping mapping = findMapping(key);
            if (mapping != null) {
                return true;
            }

            // Space and '<' are valid only while something is being composed.
            switch(key){
                case '<':
                case ' ':
                    return isComposing();
            }
            return acceptsExtraKey(key);
        }
        return false;
    }

    public final void startComposer(){
        TextComposer composer = getComposer();
        if(composer!=null){
            composer.start();
        }
    }

    /**
     * Returns -1 if CandidateManager throws; onSelectCandidate turns a negative index into 0.
     */
    public final int getSelectedCandidateIndex(){
        try{
            CandidateManager manager = CandidateManager.getInstance();
            return manager.getCurrentSelectedCandidateIndex();
        }
        catch(Exception e){
            return -1;
        }
    }

    /**
     * With candidates, commits the selected one. Otherwise it clears all state and returns the
     * reset result.
     */
    public final AutomataResult selectCandidateOrReset() {
        if (hasCandidates())
        {
            int selectIdx = getSelectedCandidateIndex();
            return onSelectCandidate(selectIdx);
        }
        else
        {
            resetState();

            result.reset();
            return result;
        }
    }

    @Override
    public AutomataResult keyIn(char key)
    {
        // Space is checked first, then '<', then the table; any other key goes to composeUnmapped.
        KeyMapping mapping = findMapping(key);

        // -5: delete key code
        return key == ' ' ? selectCandidateOrReset() :
                key == '<' ? composeCode(-5) :
                        mapping != null ? composeCode(mapping.code) :
                                composeUnmapped(key, mapping);

    }

    @Override
    public AutomataResult onSelectCandidate(int nDelay)
    {
        try {
            // A negative index means use the manager's current selection, falling back to the
            // first candidate when none is selected.
            if(nDelay < 0) {
                nDelay = getSelectedCandidateIndex();
                if(nDelay < 0) nDelay = 0;
            }

            CandidateManager manager = CandidateManager.getInstance();
            String sel = null;
            try{
                sel = manager.getCandidateAt(nDelay).getWord();
            }
            catch(Exception e)
            {
                // A failed candidate lookup becomes an empty string, so state is still reset but
                // nothing is committed.
                e.printStackTrace();
                sel = "";
            }

            // The reset comes before the follow-up words are installed, so that clearing the
            // candidates does not wipe them.
            resetState();

            result.reset();
            if (sel!=null && sel.length() > 0 )
            {
                result.set(sel, "");

                TrChineseDB ime = TrChineseDB.getInstance();
                // Follow-ups are looked up by the last char of the committed word and set with no
                // composing text.
                String word = ime.getFollowingWords(sel.charAt(sel.length()-1));
                if (word!=null && word.length() > 0 )
                {
                    manager.setCandidates(null, word);
                }
            }

            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public final boolean hasCandidates()
    {
        return CandidateManager.getInstance().hasCandidates();
    }


    /**
     * Synchronized, so concurrent callers cannot open the database twice. After the first success
     * it returns the cached flag. The data file comes from KBDLangManager under "zh_tw", and any
     * exception is printed and leaves the flag false.
     */
    public final synchronized boolean ensureDictLoaded() {
        if(dictLoaded) return true;

        try {
            CandidateManager manager = CandidateManager.getInstance();
            Context context = manager.getContext();

            TrChineseDB db = TrChineseDB.getInstance();

            // Without a context or a database instance, no open is attempted and false is
            // returned.
            if(context!=null && db!=null) {
                if(!dictLoaded) {
                    try {
                        dictFile = KBDLangManager.getInstance(context).getDataFile("zh_tw");

                        if(dictFile!=null) {
                            dictLoaded = db.open(dictFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return dictLoaded;
    }

    /**
     * Restarts the composer and empties the candidate list before the base reset runs.
     */
    @Override
    public void resetState() {
        startComposer();

        CandidateManager.getInstance().reset();

        super.resetState();
    }

}
