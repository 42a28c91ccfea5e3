/*
 * Implements many library callback interfaces in one object, so each registration site can pass a
 * target and a kind code instead of defining its own listener class. Every interface method casts
 * target to the type its call needs. Methods with several possible actions compare kind against
 * fixed codes, while single-action methods ignore it. Codes are read separately in each method,
 * and each method's else or default branch catches every code it does not name, so a code only
 * means something together with the method the library invokes.
 */
package ixmevio.chemistry.ixnotes;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class MultiCallbackDispatcher implements OnUserEarnedRewardListener, NativeAd.OnNativeAdLoadedListener, OnCompleteListener, InputConnectionCompat.OnCommitContentListener, CancellationSignal.OnCancelListener, WebViewCompat.WebViewStartUpCallback, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, MaterialShapeDrawable.OnCornerSizeChangeListener, CanvasCompat.CanvasOperation, Function, Deferred.DeferredHandler, Continuation, Consumer, SuccessContinuation, ObjectConstructor {
    /**
     * Codes tested in the branches below run from 6 to 28; each multi-action method sends any code
     * it does not test to its fallback.
     */
    public final int kind;
    public final Object target;

    /**
     * target must be the object that the eventual callback casts to for this kind; construction
     * does not check it.
     */
    public MultiCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // Ignores kind: every reward goes to the game activity's reward handler together with the
        // granted item.
        BubbleShooterActivity.onRewardEarned((BubbleShooterActivity) this.target, reward);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Code 22 forwards a triggered in-app message and code 23 updates contextual triggers from
        // a campaign fetch response; every other code sends that response to the test-device
        // helper.
        if (this.kind == 22) {
            FirebaseInAppMessaging.a((FirebaseInAppMessaging) this.target, (TriggeredInAppMessage) obj);
        } else if (this.kind != 23) {
            ((TestDeviceHelper) this.target).processCampaignFetch((FetchEligibleCampaignsResponse) obj);
        } else {
            ((AnalyticsEventsManager) this.target).updateContextualTriggers((FetchEligibleCampaignsResponse) obj);
        }
    }

    @Override // com.google.common.base.Function
    public Object apply(Object obj) {
        // Every code except 14 treats target as a ValueGraph and maps an endpoint pair to its edge
        // value; code 14 instead returns a Network's incident nodes for the given edge.
        if (this.kind != 14) {
            ValueGraph valueGraph = (ValueGraph) this.target;
            EndpointPair endpointPair = (EndpointPair) obj;
            // The null default makes a missing edge yield null, which requireNonNull then turns
            // into a NullPointerException; for a pair (u, v) whose edge holds 5, the result is 5.
            Object edgeValue = valueGraph.edgeValueOrDefault(endpointPair.nodeU(), endpointPair.nodeV(), null);
            Objects.requireNonNull(edgeValue);
            return edgeValue;
        }
        return ((Network) this.target).incidentNodes(obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Codes 18 to 21 each have a case; any other code falls to the remote config branch, where
        // target must itself be a Task.
        switch (this.kind) {
            case 18:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 19:
                return Utils.a((CountDownLatch) this.target, task);
            case 20:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            case 21:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
            default:
                return FirebaseRemoteConfig.d((Task) this.target, task);
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Ignores kind; the loaded native ad goes to the stored view holder.
        IndexAdapter.onNativeAdLoaded((IndexAdapter.MyViewHolder) this.target, ad);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Code 28 builds the object through a stored Constructor; every other code passes a stored
        // Class to the other helper.
        if (this.kind != 28) {
            return ConstructorConstructor.e((Class) this.target);
        }
        return ConstructorConstructor.s((Constructor) this.target);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Runs inside a synchronization guard's critical section. Code 6 resets client health
        // metrics and returns null, 7 loads those metrics, 8 cleans up the event store, and any
        // other code reschedules the active contexts.
        if (this.kind == 6) {
            ((Uploader) this.target).clientHealthMetricsStore.resetClientMetrics();
            return null;
        } else if (this.kind == 7) {
            return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
        } else {
            if (this.kind != 8) {
                WorkInitializer workInitializer = (WorkInitializer) this.target;
                // Each context the store reports as active gets a schedule call with attempt
                // number 1.
                for (TransportContext transportContext : (List<TransportContext>) workInitializer.store.loadActiveContexts()) {
                    workInitializer.scheduler.schedule(transportContext, 1);
                }
                return null;
            }
            return ((EventStore) this.target).cleanUp();
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        // Receives a provider once the deferred component is available; codes 16 and 17 feed
        // Crashlytics proxies, and every other code goes to the analytics connector proxy.
        if (this.kind == 16) {
            CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
        } else if (this.kind != 17) {
            ProxyAnalyticsConnector.a((ProxyAnalyticsConnector) this.target, provider);
        } else {
            RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
        }
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public void onCancel() {
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // Returning false tells the input connection the committed content was not consumed here.
        return false;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Ignores kind; the completed token task goes to the stored token callback.
        NotificationHelper.onTokenFetched((NotificationHelper.TokenCallback) this.target, task);
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public void onCornerSizeChange(float cornerSize) {
        // Ignores kind; the new corner size is forwarded to the stored button.
        MaterialButton.b((MaterialButton) this.target, cornerSize);
    }

    @Override // androidx.webkit.WebViewCompat.WebViewStartUpCallback
    public void onSuccess(WebViewStartUpResult webViewStartUpResult) {
        // Ignores kind; the startup result is forwarded to the stored callback.
        WebViewCompat.c((WebViewCompat.WebViewStartUpCallback) this.target, webViewStartUpResult);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // The boolean returned by the drag handle helper becomes the accessibility command's
        // handled flag.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public void run(Canvas canvas) {
        // Code 12 passes the canvas to the maskable frame layout helper; any other code passes it
        // to the navigation view helper.
        if (this.kind != 12) {
            NavigationView.a((NavigationView) this.target, canvas);
        } else {
            MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        // Ignores kind; the fetched ConfigContainer and the stored fetch response produce the next
        // Task in the chain.
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }
}
