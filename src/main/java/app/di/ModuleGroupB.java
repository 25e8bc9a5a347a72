/*
 * Builds, at class load, the Koin module holding the Room database, its two DAOs and the token
 * chain, using definition ids 7 to 12.
 */
package app.di;

import app.auth.TokenRepository;
import app.auth.TokenState;
import app.auth.TokenStore;
import com.pelmenix.common.data.local.PelmenixDatabase;
import com.pelmenix.common.data.local.database.dao.AdvertisingDao;
import com.pelmenix.common.data.local.database.dao.SyncDao;

import org.koin.core.module.Module;

public abstract class ModuleGroupB {
    public static final Module module;

    static {
        // The database and the token store: definition ids 7 to 12, all singles.
        Module moduleDefinition = new Module();
        ModuleDefinition.single(moduleDefinition, PelmenixDatabase.class, null, 7);
        // Ids 8 and 9 look up the database from id 7, and id 12 depends on 11, which depends on
        // 10, all within this module.
        ModuleDefinition.single(moduleDefinition, AdvertisingDao.class, null, 8);
        ModuleDefinition.single(moduleDefinition, SyncDao.class, null, 9);
        ModuleDefinition.single(moduleDefinition, TokenStore.class, null, 10);
        ModuleDefinition.single(moduleDefinition, TokenState.class, null, 11);
        ModuleDefinition.single(moduleDefinition, TokenRepository.class, null, 12);
        module = moduleDefinition;
    }
}
