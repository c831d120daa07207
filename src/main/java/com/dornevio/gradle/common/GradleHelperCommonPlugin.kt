/*
 * Sets up a Gradle project as a shared common module. It applies the core helper plugin, creates
 * the "common" extension and applies ModDevGradle. After evaluation it copies the extension's
 * NeoForm version into NeoForge and drops all runs. It also makes sure a prepareWorkspace task
 * exists and adds mixin dependencies plus the extension's dependsOn entries to implementation.
 */
package com.dornevio.gradle.common

import com.dornevio.gradle.GradleHelperCorePlugin
import com.dornevio.gradle.commonMixinDependencies
import com.dornevio.gradle.features.lazyDependencies
import net.neoforged.moddevgradle.boot.ModDevPlugin
import net.neoforged.moddevgradle.dsl.NeoForgeExtension
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.kotlin.dsl.apply
import org.gradle.kotlin.dsl.configure
import org.gradle.kotlin.dsl.dependencies

@Suppress("UnstableApiUsage")
class GradleHelperCommonPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        target.apply {
            plugin(GradleHelperCorePlugin::class.java)
        }

        setupCommon(target)
    }

    private fun setupCommon(project: Project) {
        // The cast holds because Gradle instantiates the CommonExtensionImpl type passed as the
        // implementation.
        val config = project.extensions.create(CommonExtension::class.java, "common", CommonExtensionImpl::class.java) as CommonExtensionImpl
        project.apply {
            plugin(ModDevPlugin::class.java)
        }

        // Deferred so values set in the build script's common block are read; get() fails if
        // neoformVersion was never set.
        project.afterEvaluate {
            extensions.configure<NeoForgeExtension> {
                neoFormVersion = config.neoformVersion.get()

                // The common project gets no runs
                runs.removeAll { true }
            }
        }

        // Register an empty prepareWorkspace task if none exists yet
        if (project.tasks.findByName("prepareWorkspace") == null)
            project.tasks.register("prepareWorkspace") {}

        project.commonMixinDependencies()

        project.dependencies {
            lazyDependencies(project, "implementation") {
                config.dependsOn.forEach {
                    add(it)
                }
            }
        }
    }

}
