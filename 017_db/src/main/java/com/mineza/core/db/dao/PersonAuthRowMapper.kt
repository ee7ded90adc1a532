/*
 * Maps a query result to at most one PersonAuth by passing null and a PersonAuthFieldsMapper bound
 * to this same result set to mapFirst.
 */
package com.mineza.core.db.dao

import com.sqlhelper.result.ext.mapFirst
import com.mineza.core.db.entities.PersonAuth
import java.sql.ResultSet

object PersonAuthRowMapper:(ResultSet) -> PersonAuth? {
    override fun invoke(resultSet: ResultSet): PersonAuth? {
        return resultSet.mapFirst(null, PersonAuthFieldsMapper(resultSet))
    }
}
