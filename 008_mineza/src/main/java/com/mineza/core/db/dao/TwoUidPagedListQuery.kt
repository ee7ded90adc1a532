/*
 * Binds two uids to parameters 1 and 2 and two ints to parameters 3 and 4, runs the query, and
 * maps every row to a PersonWithComment through PersonCommentListMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.jdbc.resultset.ext.useResults
import com.mineza.lib.db.composites.PersonWithComment

internal class TwoUidPagedListQuery(private val longVal1: Long,
                           private val longVal2: Long,
                           private val int1 : Int,
                           private val int2: Int):
        suspend (PreparedStatement) -> List<PersonWithComment> {

    override suspend fun invoke(stmt: PreparedStatement): List<PersonWithComment>{

        stmt.setLong(1, longVal1)
        stmt.setLong(2, longVal2)
        stmt.setInt(3, int1)
        stmt.setInt(4, int2)

        val rs = stmt.executeQuery()
        val retVal = rs.useResults(PersonCommentListMapper)
        return retVal
    }
}
