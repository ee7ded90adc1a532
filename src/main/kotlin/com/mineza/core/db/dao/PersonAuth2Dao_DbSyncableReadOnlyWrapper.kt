package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth2

/**
 * Wraps a PersonAuth2Dao: it has only reads, and each passes through to the wrapped DAO.
 */
class PersonAuth2Dao_DbSyncableReadOnlyWrapper(private val _dao: PersonAuth2Dao) : PersonAuth2Dao() {

    override suspend fun findByPersonUid(personUid: Long): PersonAuth2? {
        return _dao.findByPersonUid(personUid)
    }

    override suspend fun findByUsername(username: String): PersonAuth2? {
        return _dao.findByUsername(username)
    }

}
