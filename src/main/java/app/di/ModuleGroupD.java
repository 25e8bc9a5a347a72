package app.di;

import app.camera.FrameSyncManager;
import app.camera.ImageStore;
import app.camera.NetworkConfig;
import app.camera.ImageStorage;
import storage.PreferenceStore;
import app.camera.CacheStore;

import org.koin.core.module.Module;

/** The fourth module: storage and camera, definition ids 23 to 28. */
public abstract class ModuleGroupD {
    public static final Module module;

    static {
        // ImageStore is also handed out as CacheStore and NetworkConfig (ids 26 and 27).
        Module moduleDefinition = new Module();
        ModuleDefinition.single(moduleDefinition, PreferenceStore.class, null, 23);
        ModuleDefinition.single(moduleDefinition, ImageStorage.class, "imageStorage", 24);
        ModuleDefinition.single(moduleDefinition, ImageStore.class, null, 25);
        ModuleDefinition.single(moduleDefinition, CacheStore.class, null, 26);
        ModuleDefinition.single(moduleDefinition, NetworkConfig.class, null, 27);
        ModuleDefinition.single(moduleDefinition, FrameSyncManager.class, null, 28);
        module = moduleDefinition;
    }
}
