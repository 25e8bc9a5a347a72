/*
 * Builds the app's media3 download stack lazily and keeps each piece in a static field for the
 * rest of the process: database provider, disk cache, download directory, HTTP source factory,
 * notification helper, DownloadManager with its DownloadTracker, and a caching DataSource.Factory.
 * The instance getters are synchronized on INSTANCE and call one another. initDownloadManager
 * pulls in the database provider, the HTTP factory and the cache, which in turn pulls in its
 * directory and the database provider. Because each field is set once, the first call fixes the
 * cache size limit and directory, and later preference changes don't move them.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import prefs.AppPreferences;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import com.pelmenix.common.data.local.cache.common.MyDownloadService;

import logging.LogSink;

import java.io.File;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import logging.LogCategory;


public final class DownloadUtil {
    /**
     * Each static field starts null, is filled by its getter on first use and is then returned
     * unchanged; the Context passed to later calls is ignored.
     */
    public static StandaloneDatabaseProvider databaseProvider;
    public static SimpleCache downloadCache;
    public static File downloadContentDirectory;
    public static DownloadManager downloadManager;
    public static DownloadTracker downloadTracker;
    public static DownloadNotificationHelper downloadNotificationHelper;
    public static CacheDataSource.Factory dataSourceFactory;
    public static DefaultHttpDataSource.Factory httpDataSourceFactory;
    /**
     * The instance methods synchronize on this object, so the static wrappers below go through it
     * to share the same lock.
     */
    public static final DownloadUtil INSTANCE = new DownloadUtil();

    /**
     * The device storage size is read once and stored under totalStorageInBytes, where -1 means
     * not stored yet. Without preferences (AppPreferences.prefs null) the size is read again on every call.
     */
    public static long getTotalStorageInBytes() {
        SharedPreferences sharedPreferences = AppPreferences.prefs;
        // A missing key and null preferences both read as -1, and either leads to a fresh StatFs
        // query.
        if ((sharedPreferences != null ? sharedPreferences.getLong("totalStorageInBytes", -1L) : -1L) == -1) {
            try {
                long totalBytes = new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
                SharedPreferences sharedPreferences2 = AppPreferences.prefs;
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor edit = sharedPreferences2.edit();
                    edit.putLong("totalStorageInBytes", totalBytes);
                    edit.apply();
                }
                SharedPreferences sharedPreferences3 = AppPreferences.prefs;
                // apply updates the in-memory preferences at once, so this re-read returns the
                // totalBytes just stored. If StatFs throws, nothing is stored and the next call
                // tries again.
                if (sharedPreferences3 != null) {
                    return sharedPreferences3.getLong("totalStorageInBytes", -1L);
                }
                return totalBytes;
            } catch (Exception exception) {
                LogSink.error(LogCategory.WORKER, "DownloadUtil", "getTotalStorageInBytes failed", exception);
                // Fall back to 5 GiB when the storage size can't be read
                return 5368709120L;
            }
        } else {
            SharedPreferences sharedPreferences4 = AppPreferences.prefs;
            if (sharedPreferences4 != null) {
                return sharedPreferences4.getLong("totalStorageInBytes", -1L);
            }
        }
        // Not reached: without preferences the stored value reads as -1, which takes the branch above.
        return -1L;
    }

    public final synchronized DatabaseProvider getDatabaseProvider(Context context) {
        LogSink.log(this, "TTT");
        // The application context is used so the long-lived provider keeps no reference to an
        // Activity or Service passed in.
        if (databaseProvider == null) {
            LogSink.log(this, "TTT");
            Context applicationContext = context.getApplicationContext();
            databaseProvider = new StandaloneDatabaseProvider(applicationContext);
        }
        StandaloneDatabaseProvider provider = databaseProvider;
        if (provider != null) {
            return provider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("databaseProvider");
        throw null;
    }

    public final synchronized Cache getDownloadCache(Context context) {
        LogSink.log(this, "TTT");
        if (downloadCache == null) {
            LogSink.log(this, "TTT");
            // Example: 64 GiB of storage (68719476736 bytes) gives a limit of 51539607552 bytes,
            // and the 5 GiB fallback gives 4026531840. Once the cache grows past the limit, the
            // evictor drops the least recently used spans.
            long totalStorage = getTotalStorageInBytes();
            // The cache may use three quarters of the device storage
            double cacheFraction = 0.75;
            long maxCacheBytes = (long) (cacheFraction * totalStorage);
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheBytes);
            // SimpleCache allows only one instance per directory, so this instance is kept and
            // reused rather than built per call.
            downloadCache = new SimpleCache(getDownloadContentDirectory(context), evictor, getDatabaseProvider(context));
        }
        SimpleCache cacheInstance = downloadCache;
        if (cacheInstance != null) {
            return cacheInstance;
        }
        Intrinsics.throwUninitializedPropertyAccessException("downloadCache");
        throw null;
    }

    public final synchronized File getDownloadContentDirectory(Context context) {
        LogSink.log(this, "TTT");
        if (downloadContentDirectory == null) {
            LogSink.log(this, "TTT");
            // The folder is a "downloads" child of whatever getDownloadDirectory returns on first
            // use, and it is not recomputed afterwards.
            downloadContentDirectory = new File(getDownloadDirectory(context), "downloads");
        }
        File file = downloadContentDirectory;
        if (file != null) {
            return file;
        }
        Intrinsics.throwUninitializedPropertyAccessException("downloadContentDirectory");
        throw null;
    }

    /**
     * Not memoised: downloadDirectoryPath is read on every call. An empty or missing path selects
     * the app's external files directory, or the internal files directory when no external one is
     * available. That choice is saved so later calls return the same place.
     */
    public final synchronized File getDownloadDirectory(Context context) {
        LogSink.log(this, "TTT");
        SharedPreferences sharedPreferences = AppPreferences.prefs;
        String directoryPath = "";
        String string = sharedPreferences != null ? sharedPreferences.getString("downloadDirectoryPath", "") : null;
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) {
            LogSink.log(this, "TTT");
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null || (directoryPath = externalFilesDir.getPath()) == null) {
                String path = context.getFilesDir().getPath();
                Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                directoryPath = path;
            }
            SharedPreferences sharedPreferences2 = AppPreferences.prefs;
            if (sharedPreferences2 != null) {
                SharedPreferences.Editor edit = sharedPreferences2.edit();
                edit.putString("downloadDirectoryPath", directoryPath);
                edit.apply();
            }
        }
        // When preferences are null the chosen directoryPath is not kept, and the returned path is
        // the chosen one.
        SharedPreferences sharedPreferences3 = AppPreferences.prefs;
        String string2 = sharedPreferences3 != null ? sharedPreferences3.getString("downloadDirectoryPath", "") : null;
        String savedPath = string2 != null ? string2 : "";
        if (sharedPreferences3 == null) {
            savedPath = directoryPath;
        }
        return new File(savedPath);
    }

    public final synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        LogSink.log(this, "TTT");
        if (downloadNotificationHelper == null) {
            LogSink.log(this, "TTT");
            Intrinsics.checkNotNull(context);
            // Unlike the other getters, this keeps the given context rather than its application
            // context, and a null context throws here. Notifications go to the channel
            // MyDownloadService.CHANNEL_ID.
            downloadNotificationHelper = new DownloadNotificationHelper(context, MyDownloadService.CHANNEL_ID);
        }
        DownloadNotificationHelper helper = downloadNotificationHelper;
        if (helper != null) {
            return helper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("downloadNotificationHelper");
        throw null;
    }

    public final synchronized DownloadTracker getDownloadTracker(Context context) {
        LogSink.log(this, "TTT");
        // The tracker is created only together with the manager, so the first call builds both and
        // later calls just return the stored tracker.
        initDownloadManager(context);
        DownloadTracker tracker = downloadTracker;
        if (tracker != null) {
            return tracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("downloadTracker");
        throw null;
    }

    public final synchronized void initDownloadManager(Context context) {
        LogSink.log(this, "TTT");
        if (downloadManager == null) {
            LogSink.log(this, "TTT");
            // Downloads run on a fixed pool of six threads. The manager shares the database
            // provider and cache with playback, and the tracker gets the same HTTP factory and
            // manager.
            DownloadManager manager = new DownloadManager(context, getDatabaseProvider(context), getDownloadCache(context), getHttpDataSourceFactory(), Executors.newFixedThreadPool(6));
            // Allow at most two downloads at the same time
            manager.setMaxParallelDownloads(2);
            downloadManager = manager;
            downloadTracker = new DownloadTracker(context, getHttpDataSourceFactory(), manager);
        }
    }

    public final synchronized DefaultHttpDataSource.Factory getHttpDataSourceFactory() {
        LogSink.log(this, "TTT");
        if (httpDataSourceFactory == null) {
            LogSink.log(this, "TTT");
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
            // Allows HTTP to redirect to HTTPS and back, which DefaultHttpDataSource refuses by
            // default.
            factory.setAllowCrossProtocolRedirects(true);
            httpDataSourceFactory = factory;
        }
        DefaultHttpDataSource.Factory factory2 = httpDataSourceFactory;
        if (factory2 != null) {
            return factory2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("httpDataSourceFactory");
        throw null;
    }

    public final boolean isDownloaded(Context context, String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The "no data" value returns false at once, without building or touching the cache. Any
        // other url is used directly as the cache key, so content cached under a different key is
        // not found.
        if (url.equals("no data")) {
            return false;
        }
        return !getDownloadCache(context).getCachedSpans(url).isEmpty();
    }

    public final synchronized DataSource.Factory getDataSourceFactory(Context context) {
        LogSink.log(this, "TTT");
        if (dataSourceFactory == null) {
            LogSink.log(this, "TTT");
            Context applicationContext = context.getApplicationContext();
            // Upstream reads go through DefaultDataSource, which hands network URIs to the shared
            // HTTP factory.
            DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(applicationContext, getHttpDataSourceFactory());
            Context applicationContext2 = context.getApplicationContext();
            CacheDataSink.Factory sinkFactory = new CacheDataSink.Factory().setCache(getDownloadCache(applicationContext2));
            // Reads are served from the cache files when the data is present. Misses go upstream
            // and are written into the same cache through the sink. Both getDownloadCache calls
            // return the single shared cache.
            CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
            cacheFactory.setCache(getDownloadCache(applicationContext));
            cacheFactory.setUpstreamDataSourceFactory(upstreamFactory);
            cacheFactory.setCacheReadDataSourceFactory(new FileDataSource.Factory());
            cacheFactory.setCacheWriteDataSinkFactory(sinkFactory);
            // After a cache-related error, later read cycles through the source bypass the cache
            // and go upstream.
            cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            dataSourceFactory = cacheFactory;
        }
        CacheDataSource.Factory cacheFactory2 = dataSourceFactory;
        if (cacheFactory2 != null) {
            return cacheFactory2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
        throw null;
    }

    /** The download manager, built on first use. */
    public static DownloadManager getDownloadManager(Context context) {
        // The first call builds the manager and tracker; every call then returns the stored
        // manager.
        INSTANCE.initDownloadManager(context);
        return downloadManager;
    }

    /** True once the cache holds any part of the URL's content. */
    public static boolean isCached(Context context, String url) {
        // A null url returns false without touching the cache.
        return url != null && INSTANCE.isDownloaded(context, url);
    }
}
