/*
 * Looks up a person's first and last names by uid. It prepares a read-only SELECT on the DAO's
 * database and hands the statement to PersonNameStatement, which binds the uid and maps the row.
 */
package com.mineza.core.db.dao

import com.mineza.database.PreparedStatementConfig
import com.mineza.database.ext.prepareAndUseStatementAsync
import com.mineza.model.db.composites.PersonName

internal class PersonNameQuery(private val dao: PersonDao_JdbcImpl,
    private val personUid: Long,
) : suspend () -> PersonName? {
    override suspend fun invoke(): PersonName? {
        return dao.getDatabase().prepareAndUseStatementAsync(
            PreparedStatementConfig("\n        SELECT Person.firstNames, Person.lastName\n          FROM Person\n         WHERE Person.personUid = ?  \n    ",
                readOnly = true),
            PersonNameStatement(personUid))
    }
}
