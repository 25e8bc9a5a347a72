/*
 * Builds, at class load, the Koin module for the network stack: the devices interceptor, two
 * qualified API services, the auth API, Moshi, two Retrofits, two OkHttp clients and the IMA SDK
 * factory, using ids 13 to 22.
 */
package app.di;

import app.network.DevicesInterceptor;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import app.network.ApiService;
import app.network.AuthRemoteApi;

import org.koin.core.module.Module;

public abstract class ModuleGroupC {
    public static final Module module;

    static {
        // The network: definition ids 13 to 22, all singles. Lookups must use the same qualifiers.
        Module moduleDefinition = new Module();
        ModuleDefinition.single(moduleDefinition, DevicesInterceptor.class, null, 13);
        // ApiService, Retrofit and OkHttpClient each appear twice, told apart only by qualifier,
        // so an unqualified lookup of any of these three types matches neither definition.
        ModuleDefinition.single(moduleDefinition, ApiService.class, "mainApi", 14);
        ModuleDefinition.single(moduleDefinition, ApiService.class, "uploadApi", 15);
        ModuleDefinition.single(moduleDefinition, AuthRemoteApi.class, null, 16);
        ModuleDefinition.single(moduleDefinition, Moshi.class, null, 17);
        ModuleDefinition.single(moduleDefinition, Retrofit.class, "mainRetrofit", 18);
        ModuleDefinition.single(moduleDefinition, Retrofit.class, "secondRetrofit", 19);
        ModuleDefinition.single(moduleDefinition, OkHttpClient.class, "mainClient", 20);
        ModuleDefinition.single(moduleDefinition, OkHttpClient.class, "secondClient", 21);
        ModuleDefinition.single(moduleDefinition, ImaSdkFactory.class, null, 22);
        module = moduleDefinition;
    }
}
