/*
 * Tests the pack version catalog and PackwizVersionCatalog.findMods, which logs through the Logger
 * it is given. The first test checks that the example build yields exactly the expected library
 * aliases. The second drives one pack config through FAIL, IGNORE and WARN on a missing directory.
 * It then runs WARN again after one metafile has been made undecodable. The captured messages
 * record each warn and info call.
 */
package com.dornevio.gradle.packwiz

import java.io.File
import org.apache.log4j.Logger
import org.gradle.api.artifacts.VersionCatalogsExtension
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import stubs.runBuild

class PackwizVersionCatalogTest {

    @Test
    fun `fills the pack catalog from the example's packs`() {
        // runBuild evaluates the example build, and the catalog named pack is read from its
        // version catalogs extension.
        val catalog = runBuild(File("example")).extensions.getByType(VersionCatalogsExtension::class.java).named("pack")
        // No prefix for the default pack, no curseforge for client, nothing for the plain file
        assertEquals(
            mapOf(
                "modrinth.sodium" to "maven.modrinth:AANobbMI:OihdIimA",
                "modrinth.jei" to "maven.modrinth:u6dRKJwZ:Y5lXRe6u",
                "curseforge.jei" to "curse.maven:jei-238222:5101366",
                "curseforge.appleskin" to "curse.maven:appleskin-248787:5553420",
                "client.modrinth.sodium" to "maven.modrinth:AANobbMI:OihdIimA",
                "client.modrinth.jei" to "maven.modrinth:u6dRKJwZ:Y5lXRe6u",
            ),
            catalog.libraryAliases.associateWith { catalog.findLibrary(it).get().get().toString() },
        )
    }

    @Test
    fun `follows the error strategy`(@TempDir dir: File) {
        File("example/pack").copyRecursively(dir.resolve("pack"))
        dir.resolve("settings.gradle").createNewFile()
        val messages = mutableListOf<String>()
        // The project from an empty build serves only to create a PackwizExtension with managed
        // properties.
        val extension = runBuild(dir).objects.newInstance(PackwizExtension::class.java)
        // The Logger subclass records warn and info calls as prefixed strings, so the test can
        // check which level each message went to.
        val catalog = PackwizVersionCatalog(extension, object : Logger("test") {
            override fun warn(message: Any?, t: Throwable?) { messages += "warn $message" }
            override fun info(message: Any?) { messages += "info $message" }
        })
        val missing = dir.resolve("missing")
        val config = extension.packs.create("default") { from.set(missing) }
        extension.verbose.set(false)
        extension.strategy.set(ErrorStrategy.FAIL)
        assertEquals("directory $missing does not exist", assertThrows<RuntimeException> { catalog.findMods(config) }.message)
        // IGNORE on the pack overrides the extension's FAIL, giving an empty map and no message at
        // all.
        config.strategy.set(ErrorStrategy.IGNORE)
        assertEquals(emptyMap<String, PackwizFile>(), catalog.findMods(config))
        assertEquals(emptyList<String>(), messages)

        // Unset on the pack, the extension's strategy applies
        config.strategy.unset()
        extension.strategy.set(ErrorStrategy.WARN)
        assertEquals(emptyMap<String, PackwizFile>(), catalog.findMods(config))
        assertEquals(listOf("warn directory $missing does not exist"), messages)

        // Under WARN a broken metafile is named and the others still come through
        messages.clear()
        extension.verbose.set(true)
        // An unclosed array makes this TOML invalid, so jei's metafile fails to decode while
        // sodium and appleskin still do.
        dir.resolve("pack/mods/jei.pw.toml").writeText("name = [")
        config.from.set(dir.resolve("pack"))
        assertEquals(setOf("sodium", "appleskin"), catalog.findMods(config).keys)
        assertEquals("info importing from ${dir.resolve("pack")} as default", messages.first())
        assertTrue(messages.any { it.startsWith("warn 1 mods metadata files could not be decoded:") && "jei.pw.toml" in it })
    }
}
