package com.mineza.core.impl.nav

/**
 * The saved state of one back-stack entry, as its view model reads it: the entry's route
 * arguments, by name.
 */
class UstadSavedStateHandle(private val values: Map<String, String>) {

    val keys: Set<String> get() = values.keys

    operator fun get(key: String): String? = values[key]
}
