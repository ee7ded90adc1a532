/*
 * Reads the next row as a PersonName through mapNextRow, with null as the default and a
 * PersonNameRowReader over the same set.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.mapNextRow
import com.mineza.model.db.composites.PersonName
import java.sql.ResultSet

internal object PersonNameMapper : (ResultSet) -> PersonName? {
    override fun invoke(rs: ResultSet): PersonName? {
        return rs.mapNextRow(null, PersonNameRowReader(rs))
    }

}
