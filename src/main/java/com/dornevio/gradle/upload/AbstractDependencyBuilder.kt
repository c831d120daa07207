/*
 * Collects required, optional and embedded dependencies given as strings, turning each into T
 * through the subclass's resolve. Until consume is called they are buffered in per-category sets;
 * afterwards each new one goes straight to the consumer.
 */
package com.dornevio.gradle.upload

import java.util.HashSet

abstract class AbstractDependencyBuilder<T> : DependencyBuilder {

    private val required = HashSet<T>()
    private val optional = HashSet<T>()
    private val embedded = HashSet<T>()

    private var consumer: DependencyConsumer<T>? = null

    // Hands all buffered dependencies to the consumer; later ones are forwarded directly
    fun consume(consumer: DependencyConsumer<T>) {
        // consume works only once; a second call throws IllegalStateException.
        check(this.consumer == null) { "dependencies have already been consumed" }
        this.consumer = consumer

        // Buffered entries replay as required, then embedded, then optional; the sets drop
        // duplicates only before consumption.
        required.forEach(consumer.required)
        embedded.forEach(consumer.embedded)
        optional.forEach(consumer.optional)
    }

    protected abstract fun resolve(dependency: String): T

    protected fun required(dependency: T) {
        // Once a consumer is attached, returning here skips the buffer.
        this.consumer?.required?.also { return it(dependency) }
        required.add(dependency)
    }

    protected fun optional(dependency: T) {
        this.consumer?.optional?.also { return it(dependency) }
        optional.add(dependency)
    }

    protected fun embedded(dependency: T) {
        this.consumer?.embedded?.also { return it(dependency) }
        embedded.add(dependency)
    }

    override fun required(dependency: String) {
        required(resolve(dependency))
    }

    override fun optional(dependency: String) {
        optional(resolve(dependency))
    }

    override fun embedded(dependency: String) {
        embedded(resolve(dependency))
    }

}
