package com.mineza.core.impl.nav

import moe.tlaster.precompose.navigation.BackStackEntry
import java.util.WeakHashMap

/**
 * The saved state of the app's back-stack entries: one [UstadSavedStateHandle] for each entry,
 * made from the entry's path and query arguments the first time a view model of the entry asks
 * for it, and dropped with the entry.
 */
class NavArgs {

    private val handles = WeakHashMap<BackStackEntry, UstadSavedStateHandle>()

    fun savedStateHandle(entry: BackStackEntry): UstadSavedStateHandle = synchronized(handles) {
        handles.getOrPut(entry) {
            val query = entry.queryString?.map.orEmpty().mapNotNull { (key, values) ->
                values.firstOrNull()?.let { key to it }
            }
            UstadSavedStateHandle(entry.pathMap + query)
        }
    }
}
