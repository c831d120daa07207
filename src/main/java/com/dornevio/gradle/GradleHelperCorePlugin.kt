package com.dornevio.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin

/**
 * Applied first by every helper: gives the project the Java configurations that the helpers add to.
 */
class GradleHelperCorePlugin : Plugin<Project> {
    override fun apply(target: Project) {
        target.plugins.apply(JavaPlugin::class.java)
    }
}

/**
 * Adds the Mixin library as compileOnly, so that common code compiles its mixins.
 */
fun Project.commonMixinDependencies() {
    // compileOnly exists only once the Java plugin is applied; without the core plugin first, this
    // add fails on an unknown configuration.
    dependencies.add("compileOnly", "org.spongepowered:mixin:0.8.5")
}
