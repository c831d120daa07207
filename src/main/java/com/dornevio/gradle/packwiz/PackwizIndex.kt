/*
 * Serializable index that wraps a required list of file references, one entry per file.
 */
package com.dornevio.gradle.packwiz

import kotlinx.serialization.Serializable

@Serializable
data class PackwizIndex(val files: List<PackwizFileReference>)
