package app.di;

import app.support.CaseFunction;

import org.koin.core.module.Module;

public abstract class ModuleGroupB {
    public static final Module module;

    static {
        // Id 4 picks the declarations, and the module is filled before the field is set.
        CaseFunction declaration = new CaseFunction(4);
        Module moduleDefinition = new Module();
        declaration.invoke(moduleDefinition);
        module = moduleDefinition;
    }
}
