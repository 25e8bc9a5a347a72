/*
 * Routes many unrelated interface calls to the one object held in delegate, casting it to whatever
 * type each method needs, so each instance works only with the methods that match the object it
 * was built with. Groups of methods serve different kinds of delegate: an ActionMenuView for menu
 * callbacks, a layout object for the RecyclerView-style calls, a BoundQuery for SQL binding, an
 * item array for release, a CallableContainer for reflection descriptors, and a swipe behavior for
 * view dismissal. Several members ignore delegate and return fixed values. Two root checks look
 * for known binaries on disk and for installed packages by name.
 */
package app.core;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.p3_2;
import androidx.recyclerview.widget.d2_2;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.accessibility.ViewCommand;
import app.annotations.AnnotationSet;
import app.audio.AudioRenderer;
import app.audio.EventRunnable;
import app.clock.Clock;
import app.common.Unit;
import app.config.ConfigSource;
import app.declarations.AnnotationDeclaration;
import app.declarations.ClassDeclaration;
import app.declarations.NullValueDeclaration;
import app.declarations.PackageDeclaration;
import app.declarations.PropertyDeclaration;
import app.declarations.ReceiverDeclaration;
import app.declarations.SimpleFunctionDeclaration;
import app.declarations.TypeAliasDeclaration;
import app.declarations.TypeAliasValueDeclaration;
import app.declarations.TypeParameterDeclaration;
import app.declarations.ValueParameterDeclaration;
import app.defaults.DefaultConfig;
import app.descriptors.DeclarationOwner;
import app.descriptors.DescriptorVisitor;
import app.descriptors.FunctionCopyBuilder;
import app.descriptors.FunctionDeclaration;
import app.descriptors.VisibilityLevel;
import app.dispatch.ActionDispatcher;
import app.dispatch.MultiTypeHolder;
import app.errors.ErrorFunction;
import app.formats.FormatChange;
import app.formats.FormatConfig;
import app.ids.Ids;
import app.intrinsics.Intrinsics;
import app.log.DebugLog;
import app.media.MediaUtil;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.menuhost.MenuModeListener;
import app.names.DeclarationName;
import app.parcels.ParcelCompat;
import app.properties.PropertyElement;
import app.provider.ValueProvider;
import app.query.BoundQuery;
import app.reflect.CallableContainer;
import app.reflect.FunctionCallable;
import app.reflect.MutableProperty0;
import app.reflect.MutableProperty1;
import app.reflect.MutableProperty2;
import app.reflect.Property0;
import app.reflect.Property1;
import app.reflect.Property2;
import app.reflect.ReflectionError;
import app.remote.RemoteCall;
import app.rootcheck.RootConstants;
import app.rows.PelmenixApplication;
import app.segments.SegmentIndex;
import app.session.SessionComponent;
import app.session.SessionRuntime;
import app.sqlite.SqlProgram;
import app.sqlite.SqlQuery;
import app.tasks.PendingTask;
import app.tasks.PendingTaskImpl;
import app.tasks.TaskContinuation;
import app.tasks.TaskSource;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryServiceStub;
import app.types.TypeReference;
import app.uris.UriRange;
import app.util.KotlinUtils;
import app.view.ViewHelpers;

public class MultiDelegate implements ReleasableArray, ValueProvider, MenuCallback, androidx.appcompat.widget.q_2, androidx.leanback.widget.l0, d2_2, TaskContinuation, FunctionCopyBuilder, DescriptorVisitor, SegmentIndex, SqlQuery, RemoteCall, ViewCommand {
    /**
     * Holds whatever object this instance forwards to; a method that casts it to a different type
     * than the one stored throws ClassCastException.
     */
    public Object delegate;

    public MultiDelegate(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * The string argument is ignored; the given dispatcher is wrapped in a new ActionDispatcher
     * built with the value 5.
     */
    public MultiDelegate(String str, ActionDispatcher actionDispatcher) {
        this.delegate = new ActionDispatcher(actionDispatcher, 5);
    }

    public MultiDelegate() {
        this.delegate = new PendingTaskImpl();
    }

    /**
     * The builder methods below only validate their arguments and return this without storing
     * anything, so build() returns the delegate cast to ErrorFunction whatever was set.
     */
    @Override
    public FunctionDeclaration build() {
        return (ErrorFunction) this.delegate;
    }

    @Override
    public FunctionCopyBuilder withOwner(DeclarationOwner newOwner) {
        Intrinsics.checkNotNullParameter(newOwner, "owner");
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfJ() {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfW() {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfG() {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfZ() {
        return this;
    }

    @Override
    public FunctionCopyBuilder withModality(int newModality) {
        KotlinUtils.checkEnumArgument(newModality, "modality");
        return this;
    }

    @Override
    public FunctionCopyBuilder withVisibility(VisibilityLevel newVisibility) {
        Intrinsics.checkNotNullParameter(newVisibility, "visibility");
        return this;
    }

    @Override
    public FunctionCopyBuilder withKind(int newKind) {
        KotlinUtils.checkEnumArgument(newKind, "kind");
        return this;
    }

    @Override
    public FunctionCopyBuilder withAdditionalAnnotations(AnnotationSet additionalAnnotations) {
        Intrinsics.checkNotNullParameter(additionalAnnotations, "additionalAnnotations");
        return this;
    }

    @Override
    public FunctionCopyBuilder withVisitor(ReceiverDeclaration visitor) {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelf() {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfD() {
        return this;
    }

    @Override
    public FunctionCopyBuilder asSelfK() {
        return this;
    }

    @Override
    public FunctionCopyBuilder withName(DeclarationName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this;
    }

    @Override
    public FunctionCopyBuilder withType(TypeReference type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return this;
    }

    @Override
    public FunctionCopyBuilder withAnnotations(List list) {
        return this;
    }

    /**
     * Every candidate directory is checked without stopping at the first hit, so each binary found
     * is logged; an empty path list returns false.
     */
    public static boolean hasRootBinary(String binaryName) {
        String[] array = RootConstants.paths();
        boolean z = false;
        int length = array.length;
        for (int i = 0; i < length; i++) {
            String str = KotlinUtils.concat(array[i], binaryName);
            if (new File(array[i], binaryName).exists()) {
                DebugLog.logVerbose(str + " binary detected!");
                z = true;
            }
        }
        return z;
    }

    @Override
    public void dispatchMenu(MenuModel menu) {
        // When the W listener is null the menu is dropped silently.
        MenuModeListener pagingFactory = ((ActionMenuView) this.delegate).W;
        if (pagingFactory != null) {
            pagingFactory.dispatchMenu(menu);
        }
    }

    /**
     * Leaves delegate null, so only members that never read delegate can be used on this instance.
     */
    public MultiDelegate(int i) {
    }

    /**
     * Sends the delegate's TelemetryData to the service in a single binder call, then completes
     * the task source with a null result.
     */
    @Override
    public void accept(Object client, Object source) {
        try {
            com.google.android.gms.common.internal.f_2 telemetryClient = (TelemetryClient) client;
            TaskSource taskSource = (TaskSource) source;
            com.google.android.gms.internal.measurement.x_2 service = (TelemetryServiceStub) telemetryClient.getService();
            Parcelable telemetryData = (TelemetryData) this.delegate;
            service.getClass();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.f);
            int marker = ParcelCompat.marker;
            // A leading 0 marks an absent value; 1 is followed by the parcelled data.
            if (telemetryData == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                telemetryData.writeToParcel(parcel, 0);
            }
            try {
                // Transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel, so the
                // call does not wait for a result.
                service.e.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even if transact throws; in that case setResult is
                // skipped and the error propagates.
                parcel.recycle();
            }
            taskSource.setResult(null);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, checked exceptions included, instead of
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public UriRange getDelegateAt(long j) {
        return (UriRange) this.delegate;
    }

    @Override
    public int A() {
        return ((androidx.recyclerview.widget.c1_2) this.delegate).K();
    }

    @Override
    public View Q(int i) {
        return ((androidx.recyclerview.widget.c1_2) this.delegate).w(i);
    }

    @Override
    public int U(View view) {
        // Adds the view's rightMargin to the delegate's F(view); for example F = 200 with a margin
        // of 8 gives 208.
        return ((androidx.recyclerview.widget.d1_2) view.getLayoutParams()).rightMargin + ((androidx.recyclerview.widget.c1_2) this.delegate).F(view);
    }

    @Override
    public int I() {
        androidx.recyclerview.widget.c1_2 layoutManager = (androidx.recyclerview.widget.c1_2) this.delegate;
        // Subtracts L() from the n field; for example n = 1080 and L() = 40 gives 1040.
        return layoutManager.n - layoutManager.L();
    }

    @Override
    public int r(View view) {
        // Subtracts the view's leftMargin from C(view); for example C = 50 with a margin of 8
        // gives 42.
        return ((androidx.recyclerview.widget.c1_2) this.delegate).C(view) - ((androidx.recyclerview.widget.d1_2) view.getLayoutParams()).leftMargin;
    }

    @Override
    public String getDisplayName() {
        return ((BoundQuery) this.delegate).sql;
    }

    @Override
    public boolean hasVisibleMenuItem(MenuModel menu, MenuItem menuItem) {
        // Reaches the toolbar through the e0 listener, which must itself be a MultiDelegate
        // wrapping a Toolbar or the casts fail.
        androidx.appcompat.widget.q_2 listener = ((ActionMenuView) this.delegate).e0;
        if (listener != null) {
            CopyOnWriteArrayList<androidx.fragment.app.p0_2> providers = (CopyOnWriteArrayList<androidx.fragment.app.p0_2>) ((Toolbar) ((MultiDelegate) listener).delegate).l0.E;
            for (androidx.fragment.app.p0_2 provider : providers) {
                // Returns on the first provider whose check passes; a null listener or an empty
                // provider list gives false.
                if (provider.a.p()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int size() {
        // The delegate must be a ReleasableItem array for this and the next two methods.
        return ((ReleasableItem[]) this.delegate).length;
    }

    @Override
    public ReleasableItem[] copyArray() {
        ReleasableItem[] items = (ReleasableItem[]) this.delegate;
        ReleasableItem[] copy = new ReleasableItem[items.length];
        for (int i = 0; i < items.length; i++) {
            ReleasableItem item = items[i];
            // Calling getClass on each entry makes a null entry throw NullPointerException before
            // it is copied; the copy is shallow, sharing the same items.
            item.getClass();
            copy[i] = item;
        }
        return copy;
    }

    @Override
    public void release() {
        // Items are released in array order; if an item with a nonzero referenceCount fails the
        // check, items before it have already been released.
        for (ReleasableItem item : (ReleasableItem[]) this.delegate) {
            boolean z = false;
            if (item.referenceCount == 0) {
                z = true;
            }
            MediaUtil.checkState(z);
            item.release();
        }
    }

    /**
     * Only class, type alias and function declarations produce a result; every other visit returns
     * null.
     */
    @Override
    public Object visitPackage(PackageDeclaration declaration, Object data) {
        return null;
    }

    @Override
    public Object visitClass(ClassDeclaration declaration, Object data) {
        return createFunctionDescriptor(declaration, data);
    }

    @Override
    public Object visitTypeAlias(TypeAliasDeclaration declaration, Object data) {
        return createFunctionDescriptor(declaration, data);
    }

    @Override
    public Object visitFunction(SimpleFunctionDeclaration declaration, Object data) {
        return createFunctionDescriptor(declaration, data);
    }

    @Override
    public Object visitProperty(PropertyElement element, Object data) {
        return null;
    }

    @Override
    public Object visitValueParameter(ValueParameterDeclaration declaration, Object data) {
        return null;
    }

    @Override
    public Object visitTypeParameter(TypeParameterDeclaration declaration, Object data) {
        return null;
    }

    @Override
    public Object visitTypeAliasValue(TypeAliasValueDeclaration declaration, Object data) {
        return null;
    }

    @Override
    public Object visitAnnotation(Object data, AnnotationDeclaration declaration) {
        return null;
    }

    @Override
    public Object createSession() {
        // Builds a new SessionRuntime on each call from seven fields of the holder: four clocks,
        // two session components and one config source.
        p3_2 holder = (p3_2) this.delegate;
        return new SessionRuntime((Clock) holder.C, (Clock) holder.D, (Clock) holder.E, (Clock) holder.F, (SessionComponent) holder.G, (SessionComponent) holder.H, (ConfigSource) holder.I);
    }

    /**
     * The members from here to alwaysTrue ignore delegate and return fixed values or an argument.
     */
    public DefaultConfig getDefaultConfig() {
        return null;
    }

    public UUID getDefaultUuid() {
        return Ids.DEFAULT_UUID;
    }

    public boolean isSupported(String str) {
        return false;
    }

    public int getOne() {
        return 1;
    }

    @Override
    public long oneLong(long j) {
        return 1;
    }

    @Override
    public long zeroLong(long j, long j2) {
        return 0;
    }

    @Override
    public long zeroLongO(long j, long j2) {
        return 0;
    }

    @Override
    public long oneLongPair(long j, long j2) {
        return 1;
    }

    @Override
    public long firstIndex() {
        return 0;
    }

    @Override
    public long zeroLongA(long j) {
        return 0;
    }

    /**
     * Ignores the first argument and returns the second unchanged.
     */
    @Override
    public long returnSecond(long j, long j2) {
        return j2;
    }

    @Override
    public long minLongValue(long j, long j2) {
        // Returns a fixed value one above Long.MIN_VALUE whatever the arguments.
        return -9223372036854775807L;
    }

    @Override
    public boolean alwaysTrue() {
        return true;
    }

    @Override
    public Object visitNullValue(NullValueDeclaration declaration, Object data) {
        return null;
    }

    @Override
    public Object visitNothing(ReceiverDeclaration declaration, Object data) {
        return null;
    }

    public FormatConfig getFormatConfig() {
        return (FormatConfig) this.delegate;
    }

    @Override
    public Object then(PendingTask task) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll((Collection) this.delegate);
        return DebugLog.forResult(arrayList);
    }

    @Override
    public void writeFields(SqlProgram program) {
        // Slot 0 of argTypes is never bound; slots 1 through length - 1 map directly to SQL
        // parameter indexes, which is why getFieldCount reports length - 1.
        BoundQuery query = (BoundQuery) this.delegate;
        int length = query.argTypes.length;
        for (int i = 1; i < length; i++) {
            int type = query.argTypes[i];
            // Type codes 1 to 5 select long, double, string, blob and null binding; any other code
            // leaves that parameter unbound.
            if (type == 1) {
                program.bindLong(i, query.longArgs[i]);
            } else if (type == 2) {
                program.bindDouble(i, query.doubleArgs[i]);
            } else if (type == 3) {
                String value = query.stringArgs[i];
                // String and blob arguments must be non-null when their type code says so; null is
                // bound only through code 5.
                Intrinsics.checkNotNull(value);
                program.bindString(i, value);
            } else if (type == 4) {
                byte[] blob = query.blobArgs[i];
                Intrinsics.checkNotNull(blob);
                program.bindBlob(i, blob);
            } else if (type == 5) {
                program.bindNull(i);
            }
        }
    }

    @Override
    public int getFieldCount() {
        return ((BoundQuery) this.delegate).argTypes.length - 1;
    }

    @Override
    public Object createFunctionDescriptor(FunctionDeclaration function, Object data) {
        // The data argument is only cast, so it must be a Unit or null; the delegate must be a
        // CallableContainer.
        Unit unit = (Unit) data;
        return new FunctionCallable((CallableContainer) this.delegate, function);
    }

    @Override
    public Object createPropertyDescriptor(PropertyDeclaration descriptor, Object data) {
        boolean z;
        Unit unit = (Unit) data;
        CallableContainer container = (CallableContainer) this.delegate;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        int i = 1;
        if (descriptor.dispatchReceiver != null) {
            z = true;
        } else {
            z = false;
        }
        if (descriptor.extensionReceiver == null) {
            i = 0;
        }
        // Number of receivers picks the property arity.
        int receiverCount = i + (z ? 1 : 0);
        boolean mutable = descriptor.mutable;
        if (mutable) {
            if (receiverCount == 0) {
                return new MutableProperty0(container, descriptor);
            }
            if (receiverCount == 1) {
                return new MutableProperty1(container, descriptor);
            }
            if (receiverCount == 2) {
                return new MutableProperty2(container, descriptor);
            }
        } else if (!mutable) {
            if (receiverCount == 0) {
                return new Property0(container, descriptor);
            }
            if (receiverCount == 1) {
                return new Property1(container, descriptor);
            }
            if (receiverCount == 2) {
                return new Property2(container, descriptor);
            }
        }
        throw new ReflectionError("Unsupported property: " + descriptor);
    }

    @Override
    public boolean dismissView(View view) {
        Object obj = this.delegate;
        // When the behavior's r check rejects the view, nothing is moved and false is returned.
        if (!((SwipeDismissBehavior) obj).r(view)) {
            return false;
        }
        boolean isRtl = view.getLayoutDirection() == 1;
        int i = ((SwipeDismissBehavior) obj).d;
        // Direction 0 under RTL or 1 under LTR slides the view left by its full width; other cases
        // slide it right, for example +300 for a 300-pixel view with direction 0 under LTR.
        int width = (i == 0 && isRtl) || (i == 1 && !isRtl) ? -view.getWidth() : view.getWidth();
        WeakHashMap weakHashMap = ViewHelpers.viewRegistry;
        view.offsetLeftAndRight(width);
        // After the offset the view is also made fully transparent, so it is both moved off and
        // hidden.
        view.setAlpha(0.0f);
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so each
     * name that does not throw counts as installed; all names are checked, and an empty list
     * returns false.
     */
    public boolean hasRootManagementApp(ArrayList arrayList) {
        PelmenixApplication pelmenixApplication = (PelmenixApplication) this.delegate;
        PackageManager packageManager = pelmenixApplication.getPackageManager();
        boolean z = false;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            try {
                packageManager.getPackageInfo(str, 0);
                DebugLog.logError(str + " ROOT management app detected!");
                z = true;
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return z;
    }

    public void onAudioSinkError(Exception exc) {
        MediaUtil.logError("MediaCodecAudioRenderer", "Audio sink error", exc);
        MultiTypeHolder eventDispatcher = ((AudioRenderer) this.delegate).eventDispatcher;
        // When the dispatcher has no handler, the error is only logged and no event is posted.
        Handler handler = (Handler) eventDispatcher.primary;
        if (handler != null) {
            handler.post(new EventRunnable(eventDispatcher, exc, 1));
        }
    }

    public void onFormatChangedI(FormatChange formatChange) {
    }

    public void onFormatChanged(FormatChange formatChange) {
    }

    // Rethrows any checked exception from the binder call unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
