/*
 * Builds a list of PersonWithComment objects by giving mapRows a PersonCommentRowMapper bound to
 * that same result set.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.jdbc.resultset.ext.mapRows
import com.mineza.lib.db.composites.PersonWithComment

internal object PersonCommentListMapper:
        (ResultSet) -> List<PersonWithComment> {

    override fun invoke(rs: ResultSet): List<PersonWithComment>{
        val retVal = rs.mapRows(PersonCommentRowMapper(rs))
        return retVal
    }
}
