package app.di;

import app.support.CaseFunction;

import org.koin.core.module.Module;

public abstract class ModuleGroupA {
    public static final Module module;

    static {
        // Id 3 picks the declarations, and the module is filled before the field is set.
        CaseFunction declaration = new CaseFunction(3);
        Module moduleDefinition = new Module();
        declaration.invoke(moduleDefinition);
        module = moduleDefinition;
    }
}
