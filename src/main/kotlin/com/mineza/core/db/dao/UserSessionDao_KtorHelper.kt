package com.mineza.core.db.dao

import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

/**
 * The queries of UserSessionDao that the server runs for a client node (`clientId`): [UserSessionDao_KtorHelperMaster]
 * on the primary database, [UserSessionDao_KtorHelperLocal] on a local one.
 */
interface UserSessionDao_KtorHelper {

    suspend fun findSessionsByPerson(personUid: Long, clientId: Int): List<UserSession>

    fun findAllLocalSessionsLive(clientId: Int): List<UserSessionAndPerson>

    suspend fun findAllLocalSessionsAsync(clientId: Int): List<UserSessionAndPerson>

    fun findByUidLive(sessionUid: Long, clientId: Int): UserSession?
}

/** [UserSessionDao_KtorHelper] on the primary database. */
abstract class UserSessionDao_KtorHelperMaster : UserSessionDao_KtorHelper

/** [UserSessionDao_KtorHelper] on the local database. */
abstract class UserSessionDao_KtorHelperLocal : UserSessionDao_KtorHelper
