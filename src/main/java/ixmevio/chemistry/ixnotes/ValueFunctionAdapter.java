/*
 * Bundles many stateless callbacks into one class whose only state is a kind code. Interfaces with
 * several behaviours switch on kind, while single-behaviour ones such as countLength, onFailure
 * and onTokenReceived ignore it. The Object-typed apply serves Guava Function, RxJava Function and
 * the datatransport Transformer at once, covering iterator extraction, string quoting, report
 * conversion and in-app messaging model lookups. As a result, one instance can be passed wherever
 * a library expects any of these interfaces.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.util.Log;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapFactory;
import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Function;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.util.List;
import java.util.Map;

public final class ValueFunctionAdapter implements NotificationHelper.TokenCallback, Interpolator, GlideSuppliers.GlideSupplier, TransportScheduleCallback, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, Function, LibraryVersionComponent.VersionExtractor, OnFailureListener, Transformer, OnSuccessListener, Consumer, io.reactivex.functions.Function {
    /**
     * Read by accept, apply(Object), extract and getInterpolation; the other callbacks ignore it.
     */
    public final int kind;

    public ValueFunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception error) {
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Code 24 sends the throwable to one DisplayCallbacksImpl helper, and every other code
        // sends it to the other.
        if (this.kind == 24) {
            DisplayCallbacksImpl.b((Throwable) obj);
        } else {
            DisplayCallbacksImpl.c((Throwable) obj);
        }
    }

    @Override // com.google.common.base.Function
    public Object apply(Object obj) {
        switch (this.kind) {
            case 12:
                return ((Iterable) obj).iterator();
            case 13:
                return null;
            case 14:
                return ((Map) obj).keySet().iterator();
            case 15:
                String str = (String) obj;
                // A capacity of length plus 16 leaves room for the two quotes and a few escapes
                // without regrowing the buffer.
                StringBuilder sb = new StringBuilder(str.length() + 16);
                sb.append("\"");
                for (int i = 0; i < str.length(); i++) {
                    char ch = str.charAt(i);
                    // Only carriage return, backslash and double quote get a backslash prefix;
                    // newline and tab pass through unchanged. For example, the four characters
                    // ab"c become the seven characters "ab\"c" including the outer quotes.
                    if (ch == '\r' || ch == '\\' || ch == '\"') {
                        sb.append("\\");
                    }
                    sb.append(ch);
                }
                sb.append("\"");
                return sb.toString();
            case 16:
                return null;
            case 22:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
            case 26:
                return ((CampaignImpressionList) obj).getAlreadySeenCampaignsList();
            case 27:
                List list = (List) obj;
                // A null list is rejected here with a NullPointerException carrying that message,
                // before the observable is built.
                ObjectHelper.requireNonNull(list, "source is null");
                // On subscription the observable emits the list's elements in iteration order.
                return new ObservableFromIterable(list);
            default:
                return ((CampaignImpression) obj).getCampaignId();
        }
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        // Ignores kind; the corner size is transformed by the maskable frame layout helper.
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        // Ignores kind; the length count is delegated to TextInputLayout.
        return TextInputLayout.c(editable);
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        // Codes 17 to 19 each pick a different version helper, and any other code uses the fourth;
        // every helper expects a Context.
        switch (this.kind) {
            case 17:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 18:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 19:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    @Override // com.bumptech.glide.util.GlideSuppliers.GlideSupplier
    public Object get() {
        GlideSuppliers.GlideSupplier supplier = GlideBitmapFactory.GainmapDecoderWorkaroundStateCalculator.a;
        boolean needsWorkaround = false;
        // The probe only runs on API 34; every other release returns false without allocating any
        // bitmap.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // A failed hardware copy of a tiny ALPHA_8 bitmap marks the affected release
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap hardwareCopy = probe.copy(Bitmap.Config.HARDWARE, false);
            // The probe is recycled right away, since only whether the copy exists matters.
            probe.recycle();
            if (hardwareCopy == null) {
                needsWorkaround = true;
            }
            Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE);
            // The copy is released only when it exists; a null copy has nothing to free.
            if (hardwareCopy != null) {
                hardwareCopy.recycle();
            }
        }
        // Boxed to Boolean as the supplier's result, which is true only when running on API 34 and
        // the hardware copy failed.
        return needsWorkaround;
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Kinds 1 to 6 each apply a different Transition helper to the progress value f; any other
        // kind, including 0, uses the remaining helper.
        switch (this.kind) {
            case 1:
                return Transition.a(f);
            case 2:
                return Transition.h(f);
            case 3:
                return Transition.f(f);
            case 4:
                return Transition.e(f);
            case 5:
                return Transition.c(f);
            case 6:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        // Ignores kind; the failure exception is forwarded to the Crashlytics helper.
        FirebaseCrashlytics.a(exc);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // obj must be a String; a success value of any other type throws ClassCastException.
        FirebaseInAppMessaging.b((String) obj);
    }

    @Override // NotificationHelper.TokenCallback
    public void onTokenReceived(String token) {
        // Ignores kind; the received token is passed to MainActivity.logInitMessage.
        MainActivity.logInitMessage(token);
    }
}
