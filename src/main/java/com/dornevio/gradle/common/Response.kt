/*
 * Defines a kotlinx-serializable model whose only field is a list of version strings.
 */
package com.dornevio.gradle.common

import kotlinx.serialization.Serializable

@Serializable
private data class Response(val versions: List<String>)
