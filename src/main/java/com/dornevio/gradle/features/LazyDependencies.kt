package com.dornevio.gradle.features

import org.gradle.api.Project
import org.gradle.api.artifacts.Dependency
import org.gradle.api.artifacts.dsl.DependencyHandler

/**
 * Receiver of a lazyDependencies block: each added notation becomes a dependency of the configuration.
 */
class LazyDependencies(private val handler: DependencyHandler) {
    internal val dependencies = mutableListOf<Dependency>()

    fun add(dependencyNotation: Any) {
        dependencies.add(handler.create(dependencyNotation))
    }
}

/**
 * The block runs when the configuration's dependencies are used, not now, so it sees what is set later.
 */
fun DependencyHandler.lazyDependencies(project: Project, configurationName: String, block: LazyDependencies.() -> Unit) {
    // named() throws at once if no configuration of that name is registered yet.
    project.configurations.named(configurationName) {
        // Notations become dependencies only when Gradle queries this provider, so dependsOn
        // entries added after this call are still included.
        dependencies.addAllLater(project.provider { LazyDependencies(this@lazyDependencies).apply(block).dependencies })
    }
}
