package com.pelmenix.smartcastvision

import advertising.AuthRepository
import app.di.ModuleGroupA
import app.di.ModuleGroupB
import app.di.ModuleGroupC
import app.di.ModuleGroupD
import app.rows.PelmenixApplication
import com.pelmenix.common.data.local.PelmenixDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogSink
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.component.get
import org.koin.core.context.stopKoin

/**
 * The application the manifest names. Koin is started before PelmenixApplication.onCreate reads
 * from it; then an access token kept under the legacy preference key is moved into the token store.
 */
class PelmenixApplicationImpl : PelmenixApplication() {

    override fun onCreate() {
        startKoin {
            androidContext(this@PelmenixApplicationImpl)
            modules(ModuleGroupA.module, ModuleGroupB.module, ModuleGroupC.module, ModuleGroupD.module)
        }
        // The log's entries, from the start-up's on, go to log_entries.
        LogSink.start(get<PelmenixDatabase>().logDao())
        super.onCreate()
        // The repository and its clients are built here, so that Koin is never left building them
        // in the background after the app has ended; only the migration runs off the main thread.
        val auth = authRepositoryLazy.value as AuthRepository
        CoroutineScope(Dispatchers.IO).launch { auth.refreshStoredSession() }
    }

    override fun onTerminate() {
        super.onTerminate()
        stopKoin()
    }
}
