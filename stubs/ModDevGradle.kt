// Stand-in for ModDevGradle's plugin, which no registry here serves: it only registers the
// `neoForge` extension, so that the common plugin's code runs against it.
package net.neoforged.moddevgradle.boot

import net.neoforged.moddevgradle.dsl.NeoForgeExtension
import org.gradle.api.Plugin
import org.gradle.api.Project

class ModDevPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        target.extensions.create("neoForge", NeoForgeExtension::class.java)
    }
}
