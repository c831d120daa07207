package com.dornevio.gradle.packwiz

import com.akuleshov7.ktoml.Toml
import com.akuleshov7.ktoml.TomlInputConfig
import java.io.File
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString

internal val TOML = Toml(TomlInputConfig(ignoreUnknownNames = true))

/**
 * Read or parse errors are rethrown with the file path added, so a caller's message identifies the
 * broken file.
 */
internal inline fun <reified T> decodeFromFile(format: StringFormat, file: File): T {
    return try {
        format.decodeFromString<T>(file.readText())
    } catch (ex: Exception) {
        throw RuntimeException("failed to deserialize $file: ${ex.message}", ex)
    }
}

/**
 * Everything from the first dot on is dropped, so "sodium.pw.toml" becomes "sodium"; the later dot
 * replacement therefore never matches.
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
