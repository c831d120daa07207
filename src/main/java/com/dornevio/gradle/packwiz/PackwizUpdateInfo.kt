/*
 * Kotlinx serialization types for the update table; the kebab-case keys map onto properties
 * through SerialName.
 */
package com.dornevio.gradle.packwiz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A metafile's [update] table: where the mod is published.
 */
@Serializable
data class PackwizUpdateInfo(val modrinth: Modrinth? = null, val curseforge: Curseforge? = null) {
    @Serializable
    data class Modrinth(@SerialName("mod-id") val modId: String, val version: String)

    /**
     * Both ids decode as Long numbers, while the Modrinth ids are strings.
     */
    @Serializable
    data class Curseforge(@SerialName("project-id") val projectId: Long, @SerialName("file-id") val fileId: Long)
}
