package com.dornevio.gradle.packwiz

/**
 * What a pack's import does on an error: skip without a word, warn and go on, or fail the build.
 */
enum class ErrorStrategy { IGNORE, WARN, FAIL }
