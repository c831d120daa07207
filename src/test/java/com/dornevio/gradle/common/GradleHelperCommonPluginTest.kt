/*
 * Tests the common plugin by evaluating whole builds through runBuild. The example project must
 * come out with its NeoForm version, no runs, a prepareWorkspace task, and its implementation and
 * compileOnly dependencies. A build that applies the plugin without a version must fail with an
 * error naming the property.
 */
package com.dornevio.gradle.common

import java.io.File
import net.neoforged.moddevgradle.dsl.NeoForgeExtension
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import stubs.runBuild

class GradleHelperCommonPluginTest {

    @Test
    fun `sets up the example project from its common block`() {
        val project = runBuild(File("example"))
        val neoForge = project.extensions.getByType(NeoForgeExtension::class.java)
        assertEquals("1.21.1-20240808.144430", neoForge.neoFormVersion)
        assertTrue(neoForge.runs.isEmpty())
        assertNotNull(project.tasks.findByName("prepareWorkspace"))
        // Formats each declared dependency as group:name:version in declaration order, so
        // comparing the lists also checks that order.
        fun dependencies(name: String) = project.configurations.getByName(name).dependencies.map { "${it.group}:${it.name}:${it.version}" }
        // The second dependsOn entry is added after the common block
        assertEquals(listOf("com.example:api:1.0", "maven.modrinth:AANobbMI:OihdIimA"), dependencies("implementation"))
        assertEquals(listOf("org.spongepowered:mixin:0.8.5"), dependencies("compileOnly"))
    }

    @Test
    fun `fails naming an unset NeoForm version`(@TempDir dir: File) {
        dir.resolve("settings.gradle").createNewFile()
        dir.resolve("build.gradle").writeText("apply plugin: 'com.dornevio.gradle.common'")
        val ex = assertThrows<Exception> { runBuild(dir) }
        // The message may sit on a wrapping cause, so every throwable in the cause chain is
        // searched.
        assertTrue(generateSequence<Throwable>(ex) { it.cause }.any { "property 'neoformVersion'" in it.message.orEmpty() })
    }
}
