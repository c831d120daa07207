package com.dornevio.gradle.upload

/**
 * Takes dependency strings in three categories.
 */
interface DependencyBuilder {
    /**
     * Each category is delivered through the matching DependencyConsumer callback.
     */
    fun required(dependency: String)

    fun optional(dependency: String)

    fun embedded(dependency: String)
}

/**
 * Receives the resolved dependencies of each category.
 */
class DependencyConsumer<T>(val required: (T) -> Unit, val optional: (T) -> Unit, val embedded: (T) -> Unit)
