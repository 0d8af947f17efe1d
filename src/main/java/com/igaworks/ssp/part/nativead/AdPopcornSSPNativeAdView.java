/*
 * Loads one native ad into this FrameLayout for a placement and reports the outcome to a listener.
 * loadAd fetches a mediation schedule from the server and walks it as a waterfall, skipping
 * entries marked skipped and handing each remaining entry to a per-network adapter cached in
 * adapterMap. When the AdPopcorn entry is reached, bidding tokens are gathered, some synchronously
 * and some through async callbacks, before the AdPopcorn adapter starts; it may report a bidding
 * winner, which is then loaded instead. The load and adapter callbacks share mediationIndex,
 * responseModel, mediationAdapter, biddingMode and inProgress. On success the view is shown,
 * impression tracking is armed and the load time is stamped for isExpired. On failure the error
 * goes to the listener and the view is emptied and hidden. setPlacementId must be called before
 * loadAd, and an ADID lookup that is still pending makes loadAd restart itself once it completes.
 */
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.igaworks.ssp.AdFormat;
import com.igaworks.ssp.FillStatus;
import com.igaworks.ssp.InspectorLogger;
import com.igaworks.ssp.MediationHelper;
import com.igaworks.ssp.MediationType;
import com.igaworks.ssp.NetworkStateChecker;
import com.igaworks.ssp.PlacementInfo;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.TestModeManager;
import com.igaworks.ssp.common.AdPopcornSSPConstant;
import com.igaworks.ssp.common.CentralProcessor;
import com.igaworks.ssp.common.adapter.BaseMediationAdapter;
import com.igaworks.ssp.common.json.AdPopcornSSPJSON2Converter;
import com.igaworks.ssp.common.model.AdPopcornSSPCampaignModel;
import com.igaworks.ssp.common.model.MediationScheduleModel;
import com.igaworks.ssp.common.model.NetworkResponseModel;
import com.igaworks.ssp.common.network.AdPopcornSSPNetController;
import com.igaworks.ssp.common.network.NetResponseListener;
import com.igaworks.ssp.common.util.AnonymousListener;
import com.igaworks.ssp.common.util.StringUtil;
import com.igaworks.ssp.common.util.ViewAbilityService;
import com.igaworks.ssp.common.util.ViewVisibilityChecker;
import com.igaworks.ssp.common.util.log.APSSPLogger;
import com.igaworks.ssp.part.IMediationLogListener;
import com.igaworks.ssp.part.nativead.binder.MediationViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;
import com.igaworks.ssp.part.nativead.listener.NativeAdMediationAdapterEventListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Acts as its own ViewVisibilityChecker callback, so ViewAbilityService reports visibility of this
 * view back through onVisibilityConditionMet.
 */
public class AdPopcornSSPNativeAdView extends FrameLayout implements ViewVisibilityChecker.VisibilityCallback {

  /**
   * Held weakly so the view does not keep a Context alive; every use re-reads it, and load paths
   * fail with code 200 when it has been cleared.
   */
  private WeakReference contextRef;
  private String placementId;
  private String placementAppKey;
  private INativeAdEventCallbackListener eventCallbackListener;
  private IMediationLogListener mediationLogListener;
  private MediationViewBinder viewBinder;
  private AdPopcornSSPNativeAdConfig nativeAdConfig;

  /**
   * Guards against overlapping loads; set in loadAd and cleared by handleLoadSuccess, failLoad,
   * destroy, AdidReloadTask or an exception inside loadAd.
   */
  private boolean inProgress = false;
  private boolean loaded = false;
  /**
   * Position in the response's mediation schedule list; reset to 0 at the start of each load and
   * again when the schedule arrives.
   */
  private int mediationIndex = 0;
  /**
   * True only after onBiddingResult picks a winner; reset to false whenever a waterfall entry
   * starts, and used to label logged results as BIDDING or WATERFALL.
   */
  private boolean biddingMode = false;
  private PlacementInfo placementInfo = null;
  private ImageView buildInfoIconView = null;
  /**
   * Ties all inspector log events of one load together; regenerated only when no load is running.
   */
  private String requestId = "";

  private BaseMediationAdapter mediationAdapter;
  /**
   * Adapters keyed by AD_NETWORK, created lazily by getOrCreateAdapter and emptied and dropped by
   * destroy.
   */
  private ConcurrentHashMap adapterMap;
  /**
   * Token JSON keyed by the bidding network value as a string; null when there is no bidding list,
   * so the AdPopcorn adapter then gets no tokens.
   */
  private JSONObject biddingTokens;
  private NetworkResponseModel responseModel;

  /**
   * Lifetime of a loaded ad: 21600 seconds is six hours.
   */
  private int expireSeconds = 21600;
  /**
   * Zero means no live ad, and isExpired then reports true; set on success and cleared on destroy,
   * failure and at each new schedule request.
   */
  private long loadTimeMillis = 0;

  public AdPopcornSSPNativeAdView(Context context) {
    super(context);
    contextRef = new WeakReference<>(context);
  }

  public AdPopcornSSPNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    contextRef = new WeakReference<>(context);
  }

  /**
   * The string argument becomes placementAppKey, not placementId; setPlacementId still has to be
   * called before loadAd.
   */
  public AdPopcornSSPNativeAdView(Context context, String apPlacementId) {
    super(context);
    this.contextRef = new WeakReference<>(context);
    this.placementAppKey = apPlacementId;
  }

  /**
   * Called last by failLoad, after setViewVisible(true) has already emptied and hidden the view.
   */
  private void stopAd() {
    APSSPLogger.i(placementId, Thread.currentThread(), "internalStopAd nativeAd");
    setVisibility(GONE);
  }

  /**
   * Resets load state, detaches and drops the current adapter, unregisters viewability, removes
   * the view from the CentralProcessor registry and destroys every cached adapter; any Throwable
   * is logged, not rethrown.
   */
  public void destroy() {
    try {
      APSSPLogger.i(placementId, Thread.currentThread(), "nativeAd destroy");
      loaded = false;
      inProgress = false;
      loadTimeMillis = 0;
      if (mediationAdapter != null) {
        mediationAdapter.destroyNativeAd();
        // Clearing the listener keeps late adapter callbacks from reaching this view after it has
        // been torn down.
        mediationAdapter.setNativeMediationAdapterEventListener(null);
        mediationAdapter = null;
      }
      if (responseModel != null) {
        responseModel = null;
      }
      ViewAbilityService.getInstance().unregisterView(placementId, this);
      CentralProcessor.getInstance().removeNativeAdView(this);
      clearAdapterCache();
    } catch (Throwable e) {
      APSSPLogger.exception(Thread.currentThread(), e);
    }
  }

  /**
   * Maps the current adapter's network name to its numeric code; returns -1 when no adapter is set
   * or when the lookup throws, since the exception is swallowed.
   */
  public int getCurrentNetwork() {
    int network = -1;
    try {
      if (mediationAdapter != null) {
        network = AdPopcornSSPConstant.AD_NETWORK.fromString(mediationAdapter.getNetworkName())
                .getCode();
      }
    } catch (Exception e) {
    }
    return network;
  }

  public MediationViewBinder getMediationViewBinder() {
    return viewBinder;
  }

  public AdPopcornSSPNativeAdConfig getNativeAdConfig() {
    return nativeAdConfig;
  }

  public String getPlacementId() {
    return placementId;
  }

  /**
   * Remaining seconds = expireSeconds minus whole elapsed seconds. Loaded 21000 s ago gives 21600
   * - 21000 = 600, so not expired; at 21600 s it gives 0, so expired. Integer division drops the
   * fraction, so 21599.9 s counts as 21599 and is still live.
   */
  public boolean isExpired() {
    boolean expired = true;
    if (loadTimeMillis > 0) {
      try {
        if (expireSeconds
            - (Calendar.getInstance().getTimeInMillis() - loadTimeMillis) / 1000 <= 0) {
          expired = true;
        } else {
          expired = false;
        }
      } catch (Exception e) {
      }
    }
    APSSPLogger.i(placementId, Thread.currentThread(), "isExpired : " + expired);
    return expired;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Entry point of a load: checks consent, duplicates, placement id, ADID readiness, context and
   * connectivity in that order, then requests the schedule asynchronously; the response handler
   * picks the first adapter.
   */
  public void loadAd() {
    try {
      // While a load is running the current requestId is kept, so its log events stay grouped; the
      // duplicate branch below logs under a freshly created id instead.
      if (!inProgress) {
        requestId = InspectorLogger.createRequestId(placementId, AdFormat.NATIVE.getValue());
      }
      APSSPLogger.i(placementId, Thread.currentThread(), "load nativeAd");
      // This consent check comes before the in-progress guard, so it is applied even when a load
      // is already running.
      if (!CentralProcessor.getInstance().getGdprAvailable()) {
        APSSPLogger.d(placementId, Thread.currentThread(), "GDPR_CONSENT_UNAVAILABLE");
        notifyLoadFailed(5008);
        InspectorLogger.logEvent(requestId, "GDPR_CONSENT_UNAVAILABLE");
        return;
      }

      if (inProgress) {
        APSSPLogger.e(placementId, Thread.currentThread(), "nativeAd In Progress!!");
        InspectorLogger.logEvent(InspectorLogger.createRequestId(placementId, AdFormat.NATIVE.getValue()), "Duplicate request");
        return;
      }
      mediationIndex = 0;
      inProgress = true;
      // A null or empty placement id falls to the else branch and fails with 2030.
      if (this.placementId != null && !this.placementId.isEmpty()) {
        // When ADID is not ready, a listener is registered and the lookup thread started; the
        // method returns with inProgress still true, and AdidReloadTask later clears it and calls
        // loadAd again.
        if (!CentralProcessor.getInstance().isGettingAdidComplete()) {
          APSSPLogger.i(placementId, Thread.currentThread(), "Checking ADID...");
          CentralProcessor.getInstance().setAdidCheckListener(new AdidReadyListener(this));
          Context context = (Context) contextRef.get();
          if (context == null) {
            notifyLoadFailed(200);
            return;
          }
          CentralProcessor.getInstance().new AdidThread(context.getApplicationContext()).start();
          return;
        }

        Context context = (Context) contextRef.get();
        if (context == null) {
          notifyLoadFailed(200);
          return;
        }

        if (!NetworkStateChecker.isOnline(context.getApplicationContext())) {
          notifyLoadFailed(100001);
          InspectorLogger.logEvent(requestId, "Network is not online");
          return;
        }

        // Cleared before the request so isExpired reports true while a new ad is pending.
        loadTimeMillis = 0;
        CentralProcessor.getInstance().getAdPopcornSSPNetController()
            .getPlacementSchedule(context.getApplicationContext(), placementAppKey, placementId,
                new NetResponseListener() {
                  public void onNetResponseListener(AdPopcornSSPNetController.RequestType requestType, String response,
                      String url, boolean isError) {
                    try {
                      // Reset again because the callback can arrive after other state changes.
                      mediationIndex = 0;
                      if (isError) {
                        failLoad(5000);
                        return;
                      }

                      if (StringUtil.isReallyNull(response)) {
                        failLoad(9999);
                        return;
                      }

                      Context context = (Context) contextRef.get();
                      if (context == null) {
                        failLoad(200);
                        return;
                      }
                      if (!NetworkStateChecker.isOnline(context.getApplicationContext())) {
                        failLoad(100001);
                        return;
                      }

                      // Only a non-null model with a result code other than 1 is rejected here; a
                      // null model is stored and passed on to requestNextAdapter.
                      NetworkResponseModel model =
                          AdPopcornSSPJSON2Converter.convertJson2NetworkResponseModel(response);
                      if (model != null && model.getResultCode() != 1) {
                        failLoad(model.getResultCode());
                        return;
                      }
                      responseModel = model;
                      requestNextAdapter();
                    } catch (Exception e) {
                      APSSPLogger.exception(Thread.currentThread(), e);
                      failLoad(200);
                    }
                  }
                });
      } else {
        notifyLoadFailed(2030);
        InspectorLogger.logEvent(requestId, "Invalid placement id");
      }
    } catch (Exception e) {
      // An exception here only clears inProgress; no failure callback is sent from this path.
      inProgress = false;
    }
  }

  /**
   * Chooses the first usable schedule entry from mediationIndex onward and starts it. Skip flags
   * are applied first, then skipped entries are logged and passed over. With schedule [A skipped,
   * B skipped, C], the index ends at 2 and C is loaded; if every entry is skipped, the load fails
   * with 5002.
   */
  private void requestNextAdapter() {
    try {
      Context context = (Context) contextRef.get();
      if (context == null) {
        notifyLoadFailed(200);
        return;
      }

      if (MediationHelper.hasMediationSchedule(responseModel)) {
        MediationHelper.applySkipStatus(placementId, responseModel, adapterMap, requestId);
        while (mediationIndex < responseModel.getMediation().getMediationScheduleModelArrayList()
            .size()) {
          MediationScheduleModel schedule = (MediationScheduleModel)
              responseModel.getMediation().getMediationScheduleModelArrayList().get(mediationIndex);
          if (!schedule.isSkipStatus()) {
            break;
          }
          String network = AdPopcornSSPConstant.AD_NETWORK.fromCode(schedule.getAdNetworkNo()).getValue();
          APSSPLogger.d(placementId, Thread.currentThread(),
              schedule.getSkipLogMessage() + network);
          InspectorLogger.logNetworkResultWithReason(requestId, network, schedule.getInspectorSkipStatus(),
              MediationType.WATERFALL.getValue(), schedule.getInspectorSkipReason());
          mediationIndex++;
        }

        if (mediationIndex >= responseModel.getMediation().getMediationScheduleModelArrayList()
            .size()) {
          notifyLoadFailed(5002);
          return;
        }

        AdPopcornSSPConstant.AD_NETWORK adNetwork =
            AdPopcornSSPConstant.AD_NETWORK.fromCode(((MediationScheduleModel) responseModel.getMediation()
                .getMediationScheduleModelArrayList().get(mediationIndex)).getAdNetworkNo());
        biddingMode = false;
        // The AdPopcorn entry is not loaded directly: bidding tokens are collected first and the
        // AdPopcorn adapter is started from there.
        if (adNetwork.getCode() == AdPopcornSSPConstant.AD_NETWORK.ADPOPCORN.getCode()) {
          collectBiddingAndLoad(mediationIndex);
          return;
        }

        mediationAdapter = getOrCreateAdapter(adNetwork);
        // Every adapter reports to the shared mediationAdapterListener, which advances the
        // waterfall on failure.
        mediationAdapter.setNativeMediationAdapterEventListener(mediationAdapterListener);

        if (mediationLogListener != null) {
          mediationLogListener.OnMediationLoadStart(placementId, getCurrentNetwork());
        }
        // The index is passed so the adapter can report it back in onNativeAdLoadSuccess or
        // onNativeAdLoadFailed.
        mediationAdapter.loadNativeAd(context, responseModel, biddingMode, mediationIndex, this);
      } else {
        notifyLoadFailed(5002);
      }
    } catch (Exception e) {
      APSSPLogger.exception(Thread.currentThread(), e);
      notifyLoadFailed(200);
    }
  }

  /**
   * Gathers bidding tokens for the networks in this placement's in-app bidding list, then starts
   * the AdPopcorn adapter for targetIndex exactly once, either right away or when the last async
   * token arrives.
   */
  private void collectBiddingAndLoad(final int targetIndex) {
    APSSPLogger.d(placementId, Thread.currentThread(), "collectBiddingTokenAndLoadAdapter");
    List biddingList = CentralProcessor.getInstance().getInAppBiddingListInfo(placementId);
    biddingList = TestModeManager.getInstance().filterBiddingList(biddingList);
    // In fixed-network test mode, an emptied bidding list is routed through the adapter failure
    // handler with error code 2, so the waterfall moves on past this entry.
    if (TestModeManager.getInstance().isFixedNetworkMode() && biddingList != null && biddingList.isEmpty()) {
      APSSPLogger.d(placementId, Thread.currentThread(),
          "Test mode: fixed network not in bidding list, skip bidding");
      mediationAdapterListener.onNativeAdLoadFailed(targetIndex, 2, "test mode skip bidding");
      return;
    } else {
      biddingTokens = biddingList != null ? new JSONObject() : null;
      if (biddingList == null) {
        startAdPopcornNativeAdapter(targetIndex);
        return;
      }
      Context context = (Context) contextRef.get();
      if (context == null) {
        notifyLoadFailed(200);
        return;
      }

      // FAN, Mintegral and Fyber tokens are fetched synchronously below; Pangle and Moloco only
      // raise the pending count here and are fetched asynchronously afterwards.
      int pendingAsync = 0;
      boolean pangleAsync = false;
      boolean molocoAsync = false;
      // An exception is swallowed: tokens already put are kept, and the pending count and async
      // flags stay as they were set before the failure.
      try {
        if (biddingList.contains(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.FAN.getValue())
            && MediationHelper.isBiddingAvailable(AdPopcornSSPConstant.AD_NETWORK.FAN, adapterMap)) {
          String token = getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.FAN)
              .getBiddingToken(context.getApplicationContext());
          biddingTokens.put(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.FAN.getValue() + "", token);
        }

        if (biddingList.contains(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.MINTEGRAL.getValue())
            && MediationHelper.isBiddingAvailable(AdPopcornSSPConstant.AD_NETWORK.MINTEGRAL, adapterMap)) {
          String token = getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.MINTEGRAL)
              .getBiddingToken(context.getApplicationContext());
          biddingTokens.put(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.MINTEGRAL.getValue() + "", token);
        }

        if (biddingList.contains(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.FYBER.getValue())
            && MediationHelper.isBiddingAvailable(AdPopcornSSPConstant.AD_NETWORK.FYBER, adapterMap)) {
          String token = getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.FYBER)
              .getBiddingToken(context.getApplicationContext());
          biddingTokens.put(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.FYBER.getValue() + "", token);
        }

        if (biddingList.contains(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.PANGLE.getValue())
            && MediationHelper.isBiddingAvailable(AdPopcornSSPConstant.AD_NETWORK.PANGLE, adapterMap)) {
          pangleAsync = true;
          pendingAsync++;
        }

        if (biddingList.contains(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.MOLOCO.getValue())
            && MediationHelper.isBiddingAvailable(AdPopcornSSPConstant.AD_NETWORK.MOLOCO, adapterMap)) {
          molocoAsync = true;
          pendingAsync++;
        }
      } catch (Exception e) {
      }

      // The counter starts at the number of async fetches, and each callback decrements it. With
      // both Pangle and Moloco pending it starts at 2; the first callback brings it to 1 and the
      // second to 0, which starts the adapter. This holds whichever callback finishes first.
      if (pendingAsync > 0) {
        final AtomicInteger remaining = new AtomicInteger(pendingAsync);
        if (molocoAsync) {
          getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.MOLOCO)
              .getAsyncBiddingToken(context.getApplicationContext(), new AnonymousListener() {
                public void onDone(Object tokenData) {
                  try {
                    // Both async callbacks may write at the same time, and JSONObject is not
                    // thread-safe, so puts lock on the shared token object.
                    synchronized (biddingTokens) {
                      biddingTokens.put(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.MOLOCO.getValue() + "",
                          (String) tokenData);
                    }
                  } catch (Exception e) {
                    // a failed token still counts as finished
                  } finally {
                    if (remaining.decrementAndGet() == 0) {
                      startAdPopcornNativeAdapter(targetIndex);
                    }
                  }
                }

                // The no-argument completion delivers no token but still counts toward the
                // countdown, so the load is not held back.
                public void onDone() {
                  if (remaining.decrementAndGet() == 0) {
                    startAdPopcornNativeAdapter(targetIndex);
                  }
                }
              });
        }

        if (pangleAsync) {
          getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.PANGLE)
              .getAsyncBiddingToken(context.getApplicationContext(), new AnonymousListener() {
                public void onDone(Object tokenData) {
                  try {
                    synchronized (biddingTokens) {
                      biddingTokens.put(AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.PANGLE.getValue() + "",
                          (String) tokenData);
                    }
                  } catch (Exception e) {
                    // a failed token still counts as finished
                  } finally {
                    if (remaining.decrementAndGet() == 0) {
                      startAdPopcornNativeAdapter(targetIndex);
                    }
                  }
                }

                public void onDone() {
                  if (remaining.decrementAndGet() == 0) {
                    startAdPopcornNativeAdapter(targetIndex);
                  }
                }
              });
        }

      } else {
        startAdPopcornNativeAdapter(targetIndex);
      }
    }
  }

  /**
   * Writes the collected tokens, request type and app key onto the response model, then starts the
   * AdPopcorn adapter with bidding off at targetIndex; it returns without reporting anything when
   * the context or the model is gone.
   */
  private void startAdPopcornNativeAdapter(int targetIndex) {
    APSSPLogger.d(placementId, Thread.currentThread(),
        "startAdPopcornNativeAdapter biddingToken : " + biddingTokens);
    Context context = (Context) contextRef.get();
    if (context == null) {
      APSSPLogger.d(placementId, Thread.currentThread(),
          "startAdPopcornNativeAdapter: context is null, skip");
      return;
    }
    // Read once into a local so the null check and the later uses see the same object even if
    // destroy clears the field meanwhile.
    NetworkResponseModel model = responseModel;
    if (model == null) {
      APSSPLogger.d(placementId, Thread.currentThread(),
          "startAdPopcornNativeAdapter: responseModel is null, skip");
      return;
    }
    model.setBiddingTokenParameter(biddingTokens);
    model.setBiddingRequestType(AdPopcornSSPNetController.RequestType.NATIVE_AD);
    model.setPlacementAppKey(placementAppKey);
    mediationAdapter = getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK.ADPOPCORN);
    mediationAdapter.setNativeMediationAdapterEventListener(mediationAdapterListener);

    if (mediationLogListener != null) {
      mediationLogListener.OnMediationLoadStart(placementId, getCurrentNetwork());
    }
    mediationAdapter.loadNativeAd(context, model, false, targetIndex, this);
  }

  /**
   * For an AdPopcorn campaign, fires every non-blank click tracker, opens the first campaign's
   * landing URL and notifies the click; other networks get no action. Any exception, including a
   * missing adapter, is swallowed.
   */
  public void manualClickEvent() {
    try {
      Context context = (Context) contextRef.get();
      if (context == null) {
        return;
      }
      if (mediationAdapter.getNetworkName().equals(AdPopcornSSPConstant.AD_NETWORK.ADPOPCORN
          .getValue()) && MediationHelper.hasAdPopcornCampaign(responseModel)) {
        AdPopcornSSPCampaignModel campaignModel =
            (AdPopcornSSPCampaignModel) responseModel.getCampaignList().get(0);
        String clickUrl = campaignModel.getLandingURL();
        for (int i = 0; i < campaignModel.getClickTrackersList().size(); i++) {
          String clickReportUrl = (String) campaignModel.getClickTrackersList().get(i);
          if (StringUtil.isReallyNotNull(clickReportUrl)) {
            APSSPLogger.i(placementId, Thread.currentThread(),
                String.format("manualClickEvent Click Report URL Called in nativeAd : %s ",
                    new Object[] {clickReportUrl}));
            CentralProcessor.getInstance().getAdPopcornSSPNetController()
                .sendRequest(context, AdPopcornSSPNetController.RequestType.CLICK_REPORT_URL, clickReportUrl);
          }
        }

        if (StringUtil.isReallyNotNull(clickUrl)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // NEW_TASK is needed because the stored context may not be an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setData(Uri.parse(campaignModel.getLandingURL()));
          context.startActivity(intent);
          notifyClicked();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Order matters: progress is cleared and viewability registered before the load time is stamped;
   * mediation impression tracking fires once per response before the success callback; the view is
   * shown last.
   */
  private void handleLoadSuccess() {
    inProgress = false;
    loaded = true;
    registerViewability();
    loadTimeMillis = Calendar.getInstance().getTimeInMillis();
    sendMediationImpressionTracking();
    if (eventCallbackListener != null) {
      eventCallbackListener.onNativeAdLoadSuccess();
    }
    try {
      InspectorLogger.logEvent(requestId, "OnNativeAdLoadSuccess()");
      InspectorLogger.logLoadResult(requestId, mediationAdapter != null ? mediationAdapter.getNetworkName() : "",
          FillStatus.FILL);
    } catch (Exception e) {
    }
    setViewVisible(false);
  }

  /**
   * Applies only to AdPopcorn-served ads. The standard impression (Type1) either waits for
   * visibility or fires at once when the response does not ask for a viewability check. Type2 is
   * registered only when the first campaign has native event trackers.
   */
  private void registerViewability() {
    try {
      if (mediationAdapter == null) {
        return;
      }
      if (mediationAdapter.getNetworkName().equals(AdPopcornSSPConstant.AD_NETWORK.ADPOPCORN
          .getValue())) {
        boolean isAPNativeAd = MediationHelper.hasAdPopcornCampaign(responseModel);
        if (responseModel.isCheckViewability()) {
          ViewAbilityService.getInstance().registerView(placementId, this,
              ViewAbilityService.ImpressionTrackingEventType.Type1, this);
        } else {
          handleImpressionTracking(ViewAbilityService.ImpressionTrackingEventType.Type1);
        }
        if (isAPNativeAd && ((AdPopcornSSPCampaignModel) responseModel.getCampaignList().get(0))
            .isHasNativeEventTrackerList()) {
          ViewAbilityService.getInstance().registerView(placementId, this,
              ViewAbilityService.ImpressionTrackingEventType.Type2, this);
        }
      }
    } catch (Exception e) {
      APSSPLogger.exception(Thread.currentThread(), e);
    }
  }

  /**
   * Type1 sends the campaign's impression trackers, Type2 sends its native event trackers. Every
   * type except Type2 also notifies the listener of an impression, even when no AdPopcorn campaign
   * is present.
   */
  private void handleImpressionTracking(int eventTrackingType) {
    if (MediationHelper.hasAdPopcornCampaign(responseModel)) {
      AdPopcornSSPCampaignModel campaignModel =
          (AdPopcornSSPCampaignModel) responseModel.getCampaignList().get(0);
      if (eventTrackingType == ViewAbilityService.ImpressionTrackingEventType.Type1) {
        sendTrackers(campaignModel.getImpTrackersList(),
            "<Impression in nativeAd url : %s>");
      } else if (eventTrackingType == ViewAbilityService.ImpressionTrackingEventType.Type2) {
        sendTrackers(campaignModel.getNativeEventTrackersList(),
            "<Mrc500-Impression in nativeAd url : %s>");
      }
    }
    if (eventTrackingType != ViewAbilityService.ImpressionTrackingEventType.Type2) {
      notifyImpression();
    }
  }

  /**
   * Sends an IMPRESSION request for each non-blank URL; an empty list or a cleared context sends
   * nothing.
   */
  private void sendTrackers(List urls, String logFormat) {
    if (urls == null || urls.isEmpty()) {
      return;
    }
    Context context = (Context) contextRef.get();
    if (context == null) {
      return;
    }
    for (String url : (List<String>) urls) {
      if (StringUtil.isReallyNotNull(url)) {
        APSSPLogger.i(placementId, Thread.currentThread(), String.format(logFormat,
            new Object[] {url}));
        CentralProcessor.getInstance().getAdPopcornSSPNetController()
            .sendRequest(context, AdPopcornSSPNetController.RequestType.IMPRESSION, url);
      }
    }
  }

  /**
   * Called by ViewAbilityService when a registered visibility condition is met; routes the event
   * type to impression handling and logs any exception.
   */
  public void onVisibilityConditionMet(View targetView, int eventTrackingType, int visiblePercent) {
    try {
      APSSPLogger.i(placementId, Thread.currentThread(), "nativeAd onVisibilityConditionMet eventTrackingType : " + eventTrackingType + ", percentage : " + visiblePercent + "%");
      handleImpressionTracking(eventTrackingType);
    } catch (Exception e) {
      APSSPLogger.exception(Thread.currentThread(), e);
    }
  }

  /**
   * Creates the map on first use and caches one adapter per network; a null from makeAdapter is
   * returned but not cached. The placement id is stamped on every call, so reused adapters see the
   * current id.
   */
  private BaseMediationAdapter getOrCreateAdapter(AdPopcornSSPConstant.AD_NETWORK adNetwork) {
    if (adapterMap == null) {
      adapterMap = new ConcurrentHashMap();
    }
    BaseMediationAdapter adapter = (BaseMediationAdapter) adapterMap.get(adNetwork);
    if (adapter == null) {
      adapter = adNetwork.makeAdapter();
      if (adapter != null) {
        adapterMap.put(adNetwork, adapter);
      }
    }
    if (adapter != null) {
      adapter.setAPPlacementId(placementId);
    }
    return adapter;
  }

  private void destroyAdapter(BaseMediationAdapter adapter) {
    if (adapter == null) {
      return;
    }
    // The listener is cleared before destroying so callbacks raised during destroy do not re-enter
    // the waterfall.
    adapter.setNativeMediationAdapterEventListener(null);
    adapter.destroyNativeAd();
  }

  /**
   * Destroys each cached adapter and drops the map; getOrCreateAdapter will rebuild it on the next
   * load.
   */
  private void clearAdapterCache() {
    if (adapterMap != null) {
      for (Object adapter : adapterMap.values()) {
        destroyAdapter((BaseMediationAdapter) adapter);
      }
      adapterMap.clear();
      adapterMap = null;
    }
  }

  /**
   * Fires the server's mediation impression URL at most once per response model. The query is
   * appended as-is, for example URL + "&advertising_id=ID&ad_network_no=5&placement_id=P", using
   * the current network code.
   */
  private void sendMediationImpressionTracking() {
    try {
      if (responseModel == null || responseModel.isFiredMediationImpTracking()) {
        APSSPLogger.d(placementId, Thread.currentThread(),
            "callMediationImpTracking null or already fired.");
        return;
      }
      // The flag is set before the URL check, so a blank URL or a later failure still counts as
      // fired for this response.
      responseModel.setFiredMediationImpTracking(true);

      String queryString = String.format("&advertising_id=%s&ad_network_no=%d&placement_id=%s",
          new Object[] {CentralProcessor.getInstance().getAdPopcornSSPParameter().getAdvertisingId(),
              Integer.valueOf(getCurrentNetwork()), placementId});

      if (!StringUtil.isReallyNotNull(responseModel.getMediationImpTrackingURL())) {
        APSSPLogger.d(placementId, Thread.currentThread(),
            "callMediationImpTracking skipped. invalid MediationImpTrackingURL.");
        return;
      }

      String requestUrl = responseModel.getMediationImpTrackingURL() + queryString;
      Context context = (Context) contextRef.get();
      if (context != null) {
        CentralProcessor.getInstance().getAdPopcornSSPNetController()
            .sendRequest(context.getApplicationContext(), AdPopcornSSPNetController.RequestType.IMPRESSION, requestUrl);
      }
    } catch (Exception e) {
    }
  }

  public void setBuildInfoIconView(ImageView buildInfoIconView) {
    this.buildInfoIconView = buildInfoIconView;
  }

  public void setMediationLogListener(IMediationLogListener mediationLogListener) {
    this.mediationLogListener = mediationLogListener;
  }

  public void setMediationViewBinder(MediationViewBinder viewBinder) {
    this.viewBinder = viewBinder;
  }

  public void setNativeAdConfig(AdPopcornSSPNativeAdConfig nativeAdConfig) {
    this.nativeAdConfig = nativeAdConfig;
  }

  public void setNativeAdEventCallbackListener(
      INativeAdEventCallbackListener eventCallbackListener) {
    this.eventCallbackListener = eventCallbackListener;
  }

  public void setPI(PlacementInfo placementInfo) {
    this.placementInfo = placementInfo;
  }

  public void setPlacementAppKey(String apPlacementId) {
    this.placementAppKey = apPlacementId;
  }

  /**
   * Each call also registers this view with CentralProcessor; destroy removes it.
   */
  public void setPlacementId(String placementId) {
    this.placementId = placementId;
    CentralProcessor.getInstance().addNativeAdView(this);
  }

  /**
   * Overwrites the campaign list and viewability flag of the current response with those of the
   * self-win response; ignored when either response is null.
   */
  public void setSelfWinBiddingResponse(NetworkResponseModel selfWinResponse) {
    try {
      if (responseModel != null && selfWinResponse != null) {
        responseModel.setCampaignList(selfWinResponse.getCampaignList());
        responseModel.setCheckViewability(selfWinResponse.isCheckViewability());
        APSSPLogger.i(placementId, Thread.currentThread(), "nativeAd self-win campaign applied. checkViewability : " + selfWinResponse.isCheckViewability());
      }
    } catch (Throwable e) {
      APSSPLogger.exception(Thread.currentThread(), e);
    }
  }

  /**
   * Shared callback for every adapter: success finishes the load, failure advances the waterfall,
   * and a bidding result switches to the winning network.
   */
  private NativeAdMediationAdapterEventListener mediationAdapterListener = new NativeAdMediationAdapterEventListener() {
    public void onNativeAdLoadSuccess(int targetIndex) {
      APSSPLogger.i(placementId, Thread.currentThread(), "NativeAdView onNativeAdLoadSuccess adapter: " + (mediationAdapter != null ? mediationAdapter.getNetworkName() : "null") + ", index: " + targetIndex);
      if (mediationLogListener != null) {
        mediationLogListener.OnMediationLoadSuccess(placementId, getCurrentNetwork());
      }
      // Adopts the index reported by the adapter as the current position.
      mediationIndex = targetIndex;
      if (mediationAdapter != null) {
        if (biddingMode) {
          InspectorLogger.logNetworkResult(requestId, mediationAdapter.getNetworkName(), FillStatus.FILL.getValue(), MediationType.BIDDING.getValue());
        } else {
          InspectorLogger.logNetworkResult(requestId, mediationAdapter.getNetworkName(), FillStatus.FILL.getValue(), MediationType.WATERFALL.getValue());
        }
      }

      handleLoadSuccess();
    }

    // Destroys the failed adapter, then resumes at originalIndex + 1, skipping flagged entries.
    // With 4 entries, lastIndex is 3; a failure at index 1 moves to 2, or to 3 if 2 is skipped; a
    // failure at index 3 fails the load with 5002. An AdPopcorn entry restarts bidding collection.
    public void onNativeAdLoadFailed(int originalIndex, int errorCode, String errorMessage) {
      try {
        if (mediationLogListener != null) {
          mediationLogListener.OnMediationLoadFailed(placementId, getCurrentNetwork());
        }
        if (mediationAdapter != null) {
          APSSPLogger.d(placementId, Thread.currentThread(), "Fail in adapter : " + mediationAdapter.getNetworkName() + ", internalReason : " + errorCode);
          destroyAdapter(mediationAdapter);
          if (biddingMode) {
            InspectorLogger.logNetworkResultWithReason(requestId, mediationAdapter.getNetworkName(), FillStatus.NO_FILL.getValue(), MediationType.BIDDING.getValue(), errorMessage);
          } else {
            InspectorLogger.logNetworkResultWithReason(requestId, mediationAdapter.getNetworkName(), FillStatus.NO_FILL.getValue(), MediationType.WATERFALL.getValue(), errorMessage);
          }
        }

        if (errorCode == 3) {
          APSSPLogger.e(placementId, Thread.currentThread(), "Native asset error : " + mediationAdapter.getNetworkName());
        }

        if (responseModel == null || responseModel.getMediation() == null) {
          failLoad(5002);
          return;
        }

        Context context = (Context) contextRef.get();
        if (context == null) {
          failLoad(200);
          return;
        }

        // A failure at or beyond the last index ends the load, because nothing remains to try.
        final int lastIndex = responseModel.getMediation().getMediationScheduleModelArrayList().size() - 1;
        if (originalIndex >= lastIndex) {
          failLoad(5002);
          return;
        }

        mediationIndex = originalIndex + 1;
        while (mediationIndex < responseModel.getMediation().getMediationScheduleModelArrayList().size()
            && ((MediationScheduleModel) responseModel.getMediation().getMediationScheduleModelArrayList().get(mediationIndex)).isSkipStatus()) {
          MediationScheduleModel schedule = (MediationScheduleModel) responseModel.getMediation().getMediationScheduleModelArrayList().get(mediationIndex);
          String networkName = AdPopcornSSPConstant.AD_NETWORK.fromCode(schedule.getAdNetworkNo()).getValue();
          APSSPLogger.d(placementId, Thread.currentThread(), schedule.getSkipLogMessage() + networkName);
          InspectorLogger.logNetworkResultWithReason(requestId, networkName, schedule.getInspectorSkipStatus(), MediationType.WATERFALL.getValue(), schedule.getInspectorSkipReason());
          mediationIndex++;
        }

        if (mediationIndex >= responseModel.getMediation().getMediationScheduleModelArrayList().size()) {
          failLoad(5002);
          return;
        }

        AdPopcornSSPConstant.AD_NETWORK adNetwork = AdPopcornSSPConstant.AD_NETWORK.fromCode(((MediationScheduleModel) responseModel.getMediation().getMediationScheduleModelArrayList().get(mediationIndex)).getAdNetworkNo());
        biddingMode = false;
        if (adNetwork.getCode() == AdPopcornSSPConstant.AD_NETWORK.ADPOPCORN.getCode()) {
          collectBiddingAndLoad(mediationIndex);
          return;
        }

        mediationAdapter = getOrCreateAdapter(adNetwork);
        // Here, this is the anonymous listener itself, the same object as
        // mediationAdapterListener.
        mediationAdapter.setNativeMediationAdapterEventListener(this);
        if (mediationLogListener != null) {
          mediationLogListener.OnMediationLoadStart(placementId, getCurrentNetwork());
        }
        mediationAdapter.loadNativeAd(context, responseModel, biddingMode, mediationIndex, AdPopcornSSPNativeAdView.this);
      } catch (Exception e) {
        APSSPLogger.exception(Thread.currentThread(), e);
        failLoad(200);
      }
    }

    // Maps the winning bidding code to an adapter, replaces the campaign list with the bidding
    // response's, and loads it with bidding on. A winner excluded by test mode fails the load with
    // 5002.
    public void onBiddingResult(int winnerAdNetworkCode, int winnerNetworkCode, NetworkResponseModel biddingResponse) {
      try {
        APSSPLogger.d(placementId, Thread.currentThread(), "onBiddingResult winnerNetwork: " + winnerNetworkCode);
        if (TestModeManager.getInstance().shouldSkipBiddingWinner(winnerNetworkCode)) {
          APSSPLogger.d(placementId, Thread.currentThread(), "Test mode skipped bidding winner: " + winnerNetworkCode);
          failLoad(5002);
          return;
        }

        AdPopcornSSPConstant.AD_NETWORK adNetwork = AdPopcornSSPConstant.INAPP_BIDDING_NETWORK.adNetworkFromBiddingCode(winnerNetworkCode);
        mediationAdapter = getOrCreateAdapter(adNetwork);
        mediationAdapter.setNativeMediationAdapterEventListener(mediationAdapterListener);
        biddingMode = true;
        responseModel.setCampaignList(biddingResponse.getCampaignList());
        if (mediationLogListener != null) {
          mediationLogListener.OnMediationLoadStart(placementId, getCurrentNetwork());
        }

        Context context = (Context) contextRef.get();
        if (context == null) {
          failLoad(200);
          return;
        }
        // In bidding mode the winner's ad network code is passed in the slot used for the schedule
        // index on waterfall loads.
        mediationAdapter.loadNativeAd(context, responseModel, true, winnerAdNetworkCode, AdPopcornSSPNativeAdView.this);
      } catch (Exception e) {
        APSSPLogger.exception(Thread.currentThread(), e);
        failLoad(200);
      }
    }

    public void onImpression() {
      APSSPLogger.i(placementId, Thread.currentThread(), "NativeAdView onImpression adapter: " + (mediationAdapter != null ? mediationAdapter.getNetworkName() : "null"));
      notifyImpression();
    }

    public void onClicked() {
      APSSPLogger.i(placementId, Thread.currentThread(), "NativeAdView onClicked adapter: " + (mediationAdapter != null ? mediationAdapter.getNetworkName() : "null"));
      notifyClicked();
    }

    public void onAdHidden() {
      APSSPLogger.i(placementId, Thread.currentThread(), "NativeAdView onAdHidden adapter: " + (mediationAdapter != null ? mediationAdapter.getNetworkName() : "null"));
      notifyAdHidden();
    }
  };

  /**
   * true empties and hides the view, as on failure; false shows it, as on success.
   */
  private void setViewVisible(boolean isIntegrationError) {
    try {
      if (isIntegrationError) {
        removeAllViews();
        setVisibility(GONE);
      } else {
        setVisibility(VISIBLE);
      }
    } catch (Exception e) {
      APSSPLogger.exception(Thread.currentThread(), e);
    }
  }

  private void notifyImpression() {
    if (eventCallbackListener != null) {
      eventCallbackListener.onImpression();
    }
    InspectorLogger.logEvent(requestId, "OnNativeAdImpression()");
  }

  private void notifyClicked() {
    if (eventCallbackListener != null) {
      eventCallbackListener.onClicked();
    }
    InspectorLogger.logEvent(requestId, "OnNativeAdClicked()");
  }

  private void notifyAdHidden() {
    if (eventCallbackListener != null) {
      eventCallbackListener.onAdHidden();
    }
    InspectorLogger.logEvent(requestId, "OnNativeAdHidden()");
  }

  /**
   * Resets load state so a new loadAd is accepted, reports the error code, logs NO_AD and empties
   * and hides the view.
   */
  private void failLoad(int adPopcornCode) {
    inProgress = false;
    loaded = false;
    loadTimeMillis = 0;
    if (eventCallbackListener != null) {
      eventCallbackListener.onNativeAdLoadFailed(new SSPErrorCode(adPopcornCode));
    }
    InspectorLogger.logEvent(requestId, "OnNativeAdLoadFailed()");
    InspectorLogger.logLoadResult(requestId, "", FillStatus.NO_AD);
    setViewVisible(true);
    stopAd();
  }

  /**
   * Delegates unchanged to failLoad; both names lead to the same failure handling.
   */
  private void notifyLoadFailed(int adPopcornCode) {
    failLoad(adPopcornCode);
  }

  /**
   * Re-runs loadAd after the ADID lookup. inProgress is cleared first because the earlier loadAd
   * returned while leaving it set, and the guard would otherwise treat the retry as a duplicate.
   */
  public static class AdidReloadTask implements Runnable {
    /**
     * Weak so a pending task does not keep a discarded view alive.
     */
    private final WeakReference viewRef;

    public AdidReloadTask(AdPopcornSSPNativeAdView view) {
      this.viewRef = new WeakReference(view);
    }

    public void run() {
      AdPopcornSSPNativeAdView view = (AdPopcornSSPNativeAdView) viewRef.get();
      if (view == null) {
        return;
      }
      view.inProgress = false;
      view.loadAd();
    }
  }

  /**
   * Receives ADID completion and posts the reload to the main looper, so loadAd and any view
   * changes it makes run on the main thread.
   */
  public static class AdidReadyListener extends AnonymousListener {
    private final WeakReference viewRef;

    public AdidReadyListener(AdPopcornSSPNativeAdView view) {
      this.viewRef = new WeakReference(view);
    }

    public void onDone() {
      AdPopcornSSPNativeAdView view = (AdPopcornSSPNativeAdView) viewRef.get();
      if (view == null) {
        return;
      }
      new Handler(Looper.getMainLooper()).post(new AdidReloadTask(view));
    }
  }
}
