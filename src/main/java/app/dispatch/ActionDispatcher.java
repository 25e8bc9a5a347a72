/*
 * Runs one of many small callbacks chosen by an integer kind, applying it to a target object fixed
 * at construction and an argument passed to invoke. The cases cover starting Koin and declaring
 * the Android Context as a bean, Room database wiring and SQL argument binding, serial descriptor
 * element formatting, listener registration, daily preference trimming, DataStore corruption and
 * completion handling, and routing MqttService callback bundles to an MqttAndroidClient. Each case
 * casts the target and the argument to the types it expects, so the kind and the target must be
 * paired correctly. A mismatched pair fails with a ClassCastException only when invoke runs.
 */
package app.dispatch;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.app.y_2;
import androidx.room.f1_2;
import androidx.room.k0_2;
import androidx.room.t0_2;

import com.bumptech.glide.d_2;
import com.pelmenix.smartcastvision.PelmenixApplicationImpl;

import ef.LazyRef;
import ef.Unit;

import ff.BaseCollection;
import ff.CollectionUtils;
import ff.ListFactory;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;
import info.mqtt.android.service.MqttConnectTokenAndroid;
import info.mqtt.android.service.MqttService;
import info.mqtt.android.service.MqttTokenAndroid;
import info.mqtt.android.service.MqttTraceHandler;
import info.mqtt.android.service.ParcelableMqttMessage;
import info.mqtt.android.service.Status;
import info.mqtt.android.service.room.MqMessageDao_Impl;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ki.IndexedValues;

import li.DurationMath;
import li.MonotonicClock;

import m2.ListenerList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;

import uf.Function0;
import uf.Function1;

import vf.Intrinsics;
import vf.KClassFactory;
import vf.NavController;
import vf.Reflection;

import w0.FileStore;
import w0.InternalXXHash;
import w0.StoreConnection;

import wh.JsonContext;

import app.dispatch.LogTree;

/**
 * Each instance pairs one kind code with one target object. Both are final, so an instance always
 * runs the same branch on the same target.
 */
public final class ActionDispatcher implements Function1 {
    /**
     * Kinds 0 to 20 have their own cases in invoke. Any other value falls through to the default
     * descriptor-formatting case.
     */
    public final int kind;
    /**
     * Typed as Object. Each case casts it to the class that branch needs, for example an
     * MqttAndroidClient for kind 15.
     */
    public final Object target;

    /**
     * Nothing here checks that the target suits the kind. A wrong pairing surfaces only as a cast
     * failure inside invoke.
     */
    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Routes a callback bundle sent by MqttService to the client's tokens and listeners.
    private final Object invokeServiceCommandReceived(Bundle bundle) {
        // Kind 15 only: the target must be the client whose tokens and callbacks are driven below.
        MqttAndroidClient mqttAndroidClient = (MqttAndroidClient) this.target;
        Status status;
        // From API 33 the status comes through y_2.g. Older releases read ".callbackStatus" and
        // drop any value that is not a Status, so status is null when the key is missing or has
        // another type.
        if (Build.VERSION.SDK_INT >= 33) {
            status = (Status) y_2.g(bundle);
        } else {
            Serializable serializable = bundle.getSerializable(".callbackStatus");
            if (!(serializable instanceof Status)) {
                serializable = null;
            }
            status = (Status) serializable;
        }
        // The log level is chosen in order: ERROR status gives error, then any bundle text
        // containing "exception" in any case gives warn, and everything else gives info. For
        // example, an OK bundle whose text holds "MqttException" is logged as a warning.
        if (status == Status.ERROR) {
            Objects.toString(status);
            bundle.toString();
            LogTree.error(new Object[0]);
        } else if (bundle.toString().toLowerCase(Locale.ROOT).contains("exception")) {
            Objects.toString(status);
            bundle.toString();
            LogTree.warn(new Object[0]);
        } else {
            Objects.toString(status);
            bundle.toString();
            LogTree.info(new Object[0]);
        }
        // Only bundles whose ".clientHandle" equals this client's handle M are dispatched. A null
        // handle, or one belonging to another client, is ignored, and Unit is still returned.
        String clientHandle = bundle.getString(".clientHandle");
        if (clientHandle != null && clientHandle.equals(mqttAndroidClient.M)) {
            String action = bundle.getString(".callbackAction");
            // The pending connect token O must already exist, or checkNotNull throws. Its delegate
            // is replaced with one carrying the sessionPresent flag before the token is handed to
            // m.
            if ("connect".equals(action)) {
                MqttTokenAndroid mqttTokenAndroid = mqttAndroidClient.O;
                Intrinsics.checkNotNull(mqttTokenAndroid);
                mqttTokenAndroid.setDelegate(new MqttConnectTokenAndroid(bundle.getBoolean("sessionPresent")));
                mqttAndroidClient.k(bundle);
                mqttAndroidClient.m(mqttTokenAndroid, bundle);
            } else if ("connectExtended".equals(action)) {
                // reconnect defaults to false when the key is absent. Only callbacks implementing
                // MqttCallbackExtended are told of completion; plain MqttCallback entries are
                // skipped.
                boolean reconnect = bundle.getBoolean(".reconnect", false);
                String serverUri = bundle.getString(".serverURI");
                Iterator callbacks = mqttAndroidClient.P.iterator();
                while (callbacks.hasNext()) {
                    MqttCallback mqttCallback = (MqttCallback) callbacks.next();
                    if (mqttCallback instanceof MqttCallbackExtended) {
                        ((MqttCallbackExtended) mqttCallback).connectComplete(reconnect, serverUri);
                    }
                }
            } else if ("messageArrived".equals(action)) {
                CopyOnWriteArrayList callbackList = mqttAndroidClient.P;
                String messageId = bundle.getString("messageId");
                // Both checkNotNull calls sit before the try block. A missing messageId or parcel
                // therefore throws to the caller instead of being traced, and no callback runs.
                Intrinsics.checkNotNull(messageId);
                String destinationName = bundle.getString("destinationName");
                Parcelable parcelable;
                if (Build.VERSION.SDK_INT >= 33) {
                    parcelable = (Parcelable) y_2.h(bundle);
                } else {
                    // A stored parcel of any other type becomes null and fails the check that
                    // follows.
                    Parcelable stored = bundle.getParcelable(".PARCEL");
                    parcelable = stored instanceof ParcelableMqttMessage ? stored : null;
                }
                Intrinsics.checkNotNull(parcelable);
                ParcelableMqttMessage parcelableMqttMessage = (ParcelableMqttMessage) parcelable;
                try {
                    // In AUTO_ACK mode every callback sees the message first, and only then is
                    // arrival acknowledged with this client's handle. If a callback throws, the
                    // acknowledgement is skipped and control goes to the catch. In any other mode
                    // the id is set on the message before the callbacks run, and the service is
                    // not told.
                    if (mqttAndroidClient.K == Ack.AUTO_ACK) {
                        Iterator callbacks = callbackList.iterator();
                        while (callbacks.hasNext()) {
                            ((MqttCallback) callbacks.next()).messageArrived(destinationName, parcelableMqttMessage);
                        }
                        MqttService mqttService = mqttAndroidClient.L;
                        Intrinsics.checkNotNull(mqttService);
                        String handle = mqttAndroidClient.M;
                        Intrinsics.checkNotNull(handle);
                        mqttService.acknowledgeMessageArrival(handle, messageId);
                    } else {
                        parcelableMqttMessage.setMessageId(messageId);
                        Iterator callbacks = callbackList.iterator();
                        while (callbacks.hasNext()) {
                            ((MqttCallback) callbacks.next()).messageArrived(destinationName, parcelableMqttMessage);
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                    LogTree.error(new Object[0]);
                    MqttService mqttService = mqttAndroidClient.L;
                    Intrinsics.checkNotNull(mqttService);
                    mqttService.traceError("messageArrivedAction failed: " + e);
                }
            } else if ("subscribe".equals(action)) {
                // subscribe and unsubscribe take the same path: the token k returns for the bundle
                // is passed to m with the bundle.
                mqttAndroidClient.m(mqttAndroidClient.k(bundle), bundle);
            } else if ("unsubscribe".equals(action)) {
                mqttAndroidClient.m(mqttAndroidClient.k(bundle), bundle);
            } else if ("send".equals(action)) {
                // The token in J whose toString equals ".activityToken" is searched for under the
                // client's monitor, and the first match wins. When nothing matches, null is passed
                // to m.
                IMqttToken sentToken = null;
                synchronized (mqttAndroidClient) {
                    String activityToken = bundle.getString(".activityToken");
                    for (Object candidate : mqttAndroidClient.J) {
                        if (Intrinsics.areEqual(((IMqttToken) candidate).toString(), activityToken)) {
                            sentToken = (IMqttToken) candidate;
                            break;
                        }
                    }
                }
                mqttAndroidClient.m(sentToken, bundle);
            } else if ("messageDelivered".equals(action)) {
                // Delivery callbacks fire only when all three hold: a token is found, the status
                // re-read from the bundle is OK, and the token is an IMqttDeliveryToken.
                IMqttToken deliveredToken = mqttAndroidClient.k(bundle);
                Status deliveryStatus;
                if (Build.VERSION.SDK_INT >= 33) {
                    deliveryStatus = (Status) y_2.g(bundle);
                } else {
                    Serializable serializable = bundle.getSerializable(".callbackStatus");
                    deliveryStatus = (Status) (serializable instanceof Status ? serializable : null);
                }
                if (deliveredToken != null && deliveryStatus == Status.OK && (deliveredToken instanceof IMqttDeliveryToken)) {
                    Iterator callbacks = mqttAndroidClient.P.iterator();
                    while (callbacks.hasNext()) {
                        ((MqttCallback) callbacks.next()).deliveryComplete((IMqttDeliveryToken) deliveredToken);
                    }
                }
            } else if ("onConnectionLost".equals(action)) {
                // The cause is null when ".exception" is missing or is not an Exception. Callbacks
                // then receive connectionLost(null).
                Serializable serializable;
                if (Build.VERSION.SDK_INT >= 33) {
                    serializable = y_2.n(bundle);
                } else {
                    Serializable stored = bundle.getSerializable(".exception");
                    serializable = (Exception) (stored instanceof Exception ? stored : null);
                }
                Exception cause = (Exception) serializable;
                Iterator callbacks = mqttAndroidClient.P.iterator();
                while (callbacks.hasNext()) {
                    ((MqttCallback) callbacks.next()).connectionLost(cause);
                }
            } else if ("disconnect".equals(action)) {
                // The handle is cleared first, so later bundles carrying the old handle no longer
                // pass the match above. Then the token is completed, and every callback gets
                // connectionLost with a null cause.
                mqttAndroidClient.M = null;
                IMqttToken disconnectToken = mqttAndroidClient.k(bundle);
                if (disconnectToken != null) {
                    ((MqttTokenAndroid) disconnectToken).notifyComplete();
                }
                Iterator callbacks = mqttAndroidClient.P.iterator();
                while (callbacks.hasNext()) {
                    ((MqttCallback) callbacks.next()).connectionLost(null);
                }
            } else if ("trace".equals(action)) {
                // With no trace handler set, trace bundles are dropped. Severities "debug" and
                // "error" map directly. Any other value, including null, goes to traceException
                // with the bundle's exception, which may be null.
                MqttTraceHandler mqttTraceHandler = mqttAndroidClient.Q;
                if (mqttTraceHandler != null) {
                    String severity = bundle.getString(".traceSeverity");
                    String errorMessage = bundle.getString(".errorMessage");
                    if (Intrinsics.areEqual(severity, "debug")) {
                        mqttTraceHandler.traceDebug(errorMessage);
                    } else if (Intrinsics.areEqual(severity, "error")) {
                        mqttTraceHandler.traceError(errorMessage);
                    } else {
                        Serializable serializable;
                        if (Build.VERSION.SDK_INT >= 33) {
                            serializable = y_2.n(bundle);
                        } else {
                            Serializable stored = bundle.getSerializable(".exception");
                            serializable = (Exception) (stored instanceof Exception ? stored : null);
                        }
                        mqttTraceHandler.traceException(errorMessage, (Exception) serializable);
                    }
                }
            } else {
                // An unrecognised action is reported through traceError and needs a non-null
                // service L.
                MqttService mqttService = mqttAndroidClient.L;
                Intrinsics.checkNotNull(mqttService);
                mqttService.traceError("Callback action doesn't exist.");
            }
        }
        return Unit.INSTANCE;
    }

    @Override // uf.Function1
    public final Object invoke(Object obj) {
        // The kind field alone selects the branch. The argument type each branch casts to must
        // match what the caller passes.
        switch (this.kind) {
            case 0: {
                // The target is the application and the argument is the KoinApplication being
                // started.
                PelmenixApplicationImpl application = (PelmenixApplicationImpl) this.target;
                bk.KoinApplication koinApplication = (bk.KoinApplication) obj;
                bh.Koin koin = koinApplication.koin;
                JsonContext logger = (JsonContext) koin.logger;
                hk.LogLevel level = hk.LogLevel.INFO;
                hk.LogLevel none = hk.LogLevel.NONE;
                // Both sides are constants, so this test gives the same result on every call. It
                // gates the startup message here and the timed branch below.
                if (none.compareTo(level) <= 0) {
                    logger.log(level, "[init] declare Android Context");
                }
                // The Context module is filled by a kind-1 dispatcher targeting the application.
                // It is loaded with override allowed before the four app modules.
                ActionDispatcher contextModuleBuilder = new ActionDispatcher(application, 1);
                ik.ModuleDefinition contextModule = new ik.ModuleDefinition();
                contextModuleBuilder.invoke(contextModule);
                koin.loadModules(d_2.r(contextModule), true);
                List modules = ListFactory.listOf(new ik.ModuleDefinition[]{app.di.AppModule.module, app.di.CommonModule.module, ce.FeatureModule.module, app.di.ExtraModule.module});
                // The four app modules are loaded with the application's own override setting, not
                // the forced true used above.
                boolean allowOverride = koinApplication.allowOverride;
                if (none.compareTo(level) <= 0) {
                    // The load is timed against MonotonicClock.zero. The message combines the
                    // count of registered definitions with the elapsed time in microseconds
                    // divided by 1000, so 2500 microseconds reads as "2.5 ms".
                    long mark = System.nanoTime() - MonotonicClock.zero;
                    koin.loadModules(modules, allowOverride);
                    long elapsed = DurationMath.elapsedSince(mark);
                    StringBuilder message = app.support.StringBuilders.concat(((ConcurrentHashMap) ((ListenerList) koin.instanceRegistry).entries).size(), "Started ", " definitions in ");
                    message.append(li.Duration.toDouble(elapsed, li.DurationUnit.MICROSECONDS) / 1000.0).append(" ms").toString();
                } else {
                    koin.loadModules(modules, allowOverride);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The target is the Context to declare and the argument is the module being built.
                Context context = (Context) this.target;
                ik.ModuleDefinition moduleDeclaration = (ik.ModuleDefinition) obj;
                // An Application is registered as a singleton bean typed Application, with Context
                // added as a secondary type. A mapping keyed "<Context full name>::<root
                // qualifier>" also points at the same factory, so a Context lookup finds it.
                if (context instanceof Application) {
                    ak.ContextProvider provider = new ak.ContextProvider(context, 0);
                    lk.TypeQualifier rootQualifier = mk.ScopeRegistry.rootQualifier;
                    ek.BeanKind beanKind = ek.BeanKind.Singleton;
                    KClassFactory classFactory = Reflection.factory;
                    ek.BeanDefinition definition = new ek.BeanDefinition(rootQualifier, classFactory.classOf(Application.class), null, provider, beanKind);
                    gk.SingletonFactory instanceFactory = new gk.SingletonFactory(definition);
                    moduleDeclaration.addFactory(instanceFactory);
                    ag.KotlinClass contextClass = classFactory.classOf(Context.class);
                    // The secondary type is added before the mapping is stored, so the definition
                    // and the mapping agree on Context.
                    definition.secondaryTypes = CollectionUtils.plus((Collection) definition.secondaryTypes, contextClass);
                    String mapping = pk.ClassNames.fullName(contextClass) + "::" + rootQualifier;
                    moduleDeclaration.mappings.put(mapping, instanceFactory);
                } else {
                    // Any other Context is registered only as a singleton typed Context, with no
                    // extra mapping.
                    ak.ContextProvider provider = new ak.ContextProvider(context, 1);
                    lk.TypeQualifier rootQualifier = mk.ScopeRegistry.rootQualifier;
                    ek.BeanKind beanKind = ek.BeanKind.Singleton;
                    ek.BeanDefinition definition = new ek.BeanDefinition(rootQualifier, Reflection.factory.classOf(Context.class), null, provider, beanKind);
                    moduleDeclaration.addFactory(new gk.SingletonFactory(definition));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Stores the supplied database in the connection manager's field h; nothing else
                // changes.
                k0_2 connectionManager = (k0_2) this.target;
                d5.SupportDatabase db = (d5.SupportDatabase) obj;
                connectionManager.h = db;
                return Unit.INSTANCE;
            }
            case 3:
                return ((t0_2) this.target).createOpenHelper((androidx.room.e_2) obj);
            case 4:
                // Runs the wrapped Function0 and returns its result unchanged.
                return ((Function0) this.target).invoke();
            case 5: {
                // The target must itself be an ActionDispatcher whose kind accepts the
                // androidx.room.d_2 wrapper built around the statement.
                ActionDispatcher dispatcher = (ActionDispatcher) this.target;
                c5.SqlStatement statement = (c5.SqlStatement) obj;
                dispatcher.invoke(new androidx.room.d_2(statement));
                return Unit.INSTANCE;
            }
            case 6: {
                f1_2 query = (f1_2) this.target;
                c5.SqlStatement stmt = (c5.SqlStatement) obj;
                int argCount = query.I;
                if (1 <= argCount) {
                    int index = 1;
                    while (true) {
                        int bindingType = query.H[index];
                        if (bindingType != 1) {
                            if (bindingType != 2) {
                                if (bindingType != 3) {
                                    if (bindingType != 4) {
                                        if (bindingType == 5) {
                                            byte[] blob = query.G[index];
                                            // A type-5 slot with no blob stored throws instead of
                                            // binding null.
                                            if (blob == null) {
                                                throw new IllegalArgumentException("Required value was null.");
                                            }
                                            stmt.bindBlob(index, blob);
                                        }
                                    } else {
                                        String text = query.F[index];
                                        // A type-4 slot with no text stored throws, just as a
                                        // missing blob does.
                                        if (text == null) {
                                            throw new IllegalArgumentException("Required value was null.");
                                        }
                                        stmt.bindText(index, text);
                                    }
                                } else {
                                    stmt.bindDouble(index, query.E[index]);
                                }
                            } else {
                                stmt.bindLong(index, query.D[index]);
                            }
                        } else {
                            stmt.bindNull(index);
                        }
                        // The loop stops after binding position argCount, so that last index is
                        // included.
                        if (index == argCount) {
                            break;
                        }
                        index++;
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                // Formats element index as "name: serialName". An index outside elementNames
                // throws.
                bj.GeneratedDescriptor descriptor = (bj.GeneratedDescriptor) this.target;
                int index = ((Integer) obj).intValue();
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptor(index).serialName();
            }
            case 8: {
                // The host must be a DefaultListenerHost. The listener is added while holding that
                // host's lock.
                app.youtube.Listener listener = (app.youtube.Listener) this.target;
                bc.ListenerHost host = (bc.ListenerHost) obj;
                fc.DefaultListenerHost defaultHost = (fc.DefaultListenerHost) host;
                synchronized (defaultHost.lock) {
                    defaultHost.listeners.add(listener);
                }
                return Unit.INSTANCE;
            }
            case 9:
                // An element identical to the target collection prints as "(this Collection)", so
                // a collection that contains itself does not recurse.
                return obj == (BaseCollection) this.target ? "(this Collection)" : String.valueOf(obj);
            case 10: {
                // Every set-valued preference is trimmed to just today's day string if it contains
                // it, and removed otherwise. countKey ends up holding the number kept, or is
                // removed at zero. For example, three set entries with two containing today leaves
                // two one-element sets and a count of 2. Non-set entries are untouched, and the
                // result is null.
                jb.DailyTracker tracker = (jb.DailyTracker) this.target;
                app.support.CbcOffer cbcOffer = (app.support.CbcOffer) obj;
                app.support.PrefKey countKey = jb.DailyTracker.countKey;
                long count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) cbcOffer.asMap().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        app.support.PrefKey key = (app.support.PrefKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        String today = tracker.formatDay(System.currentTimeMillis());
                        if (set.contains(today)) {
                            Object[] elements = {today};
                            // With a single element, the duplicate check cannot fail.
                            HashSet hashSet = new HashSet<>(1);
                            Object element = elements[0];
                            Objects.requireNonNull(element);
                            if (!hashSet.add(element)) {
                                throw new IllegalArgumentException("duplicate element: " + element);
                            }
                            cbcOffer.set(key, Collections.unmodifiableSet(hashSet));
                            count += 1L;
                            continue;
                        }
                        cbcOffer.remove(key);
                    }
                }
                if (count == 0L) {
                    cbcOffer.remove(countKey);
                } else {
                    cbcOffer.set(countKey, count);
                }
                return null;
            }
            case 11: {
                // The target was stored by the Function0 constructor and is invoked as a
                // Function0.
                NavController navController = (NavController) this.target;
                return ((Function0) navController).invoke();
            }
            case 12:
                // The boxed index is passed straight to valueAt.
                return ((IndexedValues) this.target).valueAt((Integer) obj);
            case 13: {
                app.logging.DeviceRepository deviceRepository = (app.logging.DeviceRepository) this.target;
                // retryCount is reset only when a throwable is supplied; a null argument leaves it
                // as it was.
                if ((Throwable) obj != null) {
                    deviceRepository.retryCount = 0;
                }
                return Unit.INSTANCE;
            }
            case 14: {
                m4.EntryNavigator navigator = (m4.EntryNavigator) this.target;
                k4.BackStackEntry entry = (k4.BackStackEntry) obj;
                // Wraps the navigator and the back-stack entry in a new EntryTask, passing the
                // constant 1 as its first argument.
                return new tasks.EntryTask(1, navigator, entry);
            }
            case 15:
                return invokeServiceCommandReceived((Bundle) obj);
            case 16:
                // Delegates to the DAO's static b with the DAO and the connection.
                return MqMessageDao_Impl.b((MqMessageDao_Impl) this.target, (c5.SqlConnection) obj);
            case 17: {
                vb.SessionStoreFactory sessionStoreFactory = (vb.SessionStoreFactory) this.target;
                w0.CorruptionError error = (w0.CorruptionError) obj;
                // The corruption is logged as a warning. A new SessionRecord built from a freshly
                // generated session is returned as the value to use in place of the unreadable
                // data.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", error);
                return new vb.SessionRecord(sessionStoreFactory.sessionGenerator.newSession(null), null, null);
            }
            case 18: {
                vi.Task task = (vi.Task) this.target;
                Throwable th = (Throwable) obj;
                // Cancels the task with a null cause, whatever throwable arrives.
                task.cancel(null);
                return Unit.INSTANCE;
            }
            case 19: {
                InternalXXHash store = (InternalXXHash) this.target;
                LazyRef connectionRef = store.connectionRef;
                Throwable th = (Throwable) obj;
                // A non-null throwable is recorded as a FinalState in the cache before the
                // connection is closed.
                if (th != null) {
                    store.cache.update(new w0.FinalState(th));
                }
                // The connection is closed only if the lazy reference was ever initialized, so
                // completing never opens a connection just to close it.
                if (connectionRef.isInitialized()) {
                    ((StoreConnection) connectionRef.getValue()).close();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                si.FileStoreSpec spec = (si.FileStoreSpec) this.target;
                File file = (File) obj;
                // Builds a FileStore for the given file using the spec's codec.
                return new FileStore(spec.codec, file);
            }
            default: {
                // Like case 7, but the element descriptor is read from the elementDescriptors
                // array, not through a method.
                zi.BuiltDescriptor descriptor = (zi.BuiltDescriptor) this.target;
                int index = ((Integer) obj).intValue();
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName();
            }
        }
    }

    /**
     * Fixes kind 11, so invoke runs the given function as the NavController target.
     */
    public ActionDispatcher(Function0 function) {
        this.kind = 11;
        this.target = (NavController) function;
    }

    /**
     * Fixes kind 18, so invoke cancels this task. Only the task is kept as the target.
     */
    public ActionDispatcher(vi.Task task, vi.TaskOwner owner) {
        this.kind = 18;
        this.target = task;
    }
}
