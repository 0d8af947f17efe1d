/*
 * Keeps one shared, in-memory cache of sentence categories and paged sentences for the keyboard,
 * filled through SentenceClient network calls and announced to registered listeners. Callers
 * switch category or sort type with setCategory or setType, which clear the list and request a
 * fresh first page, while loadSentenceMore appends the next page at an offset equal to the number
 * of sentences already held. Each successful response replaces the category list, appends
 * sentences, records the category and type and then notifies listeners. Category 999 switches to
 * the user's own sentences, and the sort type is kept in a separate slot for that mode, so the
 * value of currentCategory at the moment of a get or set of the type decides which slot is used.
 * Only singleton creation and listener registration are synchronized.
 */
package com.obdevan.keyboard.keyboard.sentence;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.obdevan.keyboard.keyboard.sentence.data.Category;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.sentence.data.Service;
import com.obdevan.keyboard.keyboard.sentence.net.Res1000;
import com.obdevan.keyboard.keyboard.sentence.net.Res1011;
import com.obdevan.keyboard.keyboard.sentence.net.Res1012;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

public class SentenceStatus {
    /**
     * Page size for every request, and also the threshold below which the own-sentence list
     * restarts from offset 0.
     */
    public static int DEF_LOAD_SIZE = 30;
    public static SentenceStatus instance;
    /**
     * Monitor for getInstance, so concurrent first calls create one instance.
     */
    public static Object lock = new Object();

    /**
     * Receives notifications from every paged load and category click, but not from
     * loadInitialData.
     */
    public ArrayList<OnSentenceLoadListener> dataChangeListeners;


    public Context context;
    /**
     * Replaced by every successful response; null until the first one arrives.
     */
    public ArrayList<Category> categories;
    /**
     * Accumulates pages in arrival order; its size is the offset sent with the next request.
     */
    public ArrayList<Sentence> sentences;
    /**
     * Either 999 for own sentences or a category id echoed by the server.
     */
    public long currentCategory;
    /**
     * Written only by loadCategorySentences; read by the write-permission and failure-message
     * getters.
     */
    public Service mService;

    /**
     * 추천, 최신 타입 (추천/최신 각각 유지)
     */
    public String publicType = "recent";
    /**
     * Read through getCurrentType: this slot while currentCategory is 999, publicType otherwise.
     */
    public String mySentenceType = "recent";


    public interface OnSentenceLoadListener {
        void onSentenceLoaded();

        void onCategoryButtonClick(long nCategory);

    }

    public SentenceStatus(Context context) {
        this.context = context;

        dataChangeListeners = new ArrayList<>();


    }

    public static SentenceStatus getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is stored, so the singleton does not keep the first
                // caller's context alive.
                instance = new SentenceStatus(context.getApplicationContext());
            }
            return instance;
        }
    }

    public synchronized void addDataChangeListeners(OnSentenceLoadListener listener) {
        try {
            // The contains check keeps each listener registered at most once.
            if (!dataChangeListeners.contains(listener)) {
                dataChangeListeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void removeDataChangeListeners(OnSentenceLoadListener listener) {
        try {
            if (dataChangeListeners.contains(listener)) {
                dataChangeListeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void clearDataChangeListeners() {
        dataChangeListeners.clear();

    }

    /**
     * Fetches the first page (offset 0) for category -1 and rebuilds both lists. The passed
     * listener is called even when the request failed or returned no data, so it should check
     * isEmpty.
     */
    public void loadInitialData(final OnSentenceLoadListener loadedListener) {
        SentenceClient client = SentenceClient.getInstance(context);
        client.getCategorySentence(false, -1L, 0, DEF_LOAD_SIZE, new SentenceClient.OnSentenceResponseListener<Res1000>() {
            @Override
            public void onSentenceRes(Res1000 response, VolleyError error) {
                if (response != null && response.data != null) {
                    categories = new ArrayList<>();
                    categories.addAll(response.data.categories);

                    sentences = new ArrayList<>();
                    if (response.data.sentences != null) {
                        sentences.addAll(response.data.sentences);
                    }


                    // currentCategory is assigned before setCurrentType so the echoed type lands
                    // in the slot for the echoed category.
                    currentCategory = response.data.req.category;
                    setCurrentType(response.data.req.type);

                }


                if (loadedListener != null) {
                    loadedListener.onSentenceLoaded();
                }
            }
        });

    }

    /**
     * The offset is the current count, so after clearSentences this fetches the first page, and
     * otherwise it appends: with 30 held, the request asks for 30 more starting at 30. On failure
     * nothing changes and no listener is told.
     */
    public void loadCategorySentences(boolean isBest, long categoryID) {

        int currentSentenceCount = getSentenceCount();
        SentenceClient client = SentenceClient.getInstance(context);
        client.getCategorySentence(isBest, categoryID, currentSentenceCount, DEF_LOAD_SIZE, new SentenceClient.OnSentenceResponseListener<Res1000>() {
            @Override
            public void onSentenceRes(Res1000 response, VolleyError error) {
                if (response != null && response.data != null) {
                    if (categories == null) {
                        categories = new ArrayList<>();
                    } else {
                        categories.clear();
                    }
                    
                    categories.addAll(response.data.categories);
                    if (sentences == null) {
                        sentences = new ArrayList<>();
                    }

                    if (response.data.sentences != null) {
                        sentences.addAll(response.data.sentences);
                    }

                    currentCategory = response.data.req.category;
                    // Only this path refreshes the service info that controls writing.
                    mService = response.data.service;
                    setCurrentType(response.data.req.type);

                    notifySentenceLoaded();
                }
            }
        });

    }

    /**
     * True requests the user's own sentences, false the favorites; both pin currentCategory to
     * 999.
     */
    public void loadRecentOrBestSentences(boolean isRecent) {


        int currentSentenceCount = getSentenceCount();
        SentenceClient client = SentenceClient.getInstance(context);

        if (isRecent) {


            // With 12 held the offset is 0 and the page replaces them; with 30 held the offset is
            // 30 and the page is appended.
            client.getMySentence(currentSentenceCount < DEF_LOAD_SIZE ? 0 : currentSentenceCount, DEF_LOAD_SIZE, new SentenceClient.OnSentenceResponseListener<Res1011>() {
                @Override
                public void onSentenceRes(Res1011 response, VolleyError error) {
                    if (response != null && response.data != null) {
                        if (categories == null) {
                            categories = new ArrayList<>();
                        } else {
                            categories.clear();
                        }

                        categories.addAll(response.data.categories);
                        if (sentences == null) {
                            sentences = new ArrayList<>();
                        }


                        // Clearing pairs with the offset-0 request above, so a restarted page
                        // replaces rather than duplicates earlier items.
                        if (currentSentenceCount < DEF_LOAD_SIZE) {
                            sentences.clear();
                        }


                        if (response.data.sentences != null) {
                            sentences.addAll(response.data.sentences);
                        }

                        // Setting 999 first makes setCurrentType write mySentenceType.
                        currentCategory = 999L;
                        setCurrentType("recent");

                        notifySentenceLoaded();
                    }
                }
            });
        } else {
            // Favorites always append at the current count and have no restart rule.
            client.getFavoriteSentence(currentSentenceCount, DEF_LOAD_SIZE, new SentenceClient.OnSentenceResponseListener<Res1012>() {
                @Override
                public void onSentenceRes(Res1012 response, VolleyError error) {
                    if (response != null && response.data != null) {
                        if (categories == null) {
                            categories = new ArrayList<>();
                        } else {
                            categories.clear();
                        }

                        categories.addAll(response.data.categories);
                        if (sentences == null) {
                            sentences = new ArrayList<>();
                        }

                        if (response.data.sentences != null) {
                            sentences.addAll(response.data.sentences);
                        }

                        currentCategory = 999L;
                        setCurrentType("best");

                        notifySentenceLoaded();
                    }
                }
            });
        }

    }

    /**
     * Clears the list, then reloads from offset 0. For 999 the type is forced to "recent" and own
     * sentences load; otherwise the first argument is whether the type read from the current slot
     * is "recent".
     */
    public void reloadSentence(long categoryID) {
        clearSentences();
        boolean isBest = isRecentMode();

        if (categoryID == 999L) {
            setCurrentType("recent");
            loadRecentOrBestSentences(true);

        } else {
            loadCategorySentences(isBest, categoryID);
        }

    }

    public void reloadSentence() {
        reloadSentence(currentCategory);
    }

    /**
     * Reloads only when the id changes, yet always notifies a category click, so tapping the same
     * category just re-notifies.
     */
    public void setCategory(long categoryID) {
        if (categoryID != currentCategory) {
            currentCategory = categoryID;
            reloadSentence(currentCategory);
        }

        notifyCategoryButtonClick(categoryID);
    }

    /**
     * Does nothing when the type is unchanged; a null type throws. Otherwise the type is stored in
     * the current slot, the list cleared, and the first page requested with true when the type is
     * "recent".
     */
    public void setType(String type) {
        if (!type.equals(getCurrentType())) {
            setCurrentType(type);

            clearSentences();

            boolean newIsRecent = "recent".equals(type);


            if (999L == currentCategory) {

                loadRecentOrBestSentences(newIsRecent);
            } else {
                loadCategorySentences(newIsRecent, currentCategory);
            }
        }
    }

    public String getCurrentType() {
        if (isMySentenceMode()) {
            return mySentenceType;
        } else {
            return publicType;
        }
    }

    public void setCurrentType(String currentType) {
        if (isMySentenceMode()) {
            mySentenceType = currentType;
        } else {
            publicType = currentType;
        }
    }

    /**
     * Fetches the next page for the current category and type; in own-sentence mode "recent" takes
     * the restart rule of loadRecentOrBestSentences.
     */
    public void loadSentenceMore() {
        boolean isBest = isRecentMode();
        if (currentCategory == 999L) {
            loadRecentOrBestSentences(isBest);
        } else {
            loadCategorySentences(isBest, currentCategory);
        }
    }


    public boolean isRecentMode() {
        String type = getCurrentType();

        return "recent".equals(type);
    }

    /**
     * Judged by categories, not sentences, so it stays true until a first successful response.
     */
    public boolean isEmpty() {
        return getCategoryCount() == 0;
    }

    /**
     * Removes locally and notifies listeners; an unknown id is a no-op.
     */
    public void deleteSentence(long sentenceID) {

        Sentence sentence = getSentenceById(sentenceID);
        if (sentence != null) {
            sentences.remove(sentence);

            notifySentenceLoaded();
        }


    }


    /**
     * Edits only the cached object and notifies nobody. When the category changes outside
     * own-sentence mode, the sentence is dropped from the list; in mode 999 it stays.
     */
    public void updateSentence(long sentenceID, long newCategory, String updateContent) {
        Sentence sentence = getSentenceById(sentenceID);
        if (sentence != null) {

            sentence.content = updateContent;

            if (sentence.category != newCategory) {

                sentence.category = newCategory;
                if (currentCategory != 999L) {

                    sentences.remove(sentence);
                }
            }

        }
    }


    /**
     * Returns the index of the first sentence with this id, or -1 when absent or when the lookup
     * throws, for example on a null id or list.
     */
    public int getPosition(Long id) {
        int position = -1;

        try {
            // matchesSentenceId unboxes id, so a null id throws and is caught below.
            OptionalInt optionalInt = IntStream.range(0, sentences.size()).filter(l -> matchesSentenceId(id, l)).findFirst();
            if (optionalInt.isPresent()) {

                position = optionalInt.getAsInt();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        return position;
    }

    @Nullable
    public Sentence getSentenceById(long sentenceid) {
        int length = getSentenceCount();

        for (int i = 0; i < length; i++) {
            try {
                Sentence sentence = sentences.get(i);
                if (sentence != null && sentence.id == sentenceid) {
                    return sentence;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Returns the live list itself, or null before the first load.
     */
    public List<Sentence> getSentences() {

        return sentences;
    }

    @Nullable
    public Sentence getSentenceAt(int nAt) {
        int length = getSentenceCount();
        if (nAt < 0 || nAt >= length) return null;

        return sentences.get(nAt);
    }

    public int getSentenceCount() {
        return sentences == null ? 0 : sentences.size();
    }

    /**
     * Returns an empty string when the service info or any nested part is missing.
     */
    public String getFailureMessage() {
        if (mService == null || mService.getWrite() == null || mService.getWrite().getParam() == null
                || mService.getWrite().getParam().getFailureMessage() == null) {
            return "";
        }

        return mService.getWrite().getParam().getFailureMessage();

    }

    /**
     * True only when a write status exists and is true; false before loadCategorySentences has
     * succeeded.
     */
    public boolean isAvailableWriteSentence() {
        if (mService == null || mService.getWrite() == null || mService.getWrite().getStatus() == null
                || !mService.getWrite().getStatus()) {
            return false;
        }
        return true;
    }

    public int getCategoryCount() {
        return categories == null ? 0 : categories.size();
    }

    public long getCurrentCategory() {
        return currentCategory;
    }


    // category 999 holds the user's own sentences
    public boolean isMySentenceMode() {
        if (currentCategory == 999L) {
            return true;
        }

        return false;
    }

    @Nullable
    public Category getCategoryAt(int nAt) {
        int length = getCategoryCount();
        if (nAt < 0 || nAt >= length) return null;

        return categories.get(nAt);
    }


    @Nullable
    public Category getCategoryById(long categoryID) {
        int length = getCategoryCount();

        for (int i = 0; i < length; i++) {
            try {
                Category category = categories.get(i);
                if (category != null && category.id == categoryID) {
                    return category;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }


    /**
     * Runs on the calling thread; each call is wrapped so one throwing listener does not stop the
     * rest.
     */
    public final void notifySentenceLoaded() {
        for (OnSentenceLoadListener listener : dataChangeListeners) {
            try {
                listener.onSentenceLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called by setCategory whether or not the category changed.
     */
    public final void notifyCategoryButtonClick(long categoryID) {
        for (OnSentenceLoadListener listener : dataChangeListeners) {
            try {
                listener.onCategoryButtonClick(categoryID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the existing list in place rather than replacing it; a null list is left null.
     */
    public final void clearSentences() {

        if (sentences != null) {
            sentences.clear();
        }
    }

    /**
     * Compares the unboxed id with the sentence at index i; the caller keeps i inside the list
     * bounds.
     */
    private boolean matchesSentenceId(Long id, int i) {
        return id.longValue() == sentences.get(i).id;
    }

}
