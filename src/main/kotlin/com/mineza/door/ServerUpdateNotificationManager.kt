package com.mineza.door

import com.mineza.door.daos.SyncHelperEntitiesDao
import com.mineza.door.entities.UpdateNotification
import kotlinx.coroutines.runBlocking

/**
 * Keeps the update notifications that the server finds after a change (one per device and table,
 * the newest replacing the older), for [com.mineza.door.ktor.UpdateNotificationsRoute] to serve to
 * each device until it acknowledges them.
 */
class ServerUpdateNotificationManager(private val syncHelperEntitiesDao: SyncHelperEntitiesDao) {

    fun onNewUpdateNotifications(notifications: List<UpdateNotification>) {
        syncHelperEntitiesDao.replaceUpdateNotifications(notifications)
    }
}

/**
 * On the primary: after each write to one of the repository's tables, dispatches the update
 * notifications ([DoorDatabaseSyncRepository.dispatchUpdateNotifications]) of every table whose
 * changes the triggers logged in ChangeLog.
 */
fun DoorDatabaseSyncRepository.dispatchUpdateNotificationsOnChange(syncHelperEntitiesDao: SyncHelperEntitiesDao) {
    db.addChangeListener(ChangeListenerRequest(tableIdMap.keys.toList()) {
        runBlocking {
            syncHelperEntitiesDao.findTablesWithPendingChangeLogs().forEach { dispatchUpdateNotifications(it) }
        }
    })
}
