package com.dornevio.gradle.common

import org.gradle.api.provider.Property

/**
 * The `common` block: the NeoForm version and the dependencies that this project depends on.
 */
interface CommonExtension {
    fun neoformVersion(version: String)

    fun dependsOn(dependencyNotation: Any)
}

abstract class CommonExtensionImpl : CommonExtension {
    /**
     * Gradle implements this abstract property on instantiation; while unset, get() throws naming
     * the property.
     */
    abstract val neoformVersion: Property<String>

    /**
     * Kept in call order; duplicates are not removed.
     */
    val dependsOn = mutableListOf<Any>()

    override fun neoformVersion(version: String) = neoformVersion.set(version)

    override fun dependsOn(dependencyNotation: Any) {
        dependsOn.add(dependencyNotation)
    }
}
