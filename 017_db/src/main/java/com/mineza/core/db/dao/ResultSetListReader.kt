/*
 * Builds a PersonSessionBundle list from a result set via mapRows, using a PersonSessionRowMapper
 * constructed on that same result set.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapRows
import com.mineza.core.db.entities.PersonSessionBundle
import java.sql.ResultSet

internal object ResultSetListReader : (ResultSet) -> List<PersonSessionBundle> {
    override fun invoke(resultSet: ResultSet): List<PersonSessionBundle> {

        val retList = resultSet.mapRows(PersonSessionRowMapper(resultSet))
        return retList

    }
}
