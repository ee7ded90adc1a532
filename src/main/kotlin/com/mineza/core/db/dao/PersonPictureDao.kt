/*
 * Declares the PersonPicture reads keyed by person uid, one suspending and one live, plus a
 * suspending update on top of the writes BaseDao declares.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.PersonPicture

/**
 * The PersonPictureDao queries; PersonPictureDao_JdbcKt runs them on JDBC.
 */
abstract class PersonPictureDao : BaseDao<PersonPicture> {

    abstract suspend fun findByPersonUidAsync(personUid: Long): PersonPicture?

    abstract fun findByPersonUidLive(personUid: Long): DoorLiveData<PersonPicture?>

    abstract suspend fun updateAsync(personPicture: PersonPicture)

}
