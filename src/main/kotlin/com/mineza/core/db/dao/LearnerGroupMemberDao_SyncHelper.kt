package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

/**
 * Stores rows of LearnerGroupMember, Person that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface LearnerGroupMemberDao_SyncHelper {

    suspend fun _replaceLearnerGroupMember(entityList: List<LearnerGroupMember>)

    suspend fun _replaceLearnerGroupMember_trk(entityTrackerList: List<LearnerGroupMember_trk>)

    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)
}
