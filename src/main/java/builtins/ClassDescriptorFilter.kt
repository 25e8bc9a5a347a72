/*
 * Finds the built-in package fragment of a module and tests whether a callable belongs to a class
 * in the built-in mappings; the two functions share no state.
 */
package builtins

import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.ModuleDescriptor
import fragments.BuiltInPackageFragment
import impl.PackageViewDescriptor
import utils.DescriptorUtils

object ClassDescriptorFilter {

    /** 取内置包下的第一个 BuiltInPackageFragment */
    fun selectFirst(module: ModuleDescriptor): BuiltInPackageFragment? {
        // The cast has no type check, so a package view of any other type throws
        // ClassCastException.
        val packageView = module.getPackage(BuiltInNames.packageFqName) as PackageViewDescriptor
        // Yields null when no fragment is a BuiltInPackageFragment.
        return packageView.fragments
            .filterIsInstance<BuiltInPackageFragment>()
            .firstOrNull()
    }

    /** kind 为 1 且所属类的全名在映射表中时返回 true */
    fun isRegistered(descriptor: CallableDescriptor): Boolean =
        descriptor.getKind() == 1 &&
            BuiltInMappings.mappedClasses.containsKey(
                DescriptorUtils.getFqName(descriptor.getContainingDeclaration() as ClassDescriptor)
            )
}
