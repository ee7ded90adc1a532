/*
 * Looks up one person by uid, together with the link row, if any, that ties that person as minor
 * to the given active user as parent; returns null when no person matches.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.PersonWithPersonParentJoin

import kotlin.jvm.internal.Ref

suspend fun findByUidWithDisplayDetailsLiveQuery(
    database: DoorDatabase,
    personUid: Long,
    activeUserPersonUid: Long,
): PersonWithPersonParentJoin? {
    // Starts as null so that the result stays null when the query returns no row; bindFindByUid
    // writes into this holder.
    val _result = Ref.ObjectRef<PersonWithPersonParentJoin?>()
    _result.element = null
    // The subquery's LIMIT 1 keeps the join to at most one link row, so the person appears once
    // even if several links exist; the LEFT JOIN keeps the person when none exist.
    val _stmtConfig = PreparedStatementConfig("\n        SELECT Person.*, PersonParentJoin.* \n          FROM Person\n     LEFT JOIN PersonParentJoin on ppjUid = (\n                SELECT ppjUid \n                  FROM PersonParentJoin\n                 WHERE ppjMinorPersonUid = ? \n                       AND ppjParentPersonUid = ? \n                LIMIT 1)     \n         WHERE Person.personUid = ?\n        ", postgreSql = "\n        SELECT Person.*, PersonParentJoin.* \n          FROM Person\n     LEFT JOIN PersonParentJoin on ppjUid = (\n                SELECT ppjUid \n                  FROM PersonParentJoin\n                 WHERE ppjMinorPersonUid = ? \n                       AND ppjParentPersonUid = ? \n                LIMIT 1)     \n         WHERE Person.personUid = ?\n        \n")
    database.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.bindFindByUid(personUid, activeUserPersonUid, _result)
    }
    return _result.element
}
