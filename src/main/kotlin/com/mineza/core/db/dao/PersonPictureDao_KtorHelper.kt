package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonPicture

/**
 * The queries of PersonPictureDao that the server runs for a client node (`clientId`): [PersonPictureDao_KtorHelperMaster]
 * on the primary database, [PersonPictureDao_KtorHelperLocal] on a local one.
 */
interface PersonPictureDao_KtorHelper {

    suspend fun findByPersonUidAsync(personUid: Long, clientId: Int): PersonPicture?

    fun findByPersonUidLive(personUid: Long, clientId: Int): PersonPicture?
}

/** [PersonPictureDao_KtorHelper] on the primary database. */
abstract class PersonPictureDao_KtorHelperMaster : PersonPictureDao_KtorHelper

/** [PersonPictureDao_KtorHelper] on the local database. */
abstract class PersonPictureDao_KtorHelperLocal : PersonPictureDao_KtorHelper
