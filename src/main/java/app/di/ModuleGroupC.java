package app.di;

import app.support.CaseFunction;

import org.koin.core.module.Module;

public abstract class ModuleGroupC {
    public static final Module module;

    static {
        // Id 5 picks the declarations, and the module is filled before the field is set.
        CaseFunction declaration = new CaseFunction(5);
        Module moduleDefinition = new Module();
        declaration.invoke(moduleDefinition);
        module = moduleDefinition;
    }
}
