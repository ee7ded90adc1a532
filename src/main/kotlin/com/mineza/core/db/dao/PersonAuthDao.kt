/*
 * Declares the abstract PersonAuth queries on top of BaseDao<PersonAuth>: lookups by uid or
 * username, an admin check, a password-hash update keyed by person uid and an access-token insert.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AccessToken
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth

/**
 * The PersonAuthDao queries; PersonAuthDao_JdbcKt runs them on JDBC.
 */
abstract class PersonAuthDao : BaseDao<PersonAuth> {

    /**
     * Suspending twin of findByUid below.
     */
    abstract suspend fun findByUidAsync(uid: Long): PersonAuth?

    abstract fun findByUid(uid: Long): PersonAuth?

    abstract fun findPersonByUsername(username: String): Person?

    abstract suspend fun updateAsync(entity: PersonAuth): Int

    abstract fun isPersonAdmin(uid: Long): Boolean

    abstract suspend fun updatePasswordForPersonUid(personUid: Long, passwordHash: String): Int

    abstract fun insertAccessToken(token: AccessToken)

}
