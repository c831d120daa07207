/*
 * Serializable record of a file's name, with optional update info that defaults to null when
 * absent.
 */
package com.dornevio.gradle.packwiz

import kotlinx.serialization.Serializable

@Serializable
data class PackwizFile(
    val name: String,
    val update: PackwizUpdateInfo? = null
)
