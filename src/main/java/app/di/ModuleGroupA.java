/*
 * Builds one Koin module at class load: definition ids 0 to 3 as singles, 4 to 6 as factories
 * through viewModel, and a PermissionHandler single from a lambda, then publishes it in module.
 */
package app.di;

import advertising.AdvertisingRemoteSource;
import advertising.AuthRepository;
import app.logging.DeviceRepository;
import app.problem.ProblemViewModel;
import app.store.AuthStore;
import handlers.PermissionHandler;
import org.koin.core.definition.Kind;
import registration.RegistrationViewModel;
import app.player.PlayerRepository;

import org.koin.core.module.Module;

public abstract class ModuleGroupA {
    public static final Module module;

    static {
        // Repositories and view models: definition ids 0 to 6, then the permission handler.
        Module moduleDefinition = new Module();
        ModuleDefinition.single(moduleDefinition, AdvertisingRemoteSource.class, null, 0);
        ModuleDefinition.single(moduleDefinition, AuthRepository.class, null, 1);
        ModuleDefinition.single(moduleDefinition, AuthStore.class, null, 2);
        ModuleDefinition.single(moduleDefinition, PlayerRepository.class, null, 3);
        ModuleDefinition.viewModel(moduleDefinition, RegistrationViewModel.class, 4);
        ModuleDefinition.viewModel(moduleDefinition, DeviceRepository.class, 5);
        ModuleDefinition.viewModel(moduleDefinition, ProblemViewModel.class, 6);
        // The lambda ignores both the scope and the parameters, so this single depends on nothing
        // else in the graph.
        ModuleDefinition.declare(moduleDefinition, PermissionHandler.class, null, (scope, params) -> new PermissionHandler(), Kind.Singleton);
        module = moduleDefinition;
    }
}
