package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

/**
 * Stores rows of Comments and Person that came from the server, and the trackers of what was sent
 * and received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface CommentsDao_SyncHelper {

    suspend fun _replaceComments(entityList: List<Comments>)

    suspend fun _replaceComments_trk(entityTrackerList: List<Comments_trk>)

    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)
}
