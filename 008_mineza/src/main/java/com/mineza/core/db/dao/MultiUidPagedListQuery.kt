/*
 * Binds two uids and two ints onto thirteen placeholders, runs the query, and maps each row to a
 * PersonWithComment using a PersonCommentRowMapper bound to the result set.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.jdbc.resultset.ext.mapRows
import com.jdbc.resultset.ext.useResults
import com.mineza.lib.db.composites.PersonWithComment

internal class MultiUidPagedListQuery(private val longVal1: Long,
                        private val longVal2: Long,
                        private val int1: Int,
                        private val int2: Int):
        suspend (PreparedStatement) -> List<PersonWithComment> {


    override suspend fun invoke(stmt: PreparedStatement): List<PersonWithComment>{
        // Parameters 1 to 11 use the same longVal1 and longVal2 pattern as MultiUidCountQuery, so
        // the two statements need matching placeholder layouts in their filters.
        stmt.setLong(1, longVal1)
        stmt.setLong(2, longVal2)
        stmt.setLong(3, longVal1)
        stmt.setLong(4, longVal1)
        stmt.setLong(5, longVal2)
        stmt.setLong(6, longVal1)
        stmt.setLong(7, longVal2)
        stmt.setLong(8, longVal1)
        stmt.setLong(9, longVal1)
        stmt.setLong(10, longVal2)
        stmt.setLong(11, longVal1)
        // The two ints go into the last two placeholders, after all eleven uid bindings.
        stmt.setInt(12, int1)
        stmt.setInt(13, int2)


        val rs = stmt.executeQuery()
        // This inline lambda does the same thing as PersonCommentListMapper.
        val retVal = rs.useResults { _result ->
            _result.mapRows(PersonCommentRowMapper(_result))

        }

        return retVal
    }
}
