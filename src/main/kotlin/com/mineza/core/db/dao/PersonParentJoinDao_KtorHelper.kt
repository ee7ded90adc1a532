package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

/**
 * The queries of PersonParentJoinDao that the server runs for a client node (`clientId`): [PersonParentJoinDao_KtorHelperMaster]
 * on the primary database, [PersonParentJoinDao_KtorHelperLocal] on a local one.
 */
interface PersonParentJoinDao_KtorHelper {

    suspend fun findByUidWithMinorAsync(uid: Long, clientId: Int): PersonParentJoinWithMinorPerson?

    suspend fun findByMinorPersonUid(minorPersonUid: Long, clientId: Int): List<PersonParentJoin>
}

/** [PersonParentJoinDao_KtorHelper] on the primary database. */
abstract class PersonParentJoinDao_KtorHelperMaster : PersonParentJoinDao_KtorHelper

/** [PersonParentJoinDao_KtorHelper] on the local database. */
abstract class PersonParentJoinDao_KtorHelperLocal : PersonParentJoinDao_KtorHelper
