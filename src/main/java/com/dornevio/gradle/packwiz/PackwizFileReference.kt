/*
 * Serializable reference to a file path, with metafile defaulting to false when omitted.
 */
package com.dornevio.gradle.packwiz

import kotlinx.serialization.Serializable

@Serializable
data class PackwizFileReference(val file: String, val metafile: Boolean = false)
