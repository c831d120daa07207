package com.dornevio.gradle.packwiz

import org.gradle.api.Named
import org.gradle.api.NamedDomainObjectContainer
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property

interface PackwizExtensionInterface {
    val strategy: Property<ErrorStrategy>
    val verbose: Property<Boolean>
    /**
     * Each entry is read only after settings evaluation, so packs declared anywhere in
     * settings.gradle are seen.
     */
    val packs: NamedDomainObjectContainer<PackwizConfigurationInterface>
}

/**
 * The `packwiz` settings block; Gradle instantiates it and manages its properties.
 */
abstract class PackwizExtension : PackwizExtensionInterface

/**
 * One pack: its directory, its error strategy (the extension's when unset) and which sources it adds.
 */
interface PackwizConfigurationInterface : Named {
    val from: RegularFileProperty
    /**
     * Unset falls back to the extension's strategy, whose convention is FAIL.
     */
    val strategy: Property<ErrorStrategy>
    /**
     * Unset counts as enabled, since the catalog reads both with getOrElse(true).
     */
    val modrinth: Property<Boolean>
    val curseforge: Property<Boolean>
}
