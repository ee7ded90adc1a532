package com.mineza.door

import com.mineza.door.daos.SyncHelperEntitiesDao
import com.mineza.door.entities.UpdateNotification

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
