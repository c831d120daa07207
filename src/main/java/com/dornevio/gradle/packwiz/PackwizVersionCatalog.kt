/*
 * Builds a Gradle version catalog named "pack" from packwiz mod metadata, one set of entries per
 * configured pack directory. findMods reads a directory's index.toml, decodes each listed metafile
 * into a PackwizFile keyed by a normalized slug, and reports problems through an error strategy.
 * The add method turns each mod's Modrinth or CurseForge update info into catalog libraries. The
 * catalog is created at once but only filled after settings evaluation, which needs it to exist by
 * then.
 */
package com.dornevio.gradle.packwiz

import com.akuleshov7.ktoml.Toml
import com.akuleshov7.ktoml.TomlInputConfig
import java.io.File
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import org.apache.log4j.Logger
import org.gradle.api.initialization.Settings
import org.gradle.api.initialization.dsl.VersionCatalogBuilder

class PackwizVersionCatalog(private val extension: PackwizExtensionInterface, private val logger: Logger) {

    /**
     * Filling is deferred to settingsEvaluated so that packs configured later in the settings
     * script are still included.
     */
    fun importPackwiz(settings: Settings) {
        settings.dependencyResolutionManagement {
            versionCatalogs.create("pack")
        }
        settings.gradle.settingsEvaluated {
            dependencyResolutionManagement {
                versionCatalogs.named("pack") {
                    extension.packs.forEach { config ->
                        add(config)
                    }
                }
            }
        }
    }

    /**
     * IGNORE drops the message, WARN logs it with the cause, and FAIL throws; callers return early
     * after this call for the non-throwing strategies.
     */
    private fun execute(strategy: ErrorStrategy, message: String, ex: Exception? = null) {
        when (strategy) {
            ErrorStrategy.IGNORE -> {}
            ErrorStrategy.WARN -> logger.warn(message, ex)
            ErrorStrategy.FAIL -> throw RuntimeException(message, ex)
        }
    }

    private fun PackwizExtensionInterface.logVerbose(message: String) {
        if (!this.verbose.get()) return
        logger.info(message)
    }

    fun findMods(config: PackwizConfigurationInterface): Map<String, PackwizFile> {
        // A pack's own strategy overrides the extension-wide default.
        val strategy = config.strategy.orElse(extension.strategy).get()

        val root = config.from.get().asFile
        if (!root.exists()) {
            execute(strategy, "directory $root does not exist")
            return emptyMap()
        }

        extension.logVerbose("importing from $root as ${config.name}")

        val indexFile = root.resolve("index.toml")
        if (!indexFile.exists()) {
            execute(strategy, "index.toml in $root does not exist")
            return emptyMap()
        }
        val index = try {
            decodeFromFile<PackwizIndex>(TOML, indexFile)
        } catch (ex: Exception) {
            execute(strategy, "unable to decode index.toml", ex)
            return emptyMap()
        }

        // Keys come from file names, for example "sodium.pw.toml" becomes "sodium"; if two files
        // share a slug, associateBy keeps the last one. Each decode is wrapped in runCatching, so
        // one bad file does not stop the others.
        val mods = index.files.asSequence()
            .filter { it.metafile }
            .map { root.resolve(it.file) }
            .associateBy { it.name.normalizeSlug() }
            .mapValues { (_, file) -> runCatching { decodeFromFile<PackwizFile>(TOML, file) } }

        extension.logVerbose("found ${mods.size} mod metadata files")

        // Split decode results into failures and successes
        val decodeResults = mods.entries.partition { it.value.isFailure }
        // requireNotNull holds because this half of the partition holds only failures.
        val failed = decodeResults.first.map { it.key to requireNotNull(it.value.exceptionOrNull()) }.toMap()
        val successful = decodeResults.second.map { it.key to it.value.getOrThrow() }.toMap()

        if (failed.isNotEmpty()) {
            val errorMessage = listOf("${failed.size} mods metadata files could not be decoded:").plus(failed.map {
                "  ${it.key}: ${it.value.message}"
            }).joinToString("\n")

            // Under WARN or IGNORE, the mods that did decode are still returned below.
            execute(strategy, errorMessage)
        }

        if (successful.isEmpty()) {
            execute(strategy, "no packwiz mods found in ${config.name}")
            return emptyMap()
        }

        return successful
    }

    private fun VersionCatalogBuilder.add(config: PackwizConfigurationInterface) {
        val successful = findMods(config)
        if (successful.isEmpty()) return

        // A pack named "extra" gives the prefix "extra-", and "default" gives no prefix.
        val prefix = config.name.takeUnless { it == "default" }?.let { "$it-" } ?: ""

        successful.forEach { (slug, file) ->
            if (config.modrinth.getOrElse(true)) {
                file.update?.modrinth?.let { modrinth ->
                    extension.logVerbose("  adding $slug with prefix $prefix from modrinth")

                    library("${prefix}modrinth-$slug", "maven.modrinth", modrinth.modId)
                        .version(modrinth.version)
                }
            }
            if (config.curseforge.getOrElse(true)) {
                file.update?.curseforge?.let { curseforge ->
                    extension.logVerbose("  adding $slug with prefix $prefix from curseforge")

                    // The artifact joins the slug and the project id, and the file id serves as
                    // the version.
                    library("${prefix}curseforge-$slug", "curse.maven", "$slug-${curseforge.projectId}")
                        .version(curseforge.fileId.toString())
                }
            }
        }
    }

}

/**
 * Unknown keys are ignored, so packwiz fields absent from the data classes do not fail decoding.
 */
internal val TOML = Toml(TomlInputConfig(ignoreUnknownNames = true))

internal inline fun <reified T> decodeFromFile(format: StringFormat, file: File): T {
    return try {
        format.decodeFromString<T>(file.readText())
    } catch (ex: Exception) {
        // The file path is added to the message so callers can tell which file failed.
        throw RuntimeException("failed to deserialize $file: ${ex.message}", ex)
    }
}

/**
 * Everything from the first dot onward is dropped, then characters are rewritten, for example
 * "jei+extras(1).pw.toml" becomes "jeiplusextras1".
 */
internal fun String.normalizeSlug(): String = substringBefore('.')
    .replace("+", "plus")
    .replace("\"", "")
    .replace("'", "")
    .replace("!", "")
    .replace("@", "")
    .replace("$", "")
    .replace("(", "")
    .replace(")", "")
    .replace("`", "")
    .replace(".", "-")
    .replace(",", "-")
