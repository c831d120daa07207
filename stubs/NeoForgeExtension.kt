// Stand-in for ModDevGradle's `neoForge` extension, which no registry here serves: the NeoForm
// version and a container that a build script adds runs to; nothing is set up from them.
package net.neoforged.moddevgradle.dsl

import javax.inject.Inject
import org.gradle.api.Named
import org.gradle.api.model.ObjectFactory

abstract class NeoForgeExtension @Inject constructor(objects: ObjectFactory) {
    var neoFormVersion: String? = null
    val runs = objects.domainObjectContainer(RunModel::class.java)
}

abstract class RunModel : Named
