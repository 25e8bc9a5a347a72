package com.pelmenix.smartcastvision

import advertising.AuthRepository
import app.di.ModuleGroupA
import app.di.ModuleGroupB
import app.di.ModuleGroupC
import app.di.ModuleGroupD
import app.rows.PelmenixApplication
import com.pelmenix.common.data.local.PelmenixDatabase
import logging.LogSink
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application the manifest names. Koin is started before PelmenixApplication.onCreate reads
 * from it, and the log pipeline is handed the log table; then an access token kept under the legacy preference key is moved into the token store.
 */
class PelmenixApplicationImpl : PelmenixApplication() {

    override fun onCreate() {
        startKoin {
            androidContext(this@PelmenixApplicationImpl)
            modules(ModuleGroupA.module, ModuleGroupB.module, ModuleGroupC.module, ModuleGroupD.module)
        }
        // The log pipeline gets the app's log table and starts its batch flusher.
        LogSink.start(GlobalContext.get().get<PelmenixDatabase>().logDao())
        super.onCreate()
        CoroutineScope(Dispatchers.IO).launch {
            (repositoryLazy.value as AuthRepository).refreshStoredSession()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // The log table goes with the app: the flusher keeps later entries until a table is handed over again.
        LogSink.dao = null
        stopKoin()
    }
}
