package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.PersonPicture_trk

/**
 * Stores rows of PersonPicture that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface PersonPictureDao_SyncHelper {

    suspend fun _replacePersonPicture(entityList: List<PersonPicture>)

    suspend fun _replacePersonPicture_trk(entityTrackerList: List<PersonPicture_trk>)
}
