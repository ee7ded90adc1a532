/*
 * Declares the abstract PersonGroup DAO over BaseDao<PersonGroup>: lookups by uid in blocking,
 * suspending and live form, and a suspending update that returns an Int.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.PersonGroup

/**
 * The PersonGroupDao queries; PersonGroupDao_JdbcKt runs them on JDBC.
 */
abstract class PersonGroupDao : BaseDao<PersonGroup> {

    /**
     * Blocking lookup; findByUidAsync is its suspending twin.
     */
    abstract fun findByUid(uid: Long): PersonGroup?

    abstract suspend fun findByUidAsync(uid: Long): PersonGroup?

    abstract fun findByUidLive(uid: Long): DoorLiveData<PersonGroup?>

    abstract suspend fun updateAsync(entity: PersonGroup): Int

}
