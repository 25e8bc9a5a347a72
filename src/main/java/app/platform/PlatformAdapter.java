/*
 * Gathers default implementations of many small callback, factory and platform-access interfaces
 * in one object with no instance state. Every on-prefixed callback has an empty body, while other
 * methods pass straight through to Android: the boot clock, MediaCodecList, and file-descriptor
 * data sources for MediaExtractor and MediaMetadataRetriever. The disk-store methods keep nothing,
 * the session methods build DefaultSession objects, and the ViewModel factory methods either throw
 * or return a fixed model. The involved paths are load, which picks a local or remote version from
 * a selector; accept, which makes one of three binder calls depending on which features the
 * service supports; and apply, which takes the first result of a list.
 */
package app.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import cache.Media;

import clock.Clock;

import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.location.LastLocationRequest;

import control.Controllable;

import decoder.DecoderCounters;
import decoder.ReuseEvaluation;

import diskcache.DiskStore;

import events.DecoderEventListener;

import features.Feature;

import functions.Transform;

import holders.Holder;

import initializers.ExtractorInitializer;
import initializers.RetrieverInitializer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.reflect.KClass;

import lifecycles.Runner;
import lifecycles.Starter;

import loading.LoadResult;

import location.BinderProxy;
import location.LocationCallback;
import location.MqttApplication;
import location.ParcelUtils;

import mediacodec.CodecListSource;

import messages.MessageTarget;

import modules.VersionPolicy;
import modules.VersionSelector;

import net.ClientFactory;
import net.Connection;
import net.DefaultSession;
import net.SessionFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import remote.RemoteCall;

import rendering.Renderer;

import results.ResultItem;

import scroll.ScrollFeedbackProvider;

import signals.Event;

import suppliers.InstanceSupplier;

import targets.BitmapTarget;

import tasks.NamedItem;

import transport.Decoder;

import video.VideoEventListener;

import writing.DiskWriter;

public final class PlatformAdapter implements VideoEventListener, ViewModelProvider.Factory, DecoderEventListener, Transform, Clock,
        DiskStore, SessionFactory, VersionPolicy, CodecListSource, RetrieverInitializer, ExtractorInitializer, RemoteCall,
        MessageTarget, InstanceSupplier, Controllable, BitmapTarget, IMqttActionListener, ScrollFeedbackProvider, Starter {

    /**
     * The class declares no instance fields, so this one shared object can serve every interface
     * it implements.
     */
    public static final PlatformAdapter INSTANCE = new PlatformAdapter();

    public static PlatformAdapter instance;

    /**
     * Ignores the counters; the decoder and video callbacks below are empty too, so this adapter
     * can be passed wherever a listener is required without any side effect.
     */
    @Override
    public void onEnabled(DecoderCounters counters) {
        /* do nothing. */
    }

    @Override
    public long elapsedRealtime() {
        // Milliseconds since boot, including deep sleep, so the value keeps counting while the
        // device sleeps and never jumps when the wall clock is changed.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void setDataSource(MediaExtractor extractor, Object value) throws IOException {
        // The value must be a ParcelFileDescriptor or the cast throws ClassCastException; the
        // descriptor is not closed here, so the caller keeps ownership of it.
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) value;
        extractor.setDataSource(descriptor.getFileDescriptor());
    }

    @Override
    public void removeRunner(Runner runner) {
        /* do nothing. */
    }

    @Override
    public void setDataSource(MediaMetadataRetriever retriever, Object value) {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) value;
        // Same contract as the MediaExtractor overload: the value is cast to ParcelFileDescriptor
        // and the descriptor is left open for the caller to close.
        retriever.setDataSource(descriptor.getFileDescriptor());
    }

    @Override
    public File getFile(Media media) {
        // Reports no file for any media; since put and clear do nothing either, this store never
        // holds anything.
        return null;
    }

    @Override
    public void put(Media media, DiskWriter writer) {
        /* do nothing. */
    }

    @Override
    public void clear() {
        /* do nothing. */
    }

    @Override
    public Decoder createSession(Connection connection, ClientFactory factory) {
        // Each call builds a fresh DefaultSession from the given connection and factory; no
        // session is cached or reused.
        return new DefaultSession(connection, factory);
    }

    @Override
    public Decoder createSession() {
        return new DefaultSession();
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public void onDecoderInitialized(long start, long duration, String name) {
    }

    @Override
    public void onDecoderReleased(String name) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
    }

    @Override
    public void onFrameProcessingOffset(int count, long offset) {
    }

    @Override
    public void onInputFormatChanged(androidx.media3.common.b_2 format, ReuseEvaluation evaluation) {
    }

    @Override
    public void onFirstFrameRendered(Object output, long time) {
    }

    @Override
    public void onCodecError(Exception error) {
    }

    @Override
    public void onDisabled(DecoderCounters counters) {
    }

    @Override
    public void addRunner(Runner runner) {
        // Starts the runner as soon as it is added; removeRunner does nothing, so there is no
        // matching stop call.
        runner.onStart();
    }

    @Override
    public void handleMessage(int type, Object payload) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public Object get() {
        // Returns a new Holder on every call, so no two callers share one.
        return new Holder();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, Renderer renderer) {
        /* do nothing. */
    }

    @Override
    public int getCodecCount() {
        // Together with getCodecInfo this walks the device codec list, whose valid indices run
        // from 0 to getCodecCount() - 1.
        return MediaCodecList.getCodecCount();
    }

    @SuppressWarnings("deprecation")
    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        // Uses the deprecated index-based lookup, hence the suppression; an index outside that
        // range throws IllegalArgumentException.
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public boolean hasExplicitSecureDecoders() {
        // Reports that secure decoders are not listed separately, and isHardwareAccelerated below
        // answers false for every codec.
        return false;
    }

    @Override
    public boolean isHardwareAccelerated(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        return false;
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean supportsSecurePlayback(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // True only when the name argument equals the secure-playback feature string and the MIME
        // type is video/avc; for example, "secure-playback" with "video/hevc" gives false.
        return MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback.equals(name) && MediaFormat.MIMETYPE_VIDEO_AVC.equals(mimeType);
    }

    @Override
    public ViewModel create(Class modelClass) {
        // This overload always throws, so it never produces a ViewModel.
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` " + "is not implemented. You may need to override the method and provide a custom " + "implementation. Note that using `Factory.create(String)` is not supported and " + "considered an error.");
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // The delegate call always throws UnsupportedOperationException, so the following throw is
        // never reached.
        create(modelClass);
        throw null;
    }

    @Override
    public LoadResult load(Context context, String tag, VersionSelector selector) {
        // A nonzero result from the selector's first lookup wins, and the remote lookup runs only
        // when that result is zero.
        LoadResult result = new LoadResult();
        result.localVersion = selector.first(context, tag, true);
        if (result.localVersion != 0) {
            result.selection = 1;
        } else {
            // Example: first returns 0 and last returns 5, so remoteVersion is 5 and selection is
            // -1; had first returned 3, selection would be 1 and last would not be called. If both
            // return 0, selection keeps LoadResult's initial value.
            result.remoteVersion = selector.last(context, tag);
            if (result.remoteVersion != 0) {
                result.selection = -1;
            }
        }
        return result;
    }

    @Override
    public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
        /* do nothing. */
    }

    @Override
    public void onScrollProgress(int inputDeviceId, int source, int axis, int delta) {
        /* do nothing. */
    }

    @Override
    public ViewModel create(KClass modelClass, CreationExtras extras) {
        // Ignores the requested class and extras and returns a new w0_2 every time.
        return new w0_2();
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    }

    /**
     * Requests the last known location, using the newest binder call the service supports.
     */
    @Override
    public void accept(Object real1, Object real2) {
        try {
            NamedItem item = (NamedItem) real2;
            MqttApplication m = (MqttApplication) real1;
            // Built once and written into the parcel by both feature branches; the fallback branch
            // does not use it.
            LastLocationRequest request = new LastLocationRequest(Long.MAX_VALUE, 0, false, null);
            // PRIMARY is checked before SECONDARY, so a service that supports both gets the call
            // with code 90.
            if (m.supports(Feature.PRIMARY)) {
                x_2 proxy = (BinderProxy) m.getService();
                LocationCallback callback = new LocationCallback(item);
                zzee locationRequest = new zzee(4, null, callback, null, null);
                Parcel requestParcel = proxy.I();
                int marker = ParcelUtils.MARKER;
                // Each parcelable is preceded by a 1 marking it as present, then its fields are
                // written.
                requestParcel.writeInt(1);
                request.writeToParcel(requestParcel, 0);
                requestParcel.writeInt(1);
                locationRequest.writeToParcel(requestParcel, 0);
                proxy.J(90, requestParcel);
            } else if (m.supports(Feature.SECONDARY)) {
                x_2 proxy = (BinderProxy) m.getService();
                LocationCallback callback = new LocationCallback(item);
                Parcel requestParcel = proxy.I();
                int marker = ParcelUtils.MARKER;
                requestParcel.writeInt(1);
                request.writeToParcel(requestParcel, 0);
                // In this form the callback is written as a strong binder instead of being wrapped
                // in a zzee, and the call uses code 82.
                requestParcel.writeStrongBinder(callback);
                proxy.J(82, requestParcel);
            } else {
                x_2 proxy = (BinderProxy) m.getService();
                Parcel param = proxy.I();
                Parcel reply = Parcel.obtain();
                try {
                    // Used when neither feature is supported: a synchronous transaction with code
                    // 7, whose reply carries the location itself rather than passing it through a
                    // callback.
                    proxy.e.transact(7, param, reply, 0);
                    reply.readException();
                } catch (RuntimeException e) {
                    // A runtime failure, including an exception that readException raises from the
                    // reply, recycles the reply before propagating; the finally block recycles
                    // param in every case.
                    reply.recycle();
                    throw e;
                } finally {
                    param.recycle();
                }
                // On success the reply is recycled only after the Location is read from it, and
                // then the result is handed to the item.
                Location location = (Location) ParcelUtils.read(reply, Location.CREATOR);
                reply.recycle();
                item.setLocation(location);
            }
        } catch (Throwable thrown) {
            // Any failure, from a bad cast to a binder error, leaves accept with its original type
            // and cause intact.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object real) {
        List<ResultItem> list = (List<ResultItem>) real;
        Object result = null;
        // Returns the first item's value, or null for a null or empty list; for a list of three
        // items only the first is read.
        if (list != null && 0 < list.size()) {
            ResultItem item = list.get(0);
            result = item.value();
        }
        return result;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
