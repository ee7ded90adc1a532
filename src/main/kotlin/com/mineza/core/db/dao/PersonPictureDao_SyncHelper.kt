package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonPicture_trk

/**
 * Replaces the tracker rows of person pictures, as the server does when a client acknowledges them
 * (`_ackPersonPictureReceived`).
 */
interface PersonPictureDao_SyncHelper {

    suspend fun _replacePersonPicture_trk(entityTrackerList: List<PersonPicture_trk>)
}
