package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonGroupMember_trk

/**
 * Stores rows of PersonGroupMember that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface PersonGroupMemberDao_SyncHelper {

    suspend fun _replacePersonGroupMember(entityList: List<PersonGroupMember>)

    suspend fun _replacePersonGroupMember_trk(entityTrackerList: List<PersonGroupMember_trk>)
}
