package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth2

/**
 * The PersonAuth2Dao queries; PersonAuth2Dao_JdbcKt runs them on JDBC.
 */
abstract class PersonAuth2Dao {

    abstract suspend fun findByPersonUid(personUid: Long): PersonAuth2?

    abstract suspend fun findByUsername(username: String): PersonAuth2?

}
