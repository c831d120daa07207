/*
 * Gradle settings plugin that registers a packwiz extension with default values, adds a default
 * pack read from the root directory's pack folder, then passes the extension and logger to
 * PackwizVersionCatalog for import.
 */
package com.dornevio.gradle.packwiz

import java.io.File

import org.apache.log4j.LogManager
import org.apache.log4j.Logger
import org.gradle.api.Plugin
import org.gradle.api.file.RegularFile
import org.gradle.api.initialization.Settings

class PackwizVersionCatalogPlugin : Plugin<Settings> {

    private val logger: Logger = LogManager.getLogger(PackwizVersionCatalogPlugin::class.java)

    override fun apply(target: Settings) {
        val ext = target.extensions.create("packwiz", PackwizExtension::class.java)
        // Conventions apply only when a script sets no value of its own.
        ext.strategy.convention(ErrorStrategy.FAIL)
        ext.verbose.convention(false)

        ext.packs.create("default") {
            // Sets this pack's own strategy, in place of the extension-wide FAIL convention.
            strategy.set(ErrorStrategy.IGNORE)
            from.set(object : RegularFile {
                override fun getAsFile(): File {
                    // Resolved on each call, against the settings root directory.
                    return target.rootDir.resolve("pack")
                }
            })
        }

        PackwizVersionCatalog(ext, logger).importPackwiz(target)
    }

}
