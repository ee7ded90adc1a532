package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

/**
 * The queries of PersonGroupMemberDao that the server runs for a client node (`clientId`): [PersonGroupMemberDao_KtorHelperMaster]
 * on the primary database, [PersonGroupMemberDao_KtorHelperLocal] on a local one.
 */
interface PersonGroupMemberDao_KtorHelper {

    suspend fun findAllGroupWherePersonIsIn(personUid: Long, clientId: Int): List<PersonGroupMember>

    suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long, clientId: Int): List<PersonGroupMember>
}

/** [PersonGroupMemberDao_KtorHelper] on the local database. */
abstract class PersonGroupMemberDao_KtorHelperLocal : PersonGroupMemberDao_KtorHelper
