/*
 * Runs a fallback chain of ad loaders: entries are added, makeOrder sorts them by priority and
 * moves one weighted-random pick to the front, and load walks that order until a loader reports an
 * ad. Each attempt gets a one-shot timeout of expireDelay, and a timeout or a failure reported
 * through FineADChainAdapter moves on to the next entry. When the order runs out, the app listener
 * gets the last error. A loaded banner is shown at once, other formats wait for show, and
 * show-time events reach the app listener through FineADChainForwarder. Timeouts are brought onto
 * the main looper before they touch chain state.
 */
package com.lantatix.finead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.loader.FineADLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FineADChain
{
    /**
     * 180000 ms (3 minutes); isCanAutoRefresh reports true only once this much time has passed
     * since the last load call.
     */
    public static final long MIN_AUTO_REFRESH_DURATION = 1000 * 60 * 3;
    private Context context = null;
    /**
     * Holds FineADChainData entries; after makeOrder their position is the order in which loadNext
     * tries them.
     */
    private ArrayList loaderList = null;
    /**
     * Position of the entry being tried; -1 before the first attempt, so the first loadNext moves
     * it to 0.
     */
    private int currentIndex = -1;
    /**
     * Counts hasNext calls since load; it decides whether a second round over the list is allowed.
     */
    private int loopCount = 0;
    /**
     * Set when an attempt times out, which lets the timer thread skip posting; loadNext clears it
     * for each new attempt.
     */
    private boolean expired = false;
    private FineADRequest request = null;
    /**
     * Per-attempt timeout in ms; load replaces it only when the request gives a positive delay,
     * and the new value stays for later loads.
     */
    private long expireDelay = 3000;
    private FineADListener listener = null;
    /**
     * The most recent failure, reported to the listener when no entry is left; load clears it.
     */
    private FineADError lastError = null;
    /**
     * The pending timeout; the posted runnable compares against it, so a cancelled or replaced
     * timer does nothing.
     */
    private Timer expireTimer = null;
    private Handler timerHandler = null;

    /**
     * Platform codes of each entry tried, in order; it grows across load calls until makeOrder
     * clears it.
     */
    private StringBuilder orderLog = new StringBuilder();
    /**
     * Set by load; it is 0 until then, so the first auto-refresh check passes whenever auto
     * refresh is enabled.
     */
    private long lastLoadTime = 0;
    /**
     * Cleared here and by the forwarder when an ad shows or opens; clearing drops anything queued
     * on it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from load until an ad arrives or the order runs out; it decides whether an error falls
     * through to the next entry or goes to the listener.
     */
    private boolean adLoading = false;
    /** The loader now loading, then the one whose ad is ready to show. */
    private FineADLoader currentLoader = null;

    /*******************************************************************************
     * Chain 생성자
     ******************************************************************************/
    public FineADChain(Context context)
    {
        this.context = context;
        loaderList = new ArrayList();
        timerHandler = new Handler(Looper.getMainLooper());
    }

    public void onPause()
    {
        // Lifecycle calls reach only the current loader; loaders tried earlier in the chain get
        // none.
        if (currentLoader != null) currentLoader.onPause();
    }

    public void onResume() 
    {
        if (currentLoader != null) currentLoader.onResume();
    }
    
    //광고가 실행중인지 확인
    public boolean isADLoading()
    {
        return adLoading;
    }

    //자동갱신이 가능한지 확인
    public boolean isCanAutoRefresh() 
    {
        // A load in flight blocks refresh, however much time has passed.
        if(isADLoading()) return false; 
        return isCanAutoRefresh(lastLoadTime);
    }

    public void onDestroy() {
        // Cancelling the timer keeps a pending timeout from starting another attempt after
        // destroy.
        cancelExpireTimer();
        mainHandler.removeCallbacksAndMessages(null);
        if (currentLoader != null) currentLoader.onDestroy();
    }

    /*******************************************************************************
     * random class 생성
     ******************************************************************************/
    private Random random = null;
    private int nextRandom(int maxValue)
    {
        // Seeded lazily from the clock on first use; maxValue must be positive, which
        // pickWeightedIndex ensures by checking the sum first.
        if (random == null)
            random = new Random(System.currentTimeMillis());
        return random.nextInt(maxValue);
    }

    private void cancelExpireTimer()
    {
        if (expireTimer != null)
        {
            expireTimer.cancel();
            expireTimer = null;
        }
    }

    private void startExpireTimer(final FineADListener listener)
    {
        Logger.e("doStartExpireBannerTimer : " + expireDelay);
        // Only one timer runs at a time; any earlier one is cancelled first.
        cancelExpireTimer();
        final Timer timer = new Timer();
        expireTimer = timer;
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                // Runs on the Timer's own thread, so chain state is changed only in the runnable
                // posted to the main looper.
                if (!isExpired())
                {
                    timerHandler.post(new Runnable()
                    {
                        @Override
                        public void run() 
                        {
                            // cancelExpireTimer sets expireTimer to null, and a new attempt
                            // replaces it, so a timeout posted just before either is dropped here.
                            if (expireTimer != timer)
                                return;
                            // The loader took too long: it counts as failed and the next one is tried.
                            expired = true;
                            handleError(new FineADError.Builder()
                                    .setErrorCode(FineADError.ERROR_REQUSET_TIME_OUT)
                                    .setErrorMessage("expired after " + expireDelay + "ms")
                                    .build());
                        }
                    });
                }
            }
        }, expireDelay);
    }

    //에러처리
    void handleError(FineADError error)
    {
        lastError = error;
        cancelExpireTimer();
        // While loading, a failure only moves the chain on; after an ad has loaded, errors from
        // the current loader go straight to the listener.
        if (adLoading)
        {
            loadNext();
        } else if (listener != null)
        {
            listener.onADFailed(error);
        }
    }

    //데이터 처리
    private boolean handleData(FineADData data) 
    {
        // Late or duplicate results after loading has ended are ignored and return false.
        if (!adLoading)
            return false;
        cancelExpireTimer();
        // Clearing the flag first makes any later error from this loader go to the listener
        // instead of starting another attempt.
        adLoading = false;
        // A banner is shown as soon as it is loaded; the other formats wait for show().
        if (request != null && request.getADFormat() == 0)
        {
            // The forwarder passes the banner's show-time events to the load listener.
            currentLoader.show(context, new FineADChainForwarder(this, listener));
        }
        if (listener != null)
            listener.onADLoaded(data);
        return true;
    }

    /**
     * Tries the next entry of the order made by makeOrder. When none is left the listener gets the
     * last error, or ERROR_NO_ADS.
     */
    private void loadNext()
    {
        // Kept to tell whether hasNext already moved the index by wrapping to 0.
        int before = currentIndex;
        if (!hasNext())
        {
            // Out of entries: the chain stops and clears currentLoader, so late callbacks from the
            // last loader no longer match.
            adLoading = false;
            currentLoader = null;
            if (listener != null)
                listener.onADFailed(lastError != null ? lastError : new FineADError.Builder()
                        .setErrorCode(FineADError.ERROR_NO_ADS).build());
            return;
        }
        // hasNext() moves the index back to 0 itself when it starts another round.
        if (currentIndex == before)
            currentIndex++;

        FineADChainData data = (FineADChainData) loaderList.get(currentIndex);
        final FineADLoader loader = data.getLoader();
        orderLog.append(data.getPlatformCode()).append(' ');
        // Set before load so the adapter below accepts callbacks only from this attempt's loader.
        currentLoader = loader;
        // An entry without a loader fails at once; handleError then moves on, recursing once per
        // such entry.
        if (loader == null)
        {
            handleError(new FineADError.Builder().setErrorCode(FineADError.ERROR_SDK_UNAVAILABLE)
                    .setErrorMessage(data.getPlatformCode()).build());
            return;
        }
        expired = false;
        startExpireTimer(listener);
        // The anonymous adapter drops results from a loader that is no longer current, such as one
        // that already timed out.
        loader.load(request, new FineADChainAdapter(this, listener)
        {
            @Override
            public void onADLoaded(FineADData adData)
            {
                if (loader == currentLoader)
                    handleData(adData);
            }

            @Override
            public void onADFailed(FineADError error)
            {
                if (loader == currentLoader)
                    super.onADFailed(error);
            }
        });
    }

    /*******************************************************************************
     * 광고정보를 리스트에 추가합니다
     ******************************************************************************/
    public synchronized void addLoader(FineADChainData loader)
    {
        // Null is ignored; without a later makeOrder the new entry is tried in insertion order, at
        // the end.
        if (loader != null)
            loaderList.add(loader);
    }

    public void load(FineADRequest request, FineADListener listener) 
    {
        this.request = request;
        this.listener = listener;
        // Resets every per-run value so a new load starts from the first entry with a fresh round
        // count and no stale error.
        adLoading = true;
        expired = false;
        lastError = null;
        currentIndex = -1;
        loopCount = 0;
        lastLoadTime = System.currentTimeMillis();
        if (request != null && request.getExpireLoadDelay() > 0)
            expireDelay = request.getExpireLoadDelay();
        loadNext();
    }

    private int pickWeightedIndex()
    {
        int size = loaderList.size();
        if (size < 2)
            return 0;
        int len = size;
        // p holds running sums of the ratios: for ratios 5, 3, 2 it is 5, 8, 10.
        int[] p = new int[len];
        p[0] = ((FineADChainData) loaderList.get(0)).getPlatformRatio();
        for (int i = 1; i < len; i++)
        {
            p[i] = p[i - 1] + ((FineADChainData) loaderList.get(i)).getPlatformRatio();
        }
        int sum = p[len - 1];

        // All ratios zero gives -1, which matches no index, so makeOrder keeps the plain priority
        // order.
        if (sum < 1)
            return -1;

        int r;
        // r is in 0..sum-1; with sums 5, 8, 10, r = 6 falls in [5, 8) and picks index 1, so each
        // entry wins in proportion to its ratio.
        r = nextRandom(sum);

        if (r < p[0])
        {
            Logger.e("postion :" + r + "/" + sum + ", return 0");
            return 0;
        } else
            for (int i = 1; i < len; i++)
            {
                if (r < p[i] && r >= p[i - 1])
                {
                    Logger.e("postion :" + r + "/" + sum + ", return " + i);
                    return i;
                }
            }
        Logger.e("postion :" + r + "/" + sum + ", return " + (size - 1));
        return size - 1;
    }

    private boolean isExpired()
    {
        return expired;
    }

    /*******************************************************************************
     * 자동갱신이 가능한지 확인
     ******************************************************************************/
    public static boolean isCanAutoRefresh(long lastLoadTime) 
    {
        // Both the global auto-refresh switch and the elapsed time must allow it; a load at time t
        // permits refresh only after t + 180000 ms.
        return (FineAD.isAutoRefresh() && System.currentTimeMillis() > (lastLoadTime + MIN_AUTO_REFRESH_DURATION));
    }

    public String getFirstPlatformCode()
    {
        try	
        {
            ArrayList list = getLoaderList();
            // An empty list throws IndexOutOfBoundsException, which is logged and turned into
            // null.
            return ((FineADChainData)list.get(0)).getPlatformCode();
        }	
        catch (Exception e) 
        {
            Logger.printStackTrace(e);
        }	
        return null;	
    }

    public ArrayList<FineADChainData> getLoaderList()
    {
        // Returns the live list, so changes made through it change what the chain tries.
        return loaderList;
    }

    //다음 광고가 있는지 확인합니다
    public boolean hasNext()
    {
        // With 4 entries w is 6: calls 1 to 4 walk indexes 0 to 3, call 5 has loopCount 5 < 6 and
        // wraps to 0, calls 6 to 8 reach 3 again and call 9 returns false, so there are 8
        // attempts; with 2 or 3 entries the wrap never passes and each entry is tried once.
        int size = size();
        int w = (int) (size * 1.5f);
        if(size < 1) return false;
        
        // Each call counts, including calls from outside the chain, since loopCount and
        // currentIndex are shared with loadNext.
        loopCount++;
        if(currentIndex < size - 1)
        {
            return true;
        }
        // A second wrap would need loopCount 2*size+1 to be below 1.5*size, which never holds, so
        // there are at most two rounds.
        if (currentIndex == size - 1 && loopCount < w) 
        {
            currentIndex = 0;
            return true;
        } 
        return false;
    }

    //리스트에 담긴 광고 개수를 리턴합니다
    public int size()
    {
        if(loaderList == null) return 0;
        return loaderList.size();
    }


    public synchronized void makeOrder()
    {
        int size = loaderList.size();
        if (size < 1)
            return;

        //우선순위에 따라 소팅
        Collections.sort(loaderList, new Comparator<FineADChainData>()
        {
            @Override
            public int compare(FineADChainData obj1, FineADChainData obj2)
            {
                // Higher priority comes first; entries of equal priority keep their relative order
                // because Collections.sort is stable.
                return obj2.getPlatformPriority() - obj1.getPlatformPriority();
            }
        });

        //먼저 우선순위가 가장 높은 광고네트워크에서 비율로 처음 시작할 광고네트워크를 추출한다.
        int firstIndex = pickWeightedIndex();

        // The weighted pick is drawn over every entry's ratio; for sorted A, C, B with index 2
        // picked, the order becomes B, A, C.
        FineADChainData data;
        ArrayList list = new ArrayList();
        // Builds the new order in a copy: the picked entry goes to the front and the rest keep
        // their sorted order.
        for (int i = 0; i < size; i++)
        {
            data = (FineADChainData) loaderList.get(i);

            if (i == firstIndex)
            {
                Logger.e("FirstAD : " + data.getPlatformCode());
                list.add(0, data);
            } else
            {
                list.add(data);
            }
        }

        // Refilled in place, so the list object returned by getLoaderList stays the same.
        loaderList.clear();
        loaderList.addAll(list);

        //rule check
        if (Logger.isEnableLog() == true)
        {
            for (FineADChainData chainData : (ArrayList<FineADChainData>) loaderList)
            {
                Logger.e(chainData.getPlatformCode() + " ratio : " + chainData.getPlatformRatio() + " priority : " + chainData.getPlatformPriority());
            }
        }

        // A new order starts a new attempt log.
        if (orderLog != null)
            orderLog.delete(0, orderLog.length());
    }

    /*******************************************************************************
     * 리스트에서 특정 광고네트워크를 삭제합니다
     ******************************************************************************/
    public void removeADPlatform(ArrayList<String> removeADList)
    {
        if(removeADList == null || loaderList == null) return;
        ArrayList tmpList = new ArrayList();
        FineADChainData chainData = null;
        // Keeps the entries whose platform code is not listed, in their current order; an entry
        // that fails the cast is logged and dropped.
        for(Object obj : loaderList)
        {
            try
            {
                chainData = (FineADChainData)obj;
                if(!removeADList.contains(chainData.getPlatformCode()))
                {
                    tmpList.add(chainData);
                }
            }catch (Exception e){Logger.printStackTrace(e);}
        }
        loaderList.clear();
        loaderList.addAll(tmpList);
    }

    /*******************************************************************************
     * 광고네트워크를 실행합니다
     ******************************************************************************/
    public void show(Context context, FineADListener listener)
    {
        // There is nothing to show while a load is pending or after the order ran out; the
        // listener passed here, not the load listener, gets ERROR_NO_ADS.
        if (adLoading || currentLoader == null)
        {
            if (listener != null)
                listener.onADFailed(new FineADError.Builder().setErrorCode(FineADError.ERROR_NO_ADS)
                        .setErrorMessage(adLoading ? "still loading" : "no ad loaded").build());
            return;
        }
        // Events from showing go to this call's listener through the forwarder.
        currentLoader.show(context, new FineADChainForwarder(this, listener));
    }

}
