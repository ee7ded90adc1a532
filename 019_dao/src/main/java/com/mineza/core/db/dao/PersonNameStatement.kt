/*
 * Binds the person uid to placeholder 1, runs the query asynchronously and maps the result to a
 * PersonName through PersonNameMapper, with null as the default when there is no row.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.model.db.composites.PersonName
import java.sql.PreparedStatement

internal class PersonNameStatement(private val personUid: Long) : suspend (PreparedStatement) -> PersonName? {
    override suspend fun invoke(statement: PreparedStatement): PersonName? {
        statement.setLong(1, personUid)
        val resultSet = statement.executeQueryAsync()
        return resultSet.useResults(PersonNameMapper)
    }

}
