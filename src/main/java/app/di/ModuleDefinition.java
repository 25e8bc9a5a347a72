/*
 * Supplies the Koin definitions for the app's object graph and the helpers that register them.
 * single, viewModel and declare wrap a definition in a BeanDefinition on the root scope, keyed by
 * type and an optional string qualifier, and index it through a single or factory instance
 * factory. When Koin runs a definition, invoke picks the body by id and resolves each dependency
 * from the Scope by type and, where given, the qualifier used at registration. The graph runs from
 * token storage, the Room database and HTTP clients up through Retrofit instances and API
 * interfaces to repositories and view models.
 */
package app.di;

import advertising.AdvertisingRemoteSource;
import advertising.AuthRepository;

import android.content.Context;

import androidx.room.Room;

import app.camera.ImageStorage;

import app.platform.AdapterMode;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import androidx.room.RoomDatabase;
import com.pelmenix.common.data.local.PelmenixDatabase;
import com.pelmenix.common.data.local.database.dao.AdvertisingDao;
import com.pelmenix.common.data.local.database.dao.SyncDao;

import storage.PreferenceStore;

import app.camera.FrameSyncManager;
import app.camera.ImageStore;
import app.camera.NetworkConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import registration.RegistrationViewModel;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;

import org.koin.core.parameter.ParametersHolder;

import app.logging.DeviceRepository;

import org.koin.core.qualifier.StringQualifier;

import model.ConnectionStatus;

import org.koin.core.scope.Scope;

import app.problem.ProblemViewModel;

import app.auth.TokenRepository;
import app.auth.TokenState;
import app.auth.TokenStore;

import app.store.AuthStore;

import kotlin.jvm.functions.Function2;

import app.player.PlayerRepository;

import app.camera.CacheStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import retrofit2.Retrofit;

import app.network.DevicesInterceptor;

import app.network.ApiService;
import app.network.AuthRemoteApi;

import logging.NetworkLogInterceptor;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.concurrent.TimeUnit;

import org.koin.android.ext.koin.ModuleExtKt;

import retrofit2.converter.moshi.MoshiConverterFactory;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;

/**
 * Each id selects one definition body, so one class stands in for many two-argument lambdas. Ids 0
 * to 28 build an object from a Scope and use the ParametersHolder only for its null check. Any
 * other id is a string fold over CoroutineContext.Element, so changing an id changes what a registration
 * produces.
 */
public final class ModuleDefinition implements Function2 {
    // Selects which definition body runs.
    public final int id;

    /**
     * The id is kept for the life of the object, so each instance runs the same body on every
     * call.
     */
    public ModuleDefinition(int i) {
        this.id = i;
    }

    /** Declares definition id in the module as a single: one instance for the whole graph. */
    public static void single(Module module, Class<?> type, String qualifier, int id) {
        // Kind.Singleton makes declare pick SingleInstanceFactory, which builds the object on
        // first lookup and hands that same object to later lookups.
        declare(module, type, qualifier, new ModuleDefinition(id), Kind.Singleton);
    }

    /** Declares definition id as Koin's viewModel DSL does: a factory, built anew for each request. */
    public static void viewModel(Module module, Class<?> type, int id) {
        // No qualifier is passed, so only one such definition per type can be found by an
        // unqualified lookup; Kind.Factory makes declare pick FactoryInstanceFactory, so every
        // lookup runs the body again.
        declare(module, type, null, new ModuleDefinition(id), Kind.Factory);
    }

    /** Koin's single/factory DSL (inline, so out of Java's reach) spelt out: bean, factory, index. */
    public static void declare(Module module, Class<?> type, String qualifier, Function2 definition, Kind kind) {
        // A null qualifier stays null rather than becoming a StringQualifier, so such definitions
        // match only unqualified lookups; the empty list binds no secondary types.
        BeanDefinition bean = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(type), qualifier == null ? null : new StringQualifier(qualifier), definition, kind, CollectionsKt.emptyList());
        // Any kind other than Singleton, not just Factory, gets a FactoryInstanceFactory; indexing
        // under the primary type is what lets scope.get find the definition.
        module.indexPrimaryType(kind == Kind.Singleton ? new SingleInstanceFactory(bean) : new FactoryInstanceFactory(bean));
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each case casts obj and obj2 before checking them, so ids 0 to 28 need a Scope and a
        // ParametersHolder, and other ids a String and a CoroutineContext.Element; a wrong pair
        // fails with ClassCastException.
        switch (this.id) {
            case 0:
                Scope scope = (Scope) obj;
                ParametersHolder paramsHolder = (ParametersHolder) obj2;
                // The names given to checkNotNullParameter only label the exception thrown on
                // null; "$this$single" versus "$this$viewModel" changes no behaviour.
                Intrinsics.checkNotNullParameter(scope, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder, "it");
                // Both qualified ApiService lookups must match the names ModuleGroupC registers.
                // Traced: "uploadApi" is id 15, which asks for "secondRetrofit" (id 19), which
                // asks for "secondClient" (id 21), so upload calls get a 15-second read and
                // 5-second write timeout, while "mainApi" ends at id 20 with 60 seconds for each.
                ApiService mainApi = (ApiService) scope.get(Reflection.getOrCreateKotlinClass(ApiService.class), new StringQualifier("mainApi"), null);
                ApiService uploadApi = (ApiService) scope.get(Reflection.getOrCreateKotlinClass(ApiService.class), new StringQualifier("uploadApi"), null);
                AdvertisingDao advertisingDao = (AdvertisingDao) scope.get(Reflection.getOrCreateKotlinClass(AdvertisingDao.class), null, null);
                SyncDao syncDao = (SyncDao) scope.get(Reflection.getOrCreateKotlinClass(SyncDao.class), null, null);
                return new AdvertisingRemoteSource(mainApi, uploadApi, (AuthRepository) scope.get(Reflection.getOrCreateKotlinClass(AuthRepository.class), null, null), (TokenRepository) scope.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null), advertisingDao, syncDao);
            case 1:
                Scope scope2 = (Scope) obj;
                ParametersHolder paramsHolder2 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope2, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder2, "it");
                // Receives the same TokenRepository single as case 0, so both repositories work on
                // one token state.
                return new AuthRepository((AuthRemoteApi) scope2.get(Reflection.getOrCreateKotlinClass(AuthRemoteApi.class), null, null), (TokenRepository) scope2.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null));
            case 2:
                Scope scope3 = (Scope) obj;
                ParametersHolder paramsHolder3 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope3, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder3, "it");
                return new AuthStore((TokenRepository) scope3.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null));
            case 3:
                Scope scope4 = (Scope) obj;
                ParametersHolder paramsHolder4 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope4, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder4, "it");
                Object companion1 = PlayerRepository.Companion;
                // androidContext returns the Android Context Koin was started with and fails if
                // none was given; case 10 depends on it the same way.
                return new PlayerRepository(ModuleExtKt.androidContext(scope4));
            case 4:
                Scope scope5 = (Scope) obj;
                ParametersHolder paramsHolder5 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope5, "$this$viewModel");
                Intrinsics.checkNotNullParameter(paramsHolder5, "it");
                // Cases 4 to 6 are registered through viewModel, so each lookup builds a new
                // object, while the AuthRepository and TokenRepository passed in are the shared
                // singles.
                return new RegistrationViewModel((AuthRepository) scope5.get(Reflection.getOrCreateKotlinClass(AuthRepository.class), null, null), (TokenRepository) scope5.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null));
            case 5:
                Scope scope6 = (Scope) obj;
                ParametersHolder paramsHolder6 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope6, "$this$viewModel");
                Intrinsics.checkNotNullParameter(paramsHolder6, "it");
                Object companion = DeviceRepository.Companion;
                return new DeviceRepository((AdvertisingRemoteSource) scope6.get(Reflection.getOrCreateKotlinClass(AdvertisingRemoteSource.class), null, null));
            case 6:
                Scope scope7 = (Scope) obj;
                ParametersHolder paramsHolder7 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope7, "$this$viewModel");
                Intrinsics.checkNotNullParameter(paramsHolder7, "it");
                // getOrNull gives null instead of failing when no CacheStore definition can be
                // resolved, so ProblemViewModel can be built with a null cache; the other two
                // lookups fail in that case.
                return new ProblemViewModel((AdvertisingRemoteSource) scope7.get(Reflection.getOrCreateKotlinClass(AdvertisingRemoteSource.class), null, null), (CacheStore) scope7.getOrNull(Reflection.getOrCreateKotlinClass(CacheStore.class), null, null), (TokenRepository) scope7.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null));
            case 7:
                Scope scope8 = (Scope) obj;
                ParametersHolder paramsHolder8 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope8, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder8, "it");
                // The database file is named "pelmenix.db". A different name opens a different
                // file, so existing rows would not be seen.
                RoomDatabase.Builder builder = Room.databaseBuilder((Context) scope8.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), PelmenixDatabase.class, "pelmenix.db");
                // With destructive fallback on, a schema version that has no migration makes Room
                // rebuild the tables instead of throwing, so stored rows are lost rather than the
                // open failing.
                builder.fallbackToDestructiveMigration(false);
                return (PelmenixDatabase) builder.build();
            case 8:
                Scope scope9 = (Scope) obj;
                ParametersHolder paramsHolder9 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope9, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder9, "it");
                // Both DAOs (this one and case 9) come from whatever PelmenixDatabase the scope
                // returns, so they share that instance.
                return ((PelmenixDatabase) scope9.get(Reflection.getOrCreateKotlinClass(PelmenixDatabase.class), null, null)).advertisingDao();
            case 9:
                Scope scope10 = (Scope) obj;
                ParametersHolder paramsHolder10 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope10, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder10, "it");
                return ((PelmenixDatabase) scope10.get(Reflection.getOrCreateKotlinClass(PelmenixDatabase.class), null, null)).syncDao();
            case 10:
                Scope scope11 = (Scope) obj;
                ParametersHolder paramsHolder11 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope11, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder11, "it");
                return new TokenStore(ModuleExtKt.androidContext(scope11));
            case 11:
                Scope scope12 = (Scope) obj;
                ParametersHolder paramsHolder12 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope12, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder12, "it");
                // Cases 10 to 12 chain TokenStore into TokenState into TokenRepository, all
                // singles, so every consumer of TokenRepository reads through one shared
                // TokenState.
                return new TokenState((TokenStore) scope12.get(Reflection.getOrCreateKotlinClass(TokenStore.class), null, null));
            case 12:
                Scope scope13 = (Scope) obj;
                ParametersHolder paramsHolder13 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope13, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder13, "it");
                return new TokenRepository((TokenState) scope13.get(Reflection.getOrCreateKotlinClass(TokenState.class), null, null));
            case 13:
                Scope scope14 = (Scope) obj;
                ParametersHolder paramsHolder14 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope14, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder14, "it");
                // Both clients (cases 20 and 21) resolve DevicesInterceptor by type, and as a
                // single it is this one instance for both, with whatever state it holds.
                return new DevicesInterceptor((TokenRepository) scope14.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null), (AuthStore) scope14.get(Reflection.getOrCreateKotlinClass(AuthStore.class), null, null));
            case 14:
                Scope scope15 = (Scope) obj;
                ParametersHolder paramsHolder15 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope15, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder15, "it");
                // Retrofit.create returns an implementation of the interface whose calls use that
                // Retrofit's base URL and client; AuthRemoteApi in case 16 also uses
                // "mainRetrofit".
                return ((Retrofit) scope15.get(Reflection.getOrCreateKotlinClass(Retrofit.class), new StringQualifier("mainRetrofit"), null)).create(ApiService.class);
            case 15:
                Scope scope16 = (Scope) obj;
                ParametersHolder paramsHolder16 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope16, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder16, "it");
                return ((Retrofit) scope16.get(Reflection.getOrCreateKotlinClass(Retrofit.class), new StringQualifier("secondRetrofit"), null)).create(ApiService.class);
            case 16:
                Scope scope17 = (Scope) obj;
                ParametersHolder paramsHolder17 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope17, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder17, "it");
                return ((Retrofit) scope17.get(Reflection.getOrCreateKotlinClass(Retrofit.class), new StringQualifier("mainRetrofit"), null)).create(AuthRemoteApi.class);
            case 17:
                Scope scope18 = (Scope) obj;
                ParametersHolder paramsHolder18 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope18, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder18, "it");
                // Cases 18 and 19 both resolve a Moshi by type and pass it into their builders.
                // Whatever that resolution returns is shared by both.
                Moshi.Builder moshiBuilder = new Moshi.Builder();
                // KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by
                // reflection, so the converters can handle types that have no generated adapter.
                moshiBuilder.add(new KotlinJsonAdapterFactory());
                return moshiBuilder.build();
            case 18:
                Scope scope19 = (Scope) obj;
                ParametersHolder paramsHolder19 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope19, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder19, "it");
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // The system property overrides the base URL, with the literal as default;
                // Retrofit rejects a base URL whose path does not end in "/", so an override
                // ending in "/api" fails right here.
                retrofitBuilder.baseUrl(System.getProperty("pelmenix.api.url", "https://dev.backend.example/api/"));
                // The "mainClient" qualifier ties this Retrofit to case 20's client; the Moshi
                // below is resolved by type and is the case 17 single, shared with case 19.
                retrofitBuilder.client((OkHttpClient) scope19.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), new StringQualifier("mainClient"), null));
                retrofitBuilder.addConverterFactory(MoshiConverterFactory.create((Moshi) scope19.get(Reflection.getOrCreateKotlinClass(Moshi.class), null, null)));
                // build fails when no base URL was set; here one is set on every run, from the
                // property or its default.
                return retrofitBuilder.build();
            case 19:
                Scope scope20 = (Scope) obj;
                ParametersHolder paramsHolder20 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope20, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder20, "it");
                Retrofit.Builder retrofitBuilder2 = new Retrofit.Builder();
                retrofitBuilder2.baseUrl(System.getProperty("pelmenix.upload.url", "https://upload.backend.example/api/"));
                retrofitBuilder2.client((OkHttpClient) scope20.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), new StringQualifier("secondClient"), null));
                retrofitBuilder2.addConverterFactory(MoshiConverterFactory.create((Moshi) scope20.get(Reflection.getOrCreateKotlinClass(Moshi.class), null, null)));
                return retrofitBuilder2.build();
            case 20:
                Scope scope21 = (Scope) obj;
                ParametersHolder paramsHolder21 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope21, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder21, "it");
                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
                httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                httpClientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                // The header interceptor is added first, then DevicesInterceptor.
                // NetworkLogInterceptor is added last, so it sees the request after both have
                // handled it.
                httpClientBuilder.addInterceptor(new AppHeaderInterceptor(scope21));
                httpClientBuilder.addInterceptor((Interceptor) scope21.get(Reflection.getOrCreateKotlinClass(DevicesInterceptor.class), null, null));
                httpClientBuilder.addInterceptor(new NetworkLogInterceptor());
                // With retry on connection failure turned off, OkHttp reports a failed connection
                // to the caller instead of trying again; the second client does the same.
                httpClientBuilder.retryOnConnectionFailure(false);
                return httpClientBuilder.build();
            case 21:
                Scope scope22 = (Scope) obj;
                ParametersHolder paramsHolder22 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope22, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder22, "it");
                OkHttpClient.Builder httpClientBuilder2 = new OkHttpClient.Builder();
                httpClientBuilder2.connectTimeout(60L, TimeUnit.SECONDS);
                // Reads time out after 15 seconds and writes after 5, against 60 for each on the
                // first client.
                httpClientBuilder2.readTimeout(15L, TimeUnit.SECONDS);
                httpClientBuilder2.writeTimeout(5L, TimeUnit.SECONDS);
                // The same header interceptor as above. This client has no NetworkLogInterceptor, so
                // its traffic is not passed to it.
                httpClientBuilder2.addInterceptor(new AppHeaderInterceptor(scope22));
                httpClientBuilder2.addInterceptor((Interceptor) scope22.get(Reflection.getOrCreateKotlinClass(DevicesInterceptor.class), null, null));
                httpClientBuilder2.retryOnConnectionFailure(false);
                return httpClientBuilder2.build();
            case 22:
                Scope scope23 = (Scope) obj;
                ParametersHolder paramsHolder23 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope23, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder23, "it");
                ModuleExtKt.androidContext(scope23);
                AdapterMode.values();
                return ImaSdkFactory.getInstance();
            case 23:
                Scope scope24 = (Scope) obj;
                ParametersHolder paramsHolder24 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope24, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder24, "it");
                return new PreferenceStore();
            case 24:
                Scope scope25 = (Scope) obj;
                ParametersHolder paramsHolder25 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope25, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder25, "it");
                // Unlike cases 3 and 10, the Context comes from an ordinary scope.get by type
                // rather than androidContext.
                return new ImageStorage((Context) scope25.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            case 25:
                Scope scope26 = (Scope) obj;
                ParametersHolder paramsHolder26 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope26, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder26, "it");
                ImageStore imageStore = new ImageStore();
                // The ImageStore starts as UNAVAILABLE, and that is the status users of this
                // instance see until something changes it.
                imageStore.status = ConnectionStatus.UNAVAILABLE;
                return imageStore;
            case 26:
                Scope scope27 = (Scope) obj;
                ParametersHolder paramsHolder27 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope27, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder27, "it");
                // Cases 26 and 27 both return the object found for ImageStore, cast to CacheStore
                // and to NetworkConfig; when ImageStore is a single, one object fills both roles,
                // and a cast fails with ClassCastException if ImageStore lacks that type.
                return (CacheStore) scope27.get(Reflection.getOrCreateKotlinClass(ImageStore.class), null, null);
            case 27:
                Scope scope28 = (Scope) obj;
                ParametersHolder paramsHolder28 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope28, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder28, "it");
                return (NetworkConfig) scope28.get(Reflection.getOrCreateKotlinClass(ImageStore.class), null, null);
            case 28:
                Scope scope29 = (Scope) obj;
                ParametersHolder paramsHolder29 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(scope29, "$this$single");
                Intrinsics.checkNotNullParameter(paramsHolder29, "it");
                // The ImageStorage lookup carries the "imageStorage" qualifier, so it only matches
                // a definition declared with that name, not an unqualified one; the other four are
                // resolved by type alone.
                return new FrameSyncManager((Context) scope29.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (AdvertisingRemoteSource) scope29.get(Reflection.getOrCreateKotlinClass(AdvertisingRemoteSource.class), null, null), (ImageStorage) scope29.get(Reflection.getOrCreateKotlinClass(ImageStorage.class), new StringQualifier("imageStorage"), null), (NetworkConfig) scope29.get(Reflection.getOrCreateKotlinClass(NetworkConfig.class), null, null), (TokenRepository) scope29.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null));
            default:
                // The fold starts from an empty accumulator: with elements A then B, the first
                // call returns "A" and the second "A, B", so no leading separator appears.
                String str = (String) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                if (str.length() == 0) {
                    return element.toString();
                }
                return str + ", " + element;
        }
    }
}
