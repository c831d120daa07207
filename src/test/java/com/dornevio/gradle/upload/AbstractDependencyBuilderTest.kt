/*
 * Tests AbstractDependencyBuilder through a subclass that resolves each string to its length.
 * Calls made before consume are buffered and delivered on consume, and later calls go straight to
 * the consumer. A second consume throws IllegalStateException.
 */
package com.dornevio.gradle.upload

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class AbstractDependencyBuilderTest {

    private class LengthBuilder : AbstractDependencyBuilder<Int>() {
        override fun resolve(dependency: String) = dependency.length
    }

    @Test
    fun `buffers until consumed, then forwards, and consumes once`() {
        val builder = LengthBuilder()
        builder.required("a")
        builder.required("bb")
        builder.optional("ccc")
        builder.embedded("dddd")

        val received = mutableListOf<String>()
        val consumer = DependencyConsumer<Int>({ received += "required $it" }, { received += "optional $it" }, { received += "embedded $it" })
        builder.consume(consumer)
        // Compared as a set, so the delivery order across categories is not checked; the size
        // check catches duplicates.
        assertEquals(setOf("required 1", "required 2", "optional 3", "embedded 4"), received.toSet())
        assertEquals(4, received.size)

        builder.optional("eeeee")
        assertEquals("optional 5", received.last())

        val ex = assertThrows<IllegalStateException> { builder.consume(consumer) }
        assertEquals("dependencies have already been consumed", ex.message)
    }
}
