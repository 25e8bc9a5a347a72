package app.support;

import advertising.AdvertisingRemoteSource;
import advertising.AuthRepository;

import analytics.AnalyticsTracker;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.u0_2;
import androidx.room.o1_2;

import auth.AuthStore;

import cache.CacheStore;

import app.camera.FrameSyncManager;
import app.camera.ImageStore;
import app.camera.NetworkConfig;

import com.pelmenix.common.data.local.PelmenixDatabase;
import com.pelmenix.common.data.local.database.dao.AdvertisingDao;
import com.pelmenix.common.data.local.database.dao.SyncDao;
import com.pelmenix.vision.R;

import di.ModuleDefinition;

import app.reader.r_2;

import app.dto.ContentDto;

import fj.o0_2;

import images.ImageStorage;

import app.network.DevicesInterceptor;

import java.lang.ref.WeakReference;
import java.util.Map;

import k4.a0_2;
import k4.o_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.logging.DeviceRepository;

import network.ApiService;
import network.AuthRemoteApi;

import app.platform.PlatformAdapter;

import app.player.PlayerRepository;

import app.problem.ProblemViewModel;

import storage.PreferenceStore;

import app.auth.TokenRepository;
import app.auth.TokenState;
import app.auth.TokenStore;

import vf.y_2;
import vf.z_2;

import vk.s0_2;

import work.WorkerFactory;

/* Bundles many small one-argument functions; caseId selects which one runs. */
public final class CaseFunction implements uf.b_2 {
    public final int caseId;

    public CaseFunction(int i) {
        this.caseId = i;
    }

    @Override
    public final Object a(Object obj) {
        // Only caseId values 0 to 28 have their own branch. Any other value falls to the default
        // branch, which expects a kf.g_2 argument.
        switch (this.caseId) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "entry");
                Object value = entry.getValue();
                // Byte arrays go through ff.p_2.u0 with a ", " separator. String.valueOf on an
                // array prints its type and hash code rather than its contents.
                String valueText = value instanceof byte[] ? ff.p_2.u0((byte[]) value, ", ", null, 56) : String.valueOf(entry.getValue());
                StringBuilder sb = new StringBuilder("  ");
                // Builds two spaces, then the key's a field, " = " and the value text. A key field
                // "size" with value 5 gives "  size = 5".
                return CodeHelpers.appendThreeStrings(sb, ((a1.g_2) entry.getKey()).a, " = ", valueText);
            case 1:
                c5.c_2 it = (c5.c_2) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.valueOf(it.i0());
            case 2:
                c5.c_2 statement = (c5.c_2) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                gf.j_2 values = new gf.j_2();
                // Rows are read until i0 returns false, taking column 0 of each. The (int) cast
                // keeps only the low 32 bits, so a stored 4294967297 becomes 1.
                while (statement.i0()) {
                    values.add((int) statement.getLong(0));
                }
                return com.bumptech.glide.f_2.f(values);
            case 3:
                ik.a_2 module = (ik.a_2) obj;
                Intrinsics.checkNotNullParameter(module, "$this$module");
                // Each registration pairs a ModuleDefinition id with one bound type under the root
                // qualifier. Ids 0 to 3 are Singleton kind wrapped in gk.e_2.
                ModuleDefinition def1 = new ModuleDefinition(0);
                mk.b_2.Companion.getClass();
                ek.b_2 beanKind = ek.b_2.Singleton;
                z_2 reflectionFactory = y_2.a;
                lk.b_2 rootQualifier = mk.b_2.e;
                ek.a_2 beanDefinition = new ek.a_2(rootQualifier, reflectionFactory.b(AdvertisingRemoteSource.class), null, def1, beanKind);
                module.a(new gk.e_2(beanDefinition));
                ModuleDefinition def2 = new ModuleDefinition(1);
                ek.a_2 beanDefinition2 = new ek.a_2(rootQualifier, reflectionFactory.b(AuthRepository.class), null, def2, beanKind);
                module.a(new gk.e_2(beanDefinition2));
                ModuleDefinition def3 = new ModuleDefinition(2);
                ek.a_2 beanDefinition3 = new ek.a_2(rootQualifier, reflectionFactory.b(AuthStore.class), null, def3, beanKind);
                module.a(new gk.e_2(beanDefinition3));
                ModuleDefinition def4 = new ModuleDefinition(3);
                ek.a_2 beanDefinition4 = new ek.a_2(rootQualifier, reflectionFactory.b(PlayerRepository.class), null, def4, beanKind);
                module.a(new gk.e_2(beanDefinition4));
                ModuleDefinition def5 = new ModuleDefinition(4);
                // From here on the kind is Factory and the wrapper is gk.a_2. Kind and wrapper
                // change together and must stay paired.
                ek.b_2 beanKind2 = ek.b_2.Factory;
                ek.a_2 beanDefinition5 = new ek.a_2(rootQualifier, reflectionFactory.b(WorkerFactory.class), null, def5, beanKind2);
                module.a(new gk.a_2(beanDefinition5));
                ModuleDefinition def6 = new ModuleDefinition(5);
                ek.a_2 beanDefinition6 = new ek.a_2(rootQualifier, reflectionFactory.b(DeviceRepository.class), null, def6, beanKind2);
                module.a(new gk.a_2(beanDefinition6));
                ModuleDefinition def7 = new ModuleDefinition(6);
                ek.a_2 beanDefinition7 = new ek.a_2(rootQualifier, reflectionFactory.b(ProblemViewModel.class), null, def7, beanKind2);
                module.a(new gk.a_2(beanDefinition7));
                return Unit.INSTANCE;
            case 4:
                ik.a_2 module2 = (ik.a_2) obj;
                Intrinsics.checkNotNullParameter(module2, "$this$module");
                // Ids 7 to 12 continue the numbering used by case 3. All six registrations here
                // are Singleton kind wrapped in gk.e_2.
                ModuleDefinition def12 = new ModuleDefinition(7);
                mk.b_2.Companion.getClass();
                ek.b_2 beanKind3 = ek.b_2.Singleton;
                z_2 reflectionFactory2 = y_2.a;
                lk.b_2 rootQualifier2 = mk.b_2.e;
                ek.a_2 beanDefinition8 = new ek.a_2(rootQualifier2, reflectionFactory2.b(PelmenixDatabase.class), null, def12, beanKind3);
                module2.a(new gk.e_2(beanDefinition8));
                ModuleDefinition def22 = new ModuleDefinition(8);
                ek.a_2 beanDefinition9 = new ek.a_2(rootQualifier2, reflectionFactory2.b(AdvertisingDao.class), null, def22, beanKind3);
                module2.a(new gk.e_2(beanDefinition9));
                ModuleDefinition def32 = new ModuleDefinition(9);
                ek.a_2 beanDefinition10 = new ek.a_2(rootQualifier2, reflectionFactory2.b(SyncDao.class), null, def32, beanKind3);
                module2.a(new gk.e_2(beanDefinition10));
                ModuleDefinition def42 = new ModuleDefinition(10);
                ek.a_2 beanDefinition11 = new ek.a_2(rootQualifier2, reflectionFactory2.b(TokenStore.class), null, def42, beanKind3);
                module2.a(new gk.e_2(beanDefinition11));
                ModuleDefinition def52 = new ModuleDefinition(11);
                ek.a_2 beanDefinition12 = new ek.a_2(rootQualifier2, reflectionFactory2.b(TokenState.class), null, def52, beanKind3);
                module2.a(new gk.e_2(beanDefinition12));
                ModuleDefinition def62 = new ModuleDefinition(12);
                ek.a_2 beanDefinition13 = new ek.a_2(rootQualifier2, reflectionFactory2.b(TokenRepository.class), null, def62, beanKind3);
                module2.a(new gk.e_2(beanDefinition13));
                return Unit.INSTANCE;
            case 5:
                ik.a_2 module3 = (ik.a_2) obj;
                Intrinsics.checkNotNullParameter(module3, "$this$module");
                // ApiService is registered twice in this case, and so are s0_2 and o0_2. Only the
                // qualifier names tell each pair apart, so a request must use exactly the same
                // string.
                lk.b_2 qualifier = new lk.b_2("mainApi");
                ModuleDefinition def72 = new ModuleDefinition(14);
                mk.b_2.Companion.getClass();
                ek.b_2 beanKind4 = ek.b_2.Singleton;
                z_2 reflectionFactory3 = y_2.a;
                lk.b_2 rootQualifier3 = mk.b_2.e;
                ek.a_2 beanDefinition14 = new ek.a_2(rootQualifier3, reflectionFactory3.b(ApiService.class), qualifier, def72, beanKind4);
                module3.a(new gk.e_2(beanDefinition14));
                lk.b_2 qualifier2 = new lk.b_2("uploadApi");
                ModuleDefinition def82 = new ModuleDefinition(15);
                ek.a_2 beanDefinition15 = new ek.a_2(rootQualifier3, reflectionFactory3.b(ApiService.class), qualifier2, def82, beanKind4);
                module3.a(new gk.e_2(beanDefinition15));
                ModuleDefinition def9 = new ModuleDefinition(16);
                ek.a_2 beanDefinition16 = new ek.a_2(rootQualifier3, reflectionFactory3.b(AuthRemoteApi.class), null, def9, beanKind4);
                module3.a(new gk.e_2(beanDefinition16));
                ModuleDefinition def10 = new ModuleDefinition(17);
                ek.a_2 beanDefinition17 = new ek.a_2(rootQualifier3, reflectionFactory3.b(AnalyticsTracker.class), null, def10, beanKind4);
                module3.a(new gk.e_2(beanDefinition17));
                lk.b_2 qualifier3 = new lk.b_2("mainRetrofit");
                ModuleDefinition def11 = new ModuleDefinition(18);
                ek.a_2 beanDefinition18 = new ek.a_2(rootQualifier3, reflectionFactory3.b(s0_2.class), qualifier3, def11, beanKind4);
                module3.a(new gk.e_2(beanDefinition18));
                lk.b_2 qualifier4 = new lk.b_2("secondRetrofit");
                ModuleDefinition def24 = new ModuleDefinition(19);
                ek.a_2 beanDefinition19 = new ek.a_2(rootQualifier3, reflectionFactory3.b(s0_2.class), qualifier4, def24, beanKind4);
                module3.a(new gk.e_2(beanDefinition19));
                lk.b_2 qualifier5 = new lk.b_2("mainClient");
                ModuleDefinition def13 = new ModuleDefinition(20);
                ek.a_2 beanDefinition20 = new ek.a_2(rootQualifier3, reflectionFactory3.b(o0_2.class), qualifier5, def13, beanKind4);
                module3.a(new gk.e_2(beanDefinition20));
                lk.b_2 qualifier6 = new lk.b_2("secondClient");
                ModuleDefinition def14 = new ModuleDefinition(21);
                ek.a_2 beanDefinition21 = new ek.a_2(rootQualifier3, reflectionFactory3.b(o0_2.class), qualifier6, def14, beanKind4);
                module3.a(new gk.e_2(beanDefinition21));
                ModuleDefinition def15 = new ModuleDefinition(22);
                ek.a_2 beanDefinition22 = new ek.a_2(rootQualifier3, reflectionFactory3.b(PlatformAdapter.class), null, def15, beanKind4);
                module3.a(new gk.e_2(beanDefinition22));
                // Definition id 13 is registered last in this case, after ids 14 to 22, so ids do
                // not follow registration order.
                ModuleDefinition def16 = new ModuleDefinition(13);
                ek.a_2 beanDefinition23 = new ek.a_2(rootQualifier3, reflectionFactory3.b(DevicesInterceptor.class), null, def16, beanKind4);
                module3.a(new gk.e_2(beanDefinition23));
                return Unit.INSTANCE;
            case 6:
                ik.a_2 module4 = (ik.a_2) obj;
                Intrinsics.checkNotNullParameter(module4, "$this$module");
                ModuleDefinition def17 = new ModuleDefinition(23);
                mk.b_2.Companion.getClass();
                ek.b_2 beanKind5 = ek.b_2.Singleton;
                z_2 reflectionFactory4 = y_2.a;
                lk.b_2 rootQualifier4 = mk.b_2.e;
                ek.a_2 beanDefinition24 = new ek.a_2(rootQualifier4, reflectionFactory4.b(PreferenceStore.class), null, def17, beanKind5);
                module4.a(new gk.e_2(beanDefinition24));
                // ImageStorage is the only type registered under a qualifier in this case, so
                // requests for it need the name "imageStorage".
                lk.b_2 qualifier7 = new lk.b_2("imageStorage");
                ModuleDefinition def18 = new ModuleDefinition(24);
                ek.a_2 beanDefinition25 = new ek.a_2(rootQualifier4, reflectionFactory4.b(ImageStorage.class), qualifier7, def18, beanKind5);
                module4.a(new gk.e_2(beanDefinition25));
                ModuleDefinition def19 = new ModuleDefinition(25);
                ek.a_2 beanDefinition26 = new ek.a_2(rootQualifier4, reflectionFactory4.b(ImageStore.class), null, def19, beanKind5);
                module4.a(new gk.e_2(beanDefinition26));
                ModuleDefinition def20 = new ModuleDefinition(26);
                ek.a_2 beanDefinition27 = new ek.a_2(rootQualifier4, reflectionFactory4.b(CacheStore.class), null, def20, beanKind5);
                module4.a(new gk.e_2(beanDefinition27));
                ModuleDefinition def21 = new ModuleDefinition(27);
                ek.a_2 beanDefinition28 = new ek.a_2(rootQualifier4, reflectionFactory4.b(NetworkConfig.class), null, def21, beanKind5);
                module4.a(new gk.e_2(beanDefinition28));
                ModuleDefinition def23 = new ModuleDefinition(28);
                ek.a_2 beanDefinition29 = new ek.a_2(rootQualifier4, reflectionFactory4.b(FrameSyncManager.class), null, def23, beanKind5);
                module4.a(new gk.e_2(beanDefinition29));
                return Unit.INSTANCE;
            case 7:
                zi.a_2 buildSerialDescriptor = (zi.a_2) obj;
                Intrinsics.checkNotNullParameter(buildSerialDescriptor, "$this$buildSerialDescriptor");
                // Elements are added in call order, so each name's element index is its position
                // here. The o1_2 arguments run from 2 to 6 in the same order.
                o1_2 primitiveProvider = new o1_2(2);
                zi.a_2.a(buildSerialDescriptor, "JsonPrimitive", new cj.l_2(primitiveProvider));
                o1_2 nullProvider = new o1_2(3);
                zi.a_2.a(buildSerialDescriptor, "JsonNull", new cj.l_2(nullProvider));
                o1_2 literalProvider = new o1_2(4);
                zi.a_2.a(buildSerialDescriptor, "JsonLiteral", new cj.l_2(literalProvider));
                o1_2 objectProvider = new o1_2(5);
                zi.a_2.a(buildSerialDescriptor, "JsonObject", new cj.l_2(objectProvider));
                o1_2 arrayProvider = new o1_2(6);
                zi.a_2.a(buildSerialDescriptor, "JsonArray", new cj.l_2(arrayProvider));
                return Unit.INSTANCE;
            case 8:
                Map.Entry entry2 = (Map.Entry) obj;
                // The entry is split into a String key and a cj.i_2 value. Other key or value
                // types throw ClassCastException.
                Intrinsics.checkNotNullParameter(entry2, "<destruct>");
                String key = (String) entry2.getKey();
                cj.i_2 jsonElement = (cj.i_2) entry2.getValue();
                StringBuilder sb2 = new StringBuilder();
                // The key is written through r_2.a before the colon, and the element through its
                // own toString, so the value text depends on the element's type.
                r_2.a(key, sb2);
                sb2.append(':');
                sb2.append(jsonElement);
                String result = sb2.toString();
                Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
                return result;
            case 9:
                ag.d_2 it2 = (ag.d_2) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                return pk.a_2.a(it2);
            case 10:
                ji.j_2 it3 = (ji.j_2) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                return it3.iterator();
            case 11:
                // Returns its argument unchanged.
                return obj;
            case 12:
                // Returns true only for a null argument.
                return Boolean.valueOf(obj == null);
            case 13:
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                // Unwraps exactly one layer. A context that is not a ContextWrapper yields null,
                // which lets a caller stop walking the chain. Case 14 is identical.
                if (context instanceof ContextWrapper) {
                    return ((ContextWrapper) context).getBaseContext();
                }
                return null;
            case 14:
                Context context2 = (Context) obj;
                Intrinsics.checkNotNullParameter(context2, "it");
                if (context2 instanceof ContextWrapper) {
                    return ((ContextWrapper) context2).getBaseContext();
                }
                return null;
            case 15:
                // The extras are checked for null but not otherwise read.
                Intrinsics.checkNotNullParameter((o1.d_2) obj, "$this$initializer");
                return new k4.q_2();
            case 16:
                k4.y_2 it4 = (k4.y_2) obj;
                Intrinsics.checkNotNullParameter(it4, "it");
                return it4.E;
            case 17:
                k4.y_2 it5 = (k4.y_2) obj;
                Intrinsics.checkNotNullParameter(it5, "it");
                k4.y_2 navDestination = null;
                if (it5 instanceof a0_2) {
                    a0_2 navGraph = (a0_2) it5;
                    // Only an a0_2 graph yields a destination, the one g finds for the graph's
                    // H.a. Any other destination yields null.
                    navDestination = navGraph.g(navGraph.H.a);
                }
                return navDestination;
            case 18:
                View it6 = (View) obj;
                Intrinsics.checkNotNullParameter(it6, "it");
                ViewParent parent = it6.getParent();
                // The topmost parent of an attached view is a ViewParent that is not a View, so
                // the walk ends with null there as well as for a detached view.
                if (parent instanceof View) {
                    return (View) parent;
                }
                return null;
            case 19:
                View it7 = (View) obj;
                Intrinsics.checkNotNullParameter(it7, "it");
                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference also yields null.
                Object tag = it7.getTag(R.id.nav_controller_view_tag);
                if (tag instanceof WeakReference) {
                    return (o_2) ((WeakReference) tag).get();
                }
                if (tag instanceof o_2) {
                    return (o_2) tag;
                }
                return null;
            case 20:
                ContentDto it8 = (ContentDto) obj;
                Intrinsics.checkNotNullParameter(it8, "it");
                // Cases 20 and 21 both return fullPath.
                return it8.fullPath;
            case 21:
                ContentDto it9 = (ContentDto) obj;
                Intrinsics.checkNotNullParameter(it9, "it");
                return it9.fullPath;
            case 22:
                ContentDto it10 = (ContentDto) obj;
                Intrinsics.checkNotNullParameter(it10, "it");
                // Joins id and duration with a colon, so id 7 and duration 30 give "7:30".
                return it10.id + ":" + it10.duration;
            case 23:
                ef.k_2 it11 = (ef.k_2) obj;
                Intrinsics.checkNotNullParameter(it11, "it");
                return (String) it11.C;
            case 24:
                Intrinsics.checkNotNullParameter((o1.d_2) obj, "$this$initializer");
                return new m4.g_2.a_2();
            case 25:
                o1.d_2 extras = (o1.d_2) obj;
                Intrinsics.checkNotNullParameter(extras, "$this$initializer");
                androidx.lifecycle.s0_2 savedStateHandle = u0_2.b(extras);
                return new n4.d_2(savedStateHandle);
            case 26:
                k4.y_2 destination = (k4.y_2) obj;
                Intrinsics.checkNotNullParameter(destination, "destination");
                a0_2 navGraph2 = destination.E;
                // The parent graph is returned only when its H.a equals the destination's own D.a.
                // A destination with no parent, or with a different value, yields null. Case 27
                // repeats this rule and must stay in step with it.
                if (navGraph2 != null && navGraph2.H.a == destination.D.a) {
                    return navGraph2;
                }
                return null;
            case 27:
                k4.y_2 destination2 = (k4.y_2) obj;
                Intrinsics.checkNotNullParameter(destination2, "destination");
                a0_2 navGraph3 = destination2.E;
                if (navGraph3 != null && navGraph3.H.a == destination2.D.a) {
                    return navGraph3;
                }
                return null;
            case 28:
                k4.y_2 it12 = (k4.y_2) obj;
                Intrinsics.checkNotNullParameter(it12, "it");
                return Integer.valueOf(it12.D.a);
            default:
                // This branch has no null check. Null, or a kf.g_2 that is not a ni.q_2, yields
                // null, while any other type throws ClassCastException.
                kf.g_2 it13 = (kf.g_2) obj;
                return it13 instanceof ni.q_2 ? (ni.q_2) it13 : null;
        }
    }
}
