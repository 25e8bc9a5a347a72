/*
 * Holds a kind code and two untyped slots, primary and secondary, whose contents are set by
 * whichever constructor built the instance. It implements many unrelated callback interfaces by
 * casting those slots to the types each method needs. Each method therefore works only on an
 * instance built for it: the EGL surface methods need an EGL core and surface, the saved-state
 * methods need a registry, the annotation loaders need a protocol and resolver, and the keyset
 * methods need a parsed keyset. On an instance of another kind, a method fails at the first cast
 * or dereference of a slot. Some methods change a slot (lock, release, enableSavedStateRestore),
 * so later calls on the same instance see that state.
 */
package app.dispatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.e6_2;
import com.google.android.gms.internal.pal.b7_2;
import com.google.android.gms.internal.pal.ec_2;
import com.google.android.gms.internal.pal.g7_2;
import com.google.android.gms.internal.pal.j7_2;
import com.google.android.gms.internal.pal.kc_2;
import com.google.android.gms.internal.pal.l7_2;
import com.google.android.gms.internal.pal.l8_2;
import com.google.android.gms.internal.pal.lc_2;
import com.google.android.gms.internal.pal.m7_2;
import com.google.android.gms.internal.pal.o9;
import com.google.android.gms.internal.pal.oc_2;
import com.google.android.gms.internal.pal.pc_2;
import com.google.android.gms.internal.pal.u8_2;
import com.google.android.gms.internal.pal.v6_2;
import com.google.android.gms.internal.pal.w6_2;
import com.google.android.gms.measurement.internal.zzoh;
import com.pelmenix.vision.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLSurface;

import app.dispatch.a0_2;
import app.dispatch.a2_2;
import app.dispatch.f_2;
import app.dispatch.j1_2;
import app.dispatch.k2_2;
import app.dispatch.q0_2;
import app.dispatch.y0_2;

public final class MultiTypeHolder
        implements com.serenegiant.opengl.c_2,
        com.bumptech.glide.load.data.c_2,
        i7.b_2,
        m2.l_2,
        e6.k_2,
        b9.b_2,
        vh.a_2,
        b9.e_2 {
    /**
     * Kind code set by each constructor. Only toString reads it: 6 gives the keyset summary, 8
     * joins the two string slots, and any other value falls back to Object.toString.
     */
    public final int kind;
    /**
     * First slot, whose runtime type depends on the constructor used: for example a keyset for
     * kind 6, an EGL core for kind 7, or the lock file path for kind 24.
     */
    public Object primary;
    /**
     * Second slot, for example the annotation set for kind 6, the current EGL surface for kind 7,
     * or the open channel once lock succeeds for kind 24.
     */
    public Object secondary;

    /**
     * Stores the arguments crosswise: the third argument goes to primary and the second to
     * secondary, unlike the four-argument constructor, which keeps their order.
     */
    public MultiTypeHolder(int type, Object reference, Object surface) {
        this.kind = type;
        this.primary = surface;
        this.secondary = reference;
    }

    /**
     * Parses the keyset from reader and rejects it if any key has a material type code from 1 to
     * 3, then rejects an empty keyset and wraps the rest in a kind-6 holder. For example, a keyset
     * with one key of type code 2 fails with "keyset contains key material of type SYMMETRIC for
     * type url" followed by that key's url. A parse failure of the checked proto exception type
     * becomes "invalid keyset". Every throwable, including these GeneralSecurityExceptions, is
     * rethrown unwrapped through rethrow.
     */
    public static final MultiTypeHolder fromKeysetHandle(w6_2 reader) {
        try {
            try {
                lc_2 keyset = reader.a();
                for (kc_2 key : (Iterable<kc_2>) keyset.q()) {
                    // Only codes 1, 2 and 3 get past this check, so the switch below names one of
                    // those three, and the first such key ends the method with an exception.
                    if (key.n().n() != 1 && key.n().n() != 2 && key.n().n() != 3) {
                        continue;
                    }
                    String rawKeyMaterialType;
                    switch (key.n().n()) {
                        case 1:
                            rawKeyMaterialType = "UNKNOWN_KEYMATERIAL";
                            break;
                        case 2:
                            rawKeyMaterialType = "SYMMETRIC";
                            break;
                        case 3:
                            rawKeyMaterialType = "ASYMMETRIC_PRIVATE";
                            break;
                        case 4:
                            rawKeyMaterialType = "ASYMMETRIC_PUBLIC";
                            break;
                        case 5:
                            rawKeyMaterialType = "REMOTE";
                            break;
                        case 6:
                            rawKeyMaterialType = "UNRECOGNIZED";
                            break;
                        default:
                            throw null;
                    }
                    String message = "keyset contains key material of type " + rawKeyMaterialType + " for type url "
                            + key.n().q();
                    throw new GeneralSecurityException(message);
                }
                if (keyset.m() <= 0) {
                    throw new GeneralSecurityException("empty keyset");
                }
                return new MultiTypeHolder(keyset);
            } catch (com.google.android.gms.internal.pal.g0_2 e) {
                throw new GeneralSecurityException("invalid keyset");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes through the platform ImageDecoder with a listener built from width, height and
     * options, and accepts only an AnimatedImageDrawable. A source that decodes to any other
     * drawable type raises IOException naming the drawable received.
     */
    public static n6.b0_2 decodeAnimatedDrawable(ImageDecoder.Source source, int width, int height, e6.h options)
            throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new m6.b_2(width, height, options));
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        }
        return new n6.b0_2((AnimatedImageDrawable) drawable, 2);
    }

    /**
     * Takes an exclusive file lock on the path in primary (the ".lck" name set by the String
     * constructor), creating parent folders first. The open channel is kept in secondary and holds
     * the lock while it stays open, so a second call while secondary is set does nothing.
     * FileChannel.lock blocks until no other process holds the lock. If opening or locking fails,
     * the channel is closed, secondary is reset to null so a later call can retry, and the cause
     * is wrapped in IllegalStateException naming the path.
     */
    public void lock() throws IOException {
        String path = (String) primary;
        if ((FileChannel) secondary == null) {
            try {
                File file = new File(path);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Opening a FileOutputStream creates the file if it is absent and truncates it to
                // zero length if it exists.
                FileChannel channel = new FileOutputStream(file).getChannel();
                // Stored before locking so that the catch block can close the channel if lock()
                // throws.
                secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
            } catch (Throwable e) {
                AbstractInterruptibleChannel channel = (FileChannel) secondary;
                if (channel != null) {
                    channel.close();
                }
                secondary = null;
                throw new IllegalStateException(e6_2.i("Unable to lock file: '", path, "'."), e);
            }
        }
    }

    /**
     * Notifies the wrapped platform callback that the mode is destroyed, then unwinds the
     * manager's state in a set order. Pending decor-view callbacks are removed, any running view
     * animation is cancelled before a new one animating to 0 is started and stored, and the
     * current mode reference is cleared before the manager's final I() call.
     */
    public void dismissActionMode(jg.e1_2 mode) {
        rb.r_2 impl = (rb.r_2) this.primary;
        ((ActionMode.Callback) impl.D).onDestroyActionMode(impl.m(mode));
        androidx.appcompat.app.i0_2 mgr = (androidx.appcompat.app.i0_2) this.secondary;
        if (mgr.Y != null) {
            mgr.N.getDecorView().removeCallbacks(mgr.Z);
        }
        if (mgr.X != null) {
            q0.m0_2 animViewsOld = mgr.a0;
            if (animViewsOld != null) {
                // Cancelling the old animation first stops two animations from driving the same
                // view at once. The new one is stored in the same field so that the next dismiss
                // can cancel it in turn.
                animViewsOld.b();
            }
            q0.m0_2 animViewsNew = q0.i0_2.a(mgr.X);
            animViewsNew.a(0.0F);
            mgr.a0 = animViewsNew;
            animViewsNew.d(new androidx.appcompat.app.t_2(this, 2));
        }
        mgr.W = null;
        ViewGroup decorView = mgr.c0;
        WeakHashMap transitionsMap = q0.i0_2.a;
        q0.y_2.c(decorView);
        mgr.I();
    }

    /**
     * Decides what to do after an asynchronous trigger registration fails. The error is classified
     * into one of the three outcomes listed below, and the trigger is then requeued at once,
     * retried after a doubling delay, or dropped and recorded. Classification runs only when the
     * config flag read first is on; when the flag is off, or the error has no message, the
     * delayed-retry path is taken.
     */
    public void onTriggerRegistrationFailed(Throwable error) {
        zzoh trigger = (zzoh) primary;
        k2_2 scion = (k2_2) secondary;
        scion.d1();
        scion.K = false;
        j1_2 service = (j1_2) scion.C;
        f_2 config = service.F;
        q0_2 log = service.H;
        boolean classifyErrors = config.n1(null, a0_2.U0);
        // 1: retriable, 2: retry after a delay, 3: drop the trigger
        int outcome = 2;
        if (classifyErrors) {
            String message = error.getMessage();
            scion.P = false;
            if (message != null) {
                // Retriable errors are IllegalStateException, messages mentioning "garbage
                // collected", and errors whose class is named ServiceUnavailableException; a
                // retriable message containing "Background" also sets the scion's P flag. A
                // SecurityException is dropped unless its message ends with READ_DEVICE_CONFIG, in
                // which case it keeps the delayed-retry default.
                if (!(error instanceof IllegalStateException) && !message.contains("garbage collected")
                        && !error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (error instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        outcome = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        scion.P = true;
                    }
                    outcome = 1;
                }
            }
        }
        // The predecrement maps outcomes 1, 2 and 3 to 0, 1 and 2. Zero falls through to the
        // immediate requeue at the end, 1 takes the delayed retry, and 2 drops the trigger.
        if (--outcome != 0) {
            if (outcome != 1) {
                // Drop path: log the failure, persist the trigger's source and timestamp through
                // storeTriggerUri, reset the delay counter to 1 and call the scion's C1.
                j1_2.g(log);
                log.H.c(q0_2.l1(service.l().j1()), error, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
                storeTriggerUri();
                scion.L = 1;
                scion.C1();
                return;
            }
            // The trigger is requeued before the delay check, so it stays queued even when the
            // delay has grown past the configured limit. In that case the delay resets to 1 and no
            // retry is scheduled here.
            scion.B1().add(trigger);
            if (scion.L > ((Integer) a0_2.x0.a(null)).intValue()) {
                scion.L = 1;
                j1_2.g(log);
                log.K.c(q0_2.l1(service.l().j1()), q0_2.l1(error.toString()),
                        "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            j1_2.g(log);
            log.K.d("registerTriggerAsync failed. App ID, delay in seconds, throwable", q0_2.l1(service.l().j1()),
                    q0_2.l1(String.valueOf(scion.L)), q0_2.l1(error.toString()));
            // The delay in L is in seconds and doubles after each scheduling. Starting at 1, the
            // retries wait 1000, 2000 and 4000 ms, and so on, until L exceeds the configured limit
            // checked above. The delayed task object is created once and reused.
            int delaySeconds = scion.L;
            if (scion.M == null) {
                scion.M = new a2_2(scion, service, 1);
            }
            scion.M.b(delaySeconds * 1000L);
            int currentDelay = scion.L;
            scion.L = currentDelay + currentDelay;
            return;
        }
        j1_2.g(log);
        log.K.c(q0_2.l1(service.l().j1()), q0_2.l1(error.toString()),
                "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
        // Retriable errors requeue the trigger at once and reset the backoff, so the next delayed
        // failure starts again from 1 second.
        scion.L = 1;
        scion.B1().add(trigger);
    }

    /**
     * Routes an analytics event received by the listener: events whose params carry "_o" equal to
     * "clx" go to the receiver in primary, and all others go to the one in secondary. Events
     * without a "name" are ignored, and a null receiver drops the event without error. The message
     * is logged only when the tag is loggable at verbose level (2).
     */
    public void onMessageReceived(int id, Bundle extras) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + extras;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = extras.getString("name");
        if (name != null) {
            Bundle params = extras.getBundle("params");
            // Missing params become an empty Bundle, so the receiver still gets a non-null bundle,
            // and the origin check sends the event to secondary.
            if (params == null) {
                params = new Bundle();
            }
            pa.b_2 receiver;
            if ("clx".equals(params.getString("_o"))) {
                receiver = (m2.k_2) primary;
            } else {
                receiver = (h0.f_2) secondary;
            }
            if (receiver != null) {
                receiver.s(name, params);
            }
        }
    }

    /**
     * Wraps both the mode and the menu in platform types before handing them to the wrapped
     * callback, and returns the callback's answer.
     */
    public boolean prepareActionMode(jg.e1_2 view, Menu menu) {
        ViewGroup decorView = ((androidx.appcompat.app.i0_2) this.secondary).c0;
        WeakHashMap transitionsMap = q0.i0_2.a;
        q0.y_2.c(decorView);
        rb.r_2 impl = (rb.r_2) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) impl.D;
        l.d_2 modeWrapper = impl.m(view);
        r.i_2 map = (r.i_2) impl.G;
        Menu nativeMenu = (Menu) map.get(menu);
        // Menu wrappers are cached per menu in the impl's map, so repeated prepares for the same
        // menu reuse one wrapper instead of building a new one each time.
        if (nativeMenu == null) {
            nativeMenu = new m.z_2((Context) impl.E, (m.k_2) menu);
            map.put(menu, nativeMenu);
        }
        return callback.onPrepareActionMode(modeWrapper, nativeMenu);
    }

    /**
     * Converts the raw response with the call held in secondary. A conversion failure is routed to
     * deliverFailure and the success callback is skipped. Exceptions thrown by the success
     * callback are passed to y0_2.r and printed, not rethrown here.
     */
    public void onRawResponse(fj.w0_2 rawResponse) {
        vk.z_2 call = (vk.z_2) secondary;
        vk.q0_2 response;
        try {
            response = call.d(rawResponse);
        } catch (Throwable e) {
            vk.y0_2.r(e);
            deliverFailure(e);
            return;
        }
        try {
            ((vk.g_2) primary).f(call, response);
            return;
        } catch (Throwable e) {
            vk.y0_2.r(e);
            e.printStackTrace();
            return;
        }
    }

    /**
     * Registers a provider under a unique key while holding the registry's lock. A key that is
     * already present throws IllegalArgumentException, and the existing provider is kept.
     */
    public void registerSavedStateProvider(String key, a5.e_2 provider) {
        vf.m_2.f(provider, "provider");
        b5.b_2 registry = (b5.b_2) this.primary;
        synchronized (registry.c) {
            if (registry.d.containsKey(key)) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
            registry.d.put(key, provider);
        }
    }

    /**
     * Records the lifecycle class for recreation on restore, and throws unless the registry's h
     * flag is set. The recreator in secondary is created on first use and reused. The class's
     * no-argument constructor is checked by reflection, and its name goes into the recreator's
     * LinkedHashSet, so repeated calls record it once, in first-call order.
     */
    public void enableSavedStateRestore() {
        if (!((b5.b_2) this.primary).h) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        a5.b_2 recreator = (a5.b_2) secondary;
        secondary = recreator == null ? new a5.b_2(this) : recreator;
        try {
            // Only checks that a no-argument constructor exists. getDeclaredConstructor throws
            // NoSuchMethodException otherwise, which becomes the IllegalArgumentException below.
            androidx.lifecycle.k_2.class.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + androidx.lifecycle.k_2.class.getSimpleName()
                    + " must have default constructor in order to be automatically recreated", e);
        }
        a5.b_2 current = (a5.b_2) secondary;
        if (current != null) {
            String name = androidx.lifecycle.k_2.class.getName();
            ((LinkedHashSet) current.b).add(name);
        }
    }

    /**
     * Publishes value paired with a counter one above the current pair's counter, so emitting an
     * equal value twice still yields a distinct pair. The counter starts at Integer.MIN_VALUE in
     * the kind-17 constructor, so the first emit carries MIN_VALUE + 1.
     */
    public void emit(Object value) {
        qi.w0_2 state = (qi.w0_2) primary;
        ef.k_2 next = new ef.k_2(((Number) ((ef.k_2) state.i()).C).intValue() + 1, value);
        state.getClass();
        state.k(null, next);
    }

    /**
     * Builds a member signature from the method name as a string plus the descriptor, and returns
     * a visitor holding this holder and that signature.
     */
    public rb.r_2 visitMethod(ih.f_2 name, String desc) {
        vf.m_2.f(name, "name");
        bh.t_2 signatures = bh.u_2.Companion;
        String nameString = name.b();
        vf.m_2.e(nameString, "name.asString()");
        signatures.getClass();
        bh.u_2 signature = bh.t_2.d(nameString, desc);
        return new rb.r_2(this, signature);
    }

    /**
     * Adds the trigger's source id and timestamp to the sparse array from settings, replacing any
     * earlier timestamp for that source, and writes the whole array back as two parallel arrays.
     * SparseArray iterates keys in ascending order, so entries {7: 200, 3: 100} are written as
     * uriSources [3, 7] and uriTimestamps [100, 200].
     */
    public void storeTriggerUri() {
        j1_2 service = (j1_2) ((k2_2) secondary).C;
        y0_2 settings = service.G;
        j1_2.e(settings);
        SparseArray sources = settings.j1();
        zzoh trigger = (zzoh) primary;
        sources.put(trigger.E, trigger.D);
        y0_2 storage = service.G;
        j1_2.e(storage);
        int[] ids = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int index = 0; index < sources.size(); index++) {
            ids[index] = sources.keyAt(index);
            // Unboxing requires every stored value to be a non-null Long.
            timestamps[index] = (Long) sources.valueAt(index);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", ids);
        bundle.putLongArray("uriTimestamps", timestamps);
        storage.P.g(bundle);
    }

    /**
     * Builds the runtime primitive for the keyset in primary. It first checks that a wrapper is
     * registered for the primitive class, then validates the keyset's enabled keys. Next it
     * creates a primitive for each enabled key through that key's manager and collects them, with
     * the annotations from secondary, into a primitive set. Finally the wrapper combines the set
     * into one object.
     */
    public Object getPrimitive() throws GeneralSecurityException {
        lc_2 keyset = (lc_2) primary;
        j7_2 wrapper = (j7_2) l7_2.f.get(v6_2.class);
        Class primitiveClass;
        if (wrapper == null) {
            primitiveClass = null;
        } else {
            primitiveClass = wrapper.zza();
        }
        if (primitiveClass == null) {
            String message = "No wrapper found for ".concat(v6_2.class.getName());
            throw new GeneralSecurityException(message);
        }
        // reading the field makes sure the class is initialized
        int classInit = m7_2.a;
        int primaryKeyId = keyset.n();
        Iterator iterator = keyset.q().iterator();
        // allPublicKeys stays 1 only while every enabled key has material type code 4.
        // enabledCount and hasPrimary track the checks below.
        int allPublicKeys = 1;
        int enabledCount = 0;
        int hasPrimary = 0;
        while (iterator.hasNext()) {
            kc_2 key = (kc_2) iterator.next();
            // Only keys with status code 3 count; all others are skipped here and again when
            // primitives are created below.
            if (key.s() == 3) {
                if (!key.r()) {
                    String message = String.format("key %d has no key data", Integer.valueOf(key.m()));
                    throw new GeneralSecurityException(message);
                }
                if (key.t() == 2) {
                    String message = String.format("key %d has unknown prefix", Integer.valueOf(key.m()));
                    throw new GeneralSecurityException(message);
                }
                if (key.s() == 2) {
                    String message = String.format("key %d has unknown status", Integer.valueOf(key.m()));
                    throw new GeneralSecurityException(message);
                }
                // Example: with primary id 9 and enabled keys 5 and 9, hasPrimary becomes 1 at key
                // 9, and a second enabled key also numbered 9 would throw.
                if (key.m() == primaryKeyId) {
                    if (hasPrimary != 0) {
                        throw new GeneralSecurityException("keyset contains multiple primary keys");
                    }
                    hasPrimary = 1;
                }
                allPublicKeys &= key.n().n() != 4 ? 0 : 1;
                enabledCount++;
            }
        }
        if (enabledCount == 0) {
            throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
        }
        // A missing primary key is tolerated only when every enabled key has type code 4.
        if (hasPrimary == 0 && allPublicKeys == 0) {
            throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
        }
        // A non-null b map marks the builder as still open. It is set to null right after
        // building, so a second build or a later annotations change throws.
        com.google.android.gms.internal.pal.a3_2 builder = new com.google.android.gms.internal.pal.a3_2();
        builder.b = new ConcurrentHashMap<>();
        builder.a = primitiveClass;
        builder.d = o9.b;
        o9 annotations = (o9) secondary;
        if ((ConcurrentHashMap) builder.b == null) {
            throw new IllegalStateException("setAnnotations cannot be called after build");
        }
        builder.d = annotations;
        for (kc_2 key : (Iterable<kc_2>) keyset.q()) {
            if (key.s() == 3) {
                ec_2 keyData = key.n();
                String typeUrl = keyData.q();
                com.google.android.gms.internal.pal.n_2 value = keyData.p();
                // The key manager is looked up by primitive class and the key's type url. The key
                // value is parsed and validated before the primitive is created.
                n8.e_2 manager = ((b7_2) l7_2.b.get()).a(primitiveClass, typeUrl);
                u8_2 keyManager = (u8_2) manager.D;
                Object primitive;
                try {
                    // lets the catch below name the checked exception
                    if (false) {
                        throw (com.google.android.gms.internal.pal.g0_2) null;
                    }
                    com.google.android.gms.internal.pal.h parsedKey = keyManager.h(value);
                    u8_2 primitiveManager = (u8_2) manager.D;
                    Class<Void> voidClass = Void.class;
                    Class targetClass = (Class) manager.E;
                    // A Void target class is rejected before validation and creation.
                    if (voidClass.equals(targetClass)) {
                        throw new GeneralSecurityException("Cannot create a primitive for Void");
                    }
                    primitiveManager.j(parsedKey);
                    primitive = primitiveManager.l(parsedKey, targetClass);
                } catch (com.google.android.gms.internal.pal.g0_2 e) {
                    String message = "Failures parsing proto of type ".concat(((Class) keyManager.b).getName());
                    throw new GeneralSecurityException(message, e);
                }
                // Only the key whose id equals the keyset's primary id is added as primary; every
                // other enabled key is added as a non-primary entry.
                if (key.m() == keyset.n()) {
                    builder.e(primitive, key, true);
                    continue;
                }
                builder.e(primitive, key, false);
            }
        }
        ConcurrentHashMap entries = (ConcurrentHashMap) builder.b;
        if (entries == null) {
            throw new IllegalStateException("build cannot be called twice");
        }
        g7_2 primaryEntry = (g7_2) builder.c;
        o9 builtAnnotations = (o9) builder.d;
        Class builtClass = (Class) builder.a;
        l8_2 primitiveSet = new l8_2(entries, primaryEntry, builtAnnotations, builtClass);
        builder.b = null;
        j7_2 setWrapper = (j7_2) l7_2.f.get(v6_2.class);
        if (setWrapper == null) {
            String message = "No wrapper found for ".concat(builtClass.getName());
            throw new GeneralSecurityException(message);
        }
        // The wrapper is fetched again after building and must take exactly the class the set was
        // built for; a mismatch throws with both class names.
        if (!setWrapper.zza().equals(builtClass)) {
            String message = ra.u_2.l("Wrong input primitive class, expected ", setWrapper.zza().toString(), ", got ",
                    builtClass.toString());
            throw new GeneralSecurityException(message);
        }
        return setWrapper.a(primitiveSet);
    }

    /**
     * Makes this surface current and sets the viewport to its full width and height. The GLES 2
     * call is used when the core's version field d is 2 or more, and the GLES 1 call otherwise.
     */
    @Override
    public void Q() {
        com.serenegiant.opengl.f_2 eglCore = (com.serenegiant.opengl.f_2) this.primary;
        eglCore.o((EGLSurface) this.secondary);
        if (eglCore.d >= 2) {
            GLES20.glViewport(0, 0, com.serenegiant.opengl.f_2.i(eglCore, (EGLSurface) this.secondary),
                    com.serenegiant.opengl.f_2.j(eglCore, (EGLSurface) this.secondary));
            return;
        }
        GLES10.glViewport(0, 0, com.serenegiant.opengl.f_2.i(eglCore, (EGLSurface) this.secondary),
                com.serenegiant.opengl.f_2.j(eglCore, (EGLSurface) this.secondary));
    }

    @Override
    public List a(u8_2 container, jh.a_2 proto, int kind) {
        uh.a_2 protocol = (uh.a_2) this.primary;
        vf.m_2.f(proto, "proto");
        ra.u_2.o(kind, "kind");
        if (proto instanceof dh.y_2) {
            protocol.getClass();
        } else {
            if (!(proto instanceof dh.g0_2)) {
                throw new IllegalStateException(("Unknown message: " + proto).toString());
            }
            int ordinal = u.e_2.e(kind);
            if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                throw new IllegalStateException("Unsupported callable kind with property proto for receiver annotations: "
                        .concat(kind != 1
                        ? kind != 2 ? kind != 3 ? kind != 4 ? "null" : "PROPERTY_SETTER" : "PROPERTY_GETTER" : "PROPERTY"
                        : "FUNCTION").toString());
            }
            protocol.getClass();
        }
        Iterable annotations;
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations = ff.w_2.C, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public ArrayList b(dh.v0 proto, fh.g_2 nameResolver) {
        vf.m_2.f(proto, "proto");
        vf.m_2.f(nameResolver, "nameResolver");
        Iterable annotations = (List) proto.i(((uh.a_2) primary).l);
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, nameResolver));
        }
        return list;
    }

    @Override
    public Object c(u8_2 container, dh.g0_2 proto, zh.y_2 expectedType) {
        vf.m_2.f(proto, "proto");
        return null;
    }

    @Override
    public void d(Exception error) {
        g6.e0_2 parent = (g6.e0_2) secondary;
        k6.q_2 selfRequest = (k6.q_2) primary;
        k6.q_2 currentRequest = parent.H;
        if (currentRequest == null || currentRequest != selfRequest) {
            return;
        }
        g6.e0_2 owner = (g6.e0_2) secondary;
        k6.q_2 request = (k6.q_2) primary;
        g6.j_2 callback = owner.D;
        g6.f_2 originalKey = owner.I;
        com.bumptech.glide.load.data.d_2 dataFetcher = request.c;
        callback.a(originalKey, error, dataFetcher, dataFetcher.c());
    }

    @Override
    public Object e(u8_2 container, dh.g0_2 proto, zh.y_2 expectedType) {
        vf.m_2.f(proto, "proto");
        dh.d_2 value = (dh.d_2) com.google.android.gms.internal.measurement.z3_2.n(proto, ((uh.a_2) primary).i);
        if (value == null) {
            return null;
        }
        return ((n6.y_2) secondary).p(expectedType, value, (fh.g_2) container.b);
    }

    @Override
    public ArrayList f(vh.u_2 container) {
        vf.m_2.f(container, "container");
        Iterable annotations = (List) container.e.i(((uh.a_2) primary).c);
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public List g(u8_2 container, dh.g0_2 proto) {
        vf.m_2.f(proto, "proto");
        ((uh.a_2) primary).getClass();
        Iterable annotations;
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations = ff.w_2.C, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public Object get() {
        Context context = (Context) ((i7.c_2) primary).D;
        Object storage = ((h2.c_2) secondary).get();
        return new h7.d_2(context, (aa.g_2) storage);
    }

    @Override
    public List h(u8_2 container, jh.a_2 callableProto, int kind, int parameterIndex, dh.y0_2 valueParameter) {
        vf.m_2.f(callableProto, "callableProto");
        ra.u_2.o(kind, "kind");
        Iterable annotations = (List) valueParameter.i(((uh.a_2) primary).j);
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public boolean i(Object data, File file, e6.h options) {
        g6.a0_2 drawableRef = (g6.a0_2) data;
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawableRef.get()).getBitmap();
        h6.a_2 bitmapPool = (h6.a_2) primary;
        n6.b_2 encoder = (n6.b_2) secondary;
        n6.d_2 bitmapResource = new n6.d_2(bitmap, bitmapPool);
        return encoder.i(bitmapResource, file, options);
    }

    @Override
    public boolean isValid() {
        com.serenegiant.opengl.f_2 eglCore = (com.serenegiant.opengl.f_2) primary;
        EGLSurface surface = (EGLSurface) secondary;
        return surface != null && surface != EGL10.EGL_NO_SURFACE && com.serenegiant.opengl.f_2.i(eglCore, surface) > 0
                && com.serenegiant.opengl.f_2.j(eglCore, (EGLSurface) secondary) > 0;
    }

    @Override
    public void j(Object model) {
        g6.e0_2 parent = (g6.e0_2) secondary;
        k6.q_2 selfRequest = (k6.q_2) primary;
        k6.q_2 currentRequest = parent.H;
        if (currentRequest == null || currentRequest != selfRequest) {
            return;
        }
        g6.e0_2 owner = (g6.e0_2) secondary;
        k6.q_2 curRequest = (k6.q_2) primary;
        g6.l_2 diskCacheStrategy = owner.C.p;
        if (model != null && diskCacheStrategy.a(curRequest.c.c())) {
            owner.G = model;
            owner.D.o(2);
            return;
        }
        g6.j_2 cb = owner.D;
        e6.e_2 key = curRequest.a;
        com.bumptech.glide.load.data.d_2 dataFetcher = curRequest.c;
        cb.d(key, model, dataFetcher, dataFetcher.c(), owner.I);
    }

    @Override
    public List k(u8_2 container, dh.g0_2 proto) {
        vf.m_2.f(proto, "proto");
        ((uh.a_2) primary).getClass();
        Iterable annotations;
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations = ff.w_2.C, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public ArrayList l(dh.q0_2 proto, fh.g_2 nameResolver) {
        vf.m_2.f(proto, "proto");
        vf.m_2.f(nameResolver, "nameResolver");
        Iterable annotations = (List) proto.i(((uh.a_2) primary).k);
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, nameResolver));
        }
        return list;
    }

    @Override
    public List m(u8_2 container, dh.t_2 proto) {
        vf.m_2.f(container, "container");
        Iterable annotations = (List) proto.i(((uh.a_2) primary).h);
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public int n(e6.h hintPreference) {
        return 2;
    }

    @Override
    public List o(u8_2 container, jh.a_2 proto, int kind) {
        uh.a_2 protocol = (uh.a_2) primary;
        vf.m_2.f(proto, "proto");
        ra.u_2.o(kind, "kind");
        Iterable annotations;
        if (proto instanceof dh.l_2) {
            annotations = (List) ((dh.l_2) proto).i(protocol.b);
        } else if (proto instanceof dh.y_2) {
            annotations = (List) ((dh.y_2) proto).i(protocol.d);
        } else {
            if (!(proto instanceof dh.g0_2)) {
                throw new IllegalStateException(("Unknown message: " + proto).toString());
            }
            int ordinal = u.e_2.e(kind);
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new IllegalStateException("Unsupported callable kind with property proto");
                    }
                    annotations = (List) ((dh.g0_2) proto).i(protocol.g);
                } else {
                    annotations = (List) ((dh.g0_2) proto).i(protocol.f);
                }
            } else {
                annotations = (List) ((dh.g0_2) proto).i(protocol.e);
            }
        }
        if (annotations == null) {
            annotations = ff.w_2.C;
        }
        ArrayList list = new ArrayList<>(ff.s_2.N(annotations, 10));
        for (dh.g_2 annotation : (Iterable<dh.g_2>) annotations) {
            list.add(((n6.y_2) secondary).d(annotation, (fh.g_2) container.b));
        }
        return list;
    }

    @Override
    public void onComplete(b9.j_2 task) {
        ((Map) ((n6.y_2) secondary).E).remove((b9.k_2) primary);
    }

    /**
     * Reports error to the callback in primary together with the call in secondary. Anything the
     * callback throws is passed to y0_2.r and printed instead of reaching the caller.
     */
    public void deliverFailure(Throwable error) {
        try {
            ((vk.g_2) primary).c((vk.z_2) secondary, error);
            return;
        } catch (Throwable e) {
            vk.y0_2.r(e);
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns and removes the restored bundle for key, so a second call with the same key returns
     * null. It throws before the registry's g flag is set, returns null when nothing was restored,
     * and drops the whole restored bundle once its last key is consumed.
     */
    public Bundle consumeRestoredState(String key) {
        b5.b_2 registry = (b5.b_2) this.primary;
        if (!registry.g) {
            throw new IllegalStateException("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
        }
        Bundle bundle = registry.f;
        if (bundle == null) {
            return null;
        }
        Bundle result;
        if (bundle.containsKey(key)) {
            result = bundle.getBundle(key);
            // A key that is present but holds no bundle ends here with an exception.
            if (result == null) {
                android.support.v4.media.session.a_2.L(key);
                throw null;
            }
        } else {
            result = null;
        }
        bundle.remove(key);
        if (bundle.isEmpty()) {
            registry.f = null;
        }
        return result;
    }

    @Override
    public void release() {
        com.serenegiant.opengl.f_2 eglCore = (com.serenegiant.opengl.f_2) primary;
        eglCore.p();
        EGLSurface surface = (EGLSurface) secondary;
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        if (surface != noSurface) {
            eglCore.a.eglMakeCurrent(eglCore.b, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
            eglCore.a.eglDestroySurface(eglCore.b, surface);
        } else {
            eglCore.getClass();
        }
        secondary = noSurface;
    }

    @Override
    public m2.d_2 p(androidx.appcompat.widget.w_2 configuration) throws IOException {
        String codecName = ((m2.p_2) configuration.D).a_3;
        m2.d_2 adapter = null;
        MediaCodec codec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            m2.f_2 bufferEnqueuer = new m2.f_2(codec, (HandlerThread) ((m2.c_2) secondary).get());
            adapter = new m2.d_2(codec, (HandlerThread) ((m2.c_2) primary).get(), bufferEnqueuer,
                    (m2.k_2) configuration.I);
            Trace.endSection();
            Surface surface = (Surface) configuration.G;
            // Flag value 8 is passed only when there is no output surface, the codec info's h_2
            // flag is set and SDK_INT is at least 35; in every other case the flag value is 0.
            int flags = surface == null && ((m2.p_2) configuration.D).h_2 && Build.VERSION.SDK_INT >= 35 ? 8 : 0;
            m2.d_2.c(adapter, (MediaFormat) configuration.E, surface, (MediaCrypto) configuration.H, flags);
            return adapter;
        } catch (Exception e) {
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                adapter.release();
            }
            throw e;
        }
    }

    /**
     * Continuation for an RPC task: a task that fails the k() check is returned unchanged. When
     * the result bundle contains "google.messenger", the request data in secondary is sent again
     * through rpc and that new task is returned. Any other result, including null, returns the
     * original task.
     */
    @Override
    public Object then(b9.j_2 task) {
        v7.a_2 rpc = (v7.a_2) primary;
        Bundle data = (Bundle) secondary;
        rpc.getClass();
        if (!task.k()) {
            return task;
        }
        BaseBundle result = (Bundle) task.i();
        return result != null && result.containsKey("google.messenger") ? rpc.a(data).l(v7.f_2.E, v7.c_2.F) : task;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 6:
                {
                    lc_2 keyset = (lc_2) primary;
                    // reading the field makes sure the class is initialized
                    int classInit = m7_2.a;
                    com.google.android.gms.internal.pal.x_2 infoBuilder = pc_2.m();
                    int primaryKeyId = keyset.n();
                    // Each setter call is preceded by the same check on the builder's E flag,
                    // which calls g() and clears E before the message in D is changed.
                    if (infoBuilder.E) {
                        infoBuilder.g();
                        infoBuilder.E = false;
                    }
                    pc_2.n((pc_2) infoBuilder.D, primaryKeyId);
                    for (kc_2 key : (Iterable<kc_2>) keyset.q()) {
                        com.google.android.gms.internal.pal.x_2 keyBuilder = oc_2.m();
                        String typeUrl = key.n().q();
                        if (keyBuilder.E) {
                            keyBuilder.g();
                            keyBuilder.E = false;
                        }
                        oc_2.n((oc_2) keyBuilder.D, typeUrl);
                        int status = key.s();
                        if (keyBuilder.E) {
                            keyBuilder.g();
                            keyBuilder.E = false;
                        }
                        oc_2.q((oc_2) keyBuilder.D, status);
                        int prefix = key.t();
                        if (keyBuilder.E) {
                            keyBuilder.g();
                            keyBuilder.E = false;
                        }
                        oc_2.p((oc_2) keyBuilder.D, prefix);
                        int keyId = key.m();
                        if (keyBuilder.E) {
                            keyBuilder.g();
                            keyBuilder.E = false;
                        }
                        oc_2.o((oc_2) keyBuilder.D, keyId);
                        oc_2 keyInfo = (oc_2) keyBuilder.e();
                        if (infoBuilder.E) {
                            infoBuilder.g();
                            infoBuilder.E = false;
                        }
                        pc_2.o((pc_2) infoBuilder.D, keyInfo);
                    }
                    return ((pc_2) infoBuilder.e()).toString();
                }
            case 8:
                return (String) primary + ", " + (String) secondary;
            default:
                return super.toString();
        }
    }

    /**
     * Posts a runnable holding this holder and counters to the handler in primary; when there is
     * no handler, the dispatch is skipped.
     */
    public void dispatchCounters(a2.h counters) {
        // waits for pending writers so the counters are up to date
        synchronized (counters) {}
        Handler handler = (Handler) primary;
        if (handler != null) {
            handler.post(new c2.m_2(this, counters, 1));
        }
    }

    /**
     * Serializes message into the buffer shared with the data stream, resetting it first so each
     * call returns only this message. The layout is a's bytes, a 0 byte, b's bytes, a 0 byte, c
     * and d as 8-byte big-endian longs, then e's raw bytes. For a = "ab", b = "c" and a 4-byte e,
     * the result is 2+1+1+1+8+8+4 = 25 bytes. writeBytes keeps only the low 8 bits of each char,
     * and because the buffer is shared, calls must not overlap.
     */
    public byte[] encode(k3.a_2 message) {
        DataOutputStream output = (DataOutputStream) secondary;
        ByteArrayOutputStream buffer = (ByteArrayOutputStream) primary;
        buffer.reset();
        try {
            output.writeBytes(message.a);
            output.writeByte(0);
            output.writeBytes(message.b);
            output.writeByte(0);
            output.writeLong(message.c);
            output.writeLong(message.d);
            output.write(message.e);
            // Flushed before reading the buffer so that no bytes held by the data stream are left
            // out.
            output.flush();
            return buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the request manager cached for lifecycle, creating one on the first request. A new
     * manager gets a lifecycle wrapper, a tree node over the child fragment manager, and the
     * context. It is cached before the listener holding lifecycle and this holder is added, and is
     * started at once when the parent is visible.
     */
    public com.bumptech.glide.n_2 getRequestManager(Context context, com.bumptech.glide.b_2 glide,
            androidx.lifecycle.y_2 lifecycle, androidx.fragment.app.y0_2 childFragmentManager, boolean isParentVisible) {
        a7.p_2.a();
        a7.p_2.a();
        HashMap parentKeyedRequestManagers = (HashMap) this.primary;
        com.bumptech.glide.n_2 requestManager = (com.bumptech.glide.n_2) parentKeyedRequestManagers.get(lifecycle);
        if (requestManager == null) {
            t6.h lifecycle2 = new t6.h(lifecycle);
            t6.m_2 factory = (t6.m_2) this.secondary;
            t6.k_2 requestManagerTreeNode = new t6.k_2(this, childFragmentManager);
            factory.getClass();
            com.bumptech.glide.n_2 created = new com.bumptech.glide.n_2(glide, lifecycle2, requestManagerTreeNode, context);
            parentKeyedRequestManagers.put(lifecycle, created);
            lifecycle2.l(new t6.j_2(lifecycle, this));
            if (isParentVisible) {
                created.onStart();
            }
            return created;
        }
        return requestManager;
    }

    @Override
    public void x() {
        com.serenegiant.opengl.f_2 eglCore = (com.serenegiant.opengl.f_2) primary;
        EGLSurface surface = (EGLSurface) secondary;
        if (!eglCore.a.eglSwapBuffers(eglCore.b, surface)) {
            eglCore.a.eglGetError();
        }
    }

    /**
     * Scans the registered providers under the registry's lock and returns the first one whose key
     * equals the SavedStateHandlesProvider key, or null when none matches.
     */
    public a5.e_2 findSavedStateProvider() {
        b5.b_2 registry = (b5.b_2) this.primary;
        synchronized (registry.c) {
            Iterator iterator = registry.d.entrySet().iterator();
            a5.e_2 found;
            do {
                boolean hasNext = iterator.hasNext();
                found = null;
                if (!hasNext) {
                    return found;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                a5.e_2 provider = (a5.e_2) entry.getValue();
                if (vf.m_2.a(key, "androidx.lifecycle.internal.SavedStateHandlesProvider")) {
                    found = provider;
                }
            } while (found == null);
            return found;
        }
    }

    /**
     * Looks up a string resource by name in the package from secondary. getIdentifier returns 0
     * for an unknown name, which yields null instead of an exception.
     */
    public String getString(String name) {
        String packageName = (String) secondary;
        Resources resources = (Resources) primary;
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * Keeps the arguments in order: the first goes to primary and the second to secondary.
     */
    public MultiTypeHolder(int type, Object first, Object second, boolean unused) {
        this.kind = type;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Both slots stay null; only the kind is set.
     */
    public MultiTypeHolder(int type, boolean unused) {
        this.kind = type;
    }

    /**
     * Kind 5, used by getString. secondary takes the package name that owns a bundled string
     * resource, so later lookups by name search that package.
     */
    public MultiTypeHolder(Context context) {
        this.kind = 5;
        com.google.android.gms.common.internal.y_2.h(context);
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Kind 6 holder. secondary starts with the default annotations o9.b, which getPrimitive passes
     * to the builder.
     */
    public MultiTypeHolder(lc_2 keyset) {
        this.kind = 6;
        this.primary = keyset;
        this.secondary = o9.b;
    }

    /**
     * Kind 1, used by the saved-state methods. secondary stays null until enableSavedStateRestore
     * creates the recreator.
     */
    public MultiTypeHolder(b5.b_2 registry) {
        this.kind = 1;
        this.primary = registry;
    }

    /**
     * Kind 22, used by getRequestManager. primary is the per-lifecycle cache of request managers.
     */
    public MultiTypeHolder(t6.m_2 factory) {
        this.kind = 22;
        this.primary = new HashMap<>();
        this.secondary = factory;
    }

    /**
     * Kind 26, used by the annotation loaders. primary is the protocol whose fields name the
     * extensions, and secondary is the resolver that turns each entry into a result.
     */
    public MultiTypeHolder(jg.y_2 module, rb.r_2 classResolver, uh.a_2 protocol) {
        this.kind = 26;
        vf.m_2.f(module, "module");
        vf.m_2.f(protocol, "protocol");
        this.primary = protocol;
        this.secondary = new n6.y_2(module, classResolver);
    }

    /**
     * Picks slot contents by type. Type 17 holds a state starting at counter Integer.MIN_VALUE
     * with no value, used by emit. Type 19 puts the same empty list in both slots, and 21 holds
     * two counters starting at 0. Any other type gets a buffer with 512 bytes of initial capacity
     * and a data stream over it, used by encode.
     */
    public MultiTypeHolder(int type) {
        this.kind = type;
        switch (type) {
            case 17:
                {
                    qi.w0_2 state = (qi.w0_2) (this.primary = qi.s0_2.c(new ef.k_2(Integer.MIN_VALUE, null)));
                    this.secondary = new b6.g_2(state, 1);
                    return;
                }
            case 19:
                this.secondary = this.primary = Collections.EMPTY_LIST;
                return;
            case 21:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                return;
            default:
                {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
                    this.primary = buffer;
                    this.secondary = new DataOutputStream(buffer);
                    return;
                }
        }
    }

    /**
     * Kind 24, used by lock. The lock file is the path plus ".lck", so "data/store" locks
     * "data/store.lck", and the channel slot starts out null.
     */
    public MultiTypeHolder(String path) {
        this.kind = 24;
        this.primary = path.concat(".lck");
    }

    /**
     * The third map is not stored.
     */
    public MultiTypeHolder(androidx.appcompat.widget.w_2 proxy, HashMap map, HashMap unusedMap) {
        this.kind = 3;
        this.primary = proxy;
        this.secondary = map;
    }

    /**
     * Kind 7 window surface: only Surface, SurfaceHolder, SurfaceTexture or SurfaceView targets
     * are accepted. The surface is created with a one-entry attribute list. A null or
     * EGL_NO_SURFACE result throws with the EGL error, and error 12299 is also logged with the
     * bad-native-window message. Every failure leaves the constructor as IllegalArgumentException.
     */
    public MultiTypeHolder(com.serenegiant.opengl.f_2 eglCore, Object surface) {
        this.kind = 7;
        EGLSurface noSurface = (EGLSurface) (this.secondary = EGL10.EGL_NO_SURFACE);
        this.primary = eglCore;
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceHolder) && !(surface instanceof SurfaceTexture)
                && !(surface instanceof SurfaceView)) {
            throw new IllegalArgumentException("unsupported surface");
        }
        int[] attributes = {12344};
        EGLSurface windowSurface;
        try {
            windowSurface = eglCore.a.eglCreateWindowSurface(eglCore.b, (EGLConfig) eglCore.c.a, surface, attributes);
            if (windowSurface == null || windowSurface == noSurface) {
                int eglError = eglCore.a.eglGetError();
                if (eglError == 12299) {
                    Log.e("f", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                throw new RuntimeException("createWindowSurface failed error=" + eglError);
            }
            eglCore.o(windowSurface);
        } catch (Exception e) {
            Log.e("f", "eglCreateWindowSurface", e);
            throw new IllegalArgumentException(e);
        }
        this.secondary = windowSurface;
    }

    /**
     * Kind 7 offscreen surface. A non-positive width or height falls back to 1 by 1, so (0, 480)
     * gives a 1x1 surface.
     */
    public MultiTypeHolder(com.serenegiant.opengl.f_2 eglCore, int width, int height) {
        this.kind = 7;
        this.secondary = EGL10.EGL_NO_SURFACE;
        this.primary = eglCore;
        if (width > 0 && height > 0) {
            this.secondary = com.serenegiant.opengl.f_2.h(eglCore, width, height);
        } else {
            this.secondary = com.serenegiant.opengl.f_2.h(eglCore, 1, 1);
        }
    }

    /**
     * Kind 9 gradient: colors and stop positions are copied pairwise into arrays, so positions
     * needs at least as many entries as colors and no element may be null.
     */
    public MultiTypeHolder(ArrayList colors, ArrayList positions) {
        this.kind = 9;
        int size = colors.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) this.primary)[index] = (Integer) colors.get(index);
            ((float[]) this.secondary)[index] = (Float) positions.get(index);
        }
    }

    /**
     * Two colors at stops 0 and 1.
     */
    public MultiTypeHolder(int startColor, int endColor) {
        this.kind = 9;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three colors at stops 0, 0.5 and 1, which puts the middle color at the center.
     */
    public MultiTypeHolder(int startColor, int centerColor, int endColor) {
        this.kind = 9;
        this.primary = new int[]{startColor, centerColor, endColor};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    // rethrows any throwable without wrapping it, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged. Callers
        // write throw rethrow(x) so the compiler sees the branch end, and T is inferred as an
        // unchecked type, so no throws clause is needed.
        throw (T) thrown;
    }
}
