// Stand-in for Gradle's Kotlin DSL extensions (org.gradle.kotlin.dsl), which no registry here serves:
// only the members that the plugins import, each handing on to Gradle's own API.
package org.gradle.kotlin.dsl

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.artifacts.dsl.DependencyHandler
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.PluginAware

inline fun <reified T : Plugin<*>> PluginAware.apply() = apply { plugin(T::class.java) }

inline fun <reified T : Any> ExtensionContainer.configure(noinline action: T.() -> Unit) = configure(T::class.java, action)

/**
 * Receiver is DependencyHandler, not the real DependencyHandlerScope.
 */
fun Project.dependencies(configuration: DependencyHandler.() -> Unit) = dependencies.configuration()
