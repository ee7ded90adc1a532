package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth2

/**
 * The queries of PersonAuth2Dao that the server runs for a client node (`clientId`):
 * PersonAuth2Dao_KtorHelperMaster on the primary database, [PersonAuth2Dao_KtorHelperLocal] on a
 * local one.
 */
interface PersonAuth2Dao_KtorHelper {

    suspend fun findByPersonUid(personUid: Long, clientId: Int): PersonAuth2?

    suspend fun findByUsername(username: String, clientId: Int): PersonAuth2?
}

/** [PersonAuth2Dao_KtorHelper] on the local database. */
abstract class PersonAuth2Dao_KtorHelperLocal : PersonAuth2Dao_KtorHelper
