package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupWithMemberCount

/**
 * The queries of PersonGroupDao that the server runs for a client node (`clientId`): [PersonGroupDao_KtorHelperMaster]
 * on the primary database, [PersonGroupDao_KtorHelperLocal] on a local one.
 */
interface PersonGroupDao_KtorHelper {

    fun findByUid(uid: Long, clientId: Int): PersonGroup?

    suspend fun findByUidAsync(uid: Long, clientId: Int): PersonGroup?

    fun findByUidLive(uid: Long, clientId: Int): PersonGroup?

    fun getAllGroupsLive(offset: Int, limit: Int, clientId: Int): List<PersonGroupWithMemberCount>
}

/** [PersonGroupDao_KtorHelper] on the primary database. */
abstract class PersonGroupDao_KtorHelperMaster : PersonGroupDao_KtorHelper

/** [PersonGroupDao_KtorHelper] on the local database. */
abstract class PersonGroupDao_KtorHelperLocal : PersonGroupDao_KtorHelper
