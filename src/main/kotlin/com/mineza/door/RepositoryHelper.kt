/*
 * Holds the runtime state a repository shares and passes its events on to listeners. Setting
 * connectivityStatus to a new value notifies every connectivity listener that has not been garbage
 * collected. handleTableChanged launches one coroutine on the given context, and that coroutine
 * calls each table change listener in turn. Mirrors live in a list that is locked on itself.
 * addMirror gives each mirror a rising id, and activeMirrors returns them as a sorted copy.
 */
package com.mineza.door

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/**
 * The state a repository shares among its DAOs: its connectivity status and the listeners told
 * when it changes (held weakly), the mirrors it may fetch from, and the table change listeners,
 * which are told on [coroutineContext].
 */
class RepositoryHelper(private val coroutineContext: CoroutineContext) {

    /**
     * Copy-on-write lists let a notification iterate over the listeners while others add or remove
     * them. Weak references let a listener be collected while still registered.
     */
    private val connectivityListeners = CopyOnWriteArrayList<WeakReference<RepositoryConnectivityListener>>()

    private val tableChangeListeners = CopyOnWriteArrayList<TableChangeListener>()

    private val mirrors = mutableListOf<MirrorEndpoint>()

    private var nextMirrorId = 1

    var connectivityStatus: Int = DoorDatabaseRepository.STATUS_CONNECTED
        set(value) {
            // Compare before assigning, so that setting the same value again notifies nobody.
            val changed = field != value
            field = value
            if (changed) connectivityListeners.forEach { it.get()?.onConnectivityStatusChanged(value) }
        }

    fun addWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        connectivityListeners.add(WeakReference(listener))
    }

    fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        // Also clears out references whose listener has already been collected. A match is by
        // equality, not identity.
        connectivityListeners.removeAll { it.get() == null || it.get() == listener }
    }

    fun addTableChangeListener(listener: TableChangeListener) {
        tableChangeListeners.add(listener)
    }

    fun removeTableChangeListener(listener: TableChangeListener) {
        tableChangeListeners.remove(listener)
    }

    fun handleTableChanged(tableName: String) {
        if (tableChangeListeners.isEmpty()) return
        // Listeners run later on coroutineContext, not on the caller's thread. If a listener
        // throws, the listeners after it in this launch are not called.
        CoroutineScope(coroutineContext).launch {
            tableChangeListeners.forEach { it.onTableChanged(tableName) }
        }
    }

    suspend fun addMirror(mirrorEndpoint: String, initialPriority: Int): Int = synchronized(mirrors) {
        // Ids start at 1 and only ever grow, so a removed mirror's id is not handed out again by
        // this helper.
        val mirror = MirrorEndpoint(nextMirrorId++, mirrorEndpoint, initialPriority)
        mirrors.add(mirror)
        mirror.mirrorId
    }

    suspend fun removeMirror(mirrorId: Int) {
        synchronized(mirrors) { mirrors.removeAll { it.mirrorId == mirrorId } }
    }

    suspend fun updateMirrorPriorities(newPriorities: Map<Int, Int>) {
        synchronized(mirrors) {
            // Mirrors whose id is missing from the map keep their priority, and ids with no mirror
            // are ignored. For example, the map {2 to 5} applied to mirrors 1 (priority 0) and 2
            // (priority 3) gives 1 (0) and 2 (5).
            mirrors.replaceAll { mirror -> newPriorities[mirror.mirrorId]?.let { mirror.copy(priority = it) } ?: mirror }
        }
    }

    /** The mirrors, the lowest priority first. */
    suspend fun activeMirrors(): List<MirrorEndpoint> = synchronized(mirrors) { mirrors.sortedBy { it.priority } }
}
