/*
 * Binds three long values and two int values onto the statement's six positional parameters in a
 * fixed order, runs the query, and hands the result set to ClazzLogListMapper through useResults
 * to get a list of ClazzLog objects.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.jdbc.resultset.ext.useResults
import com.mineza.serializers.clazz.ClazzLog

internal class ClazzLogByUidsQuery(
    private val longVal1: Long,
    private val longVal2: Long,
    private val longVal3: Long,
    private val int1: Int,
    private val int2: Int
): (PreparedStatement) -> List<ClazzLog> {


    override fun invoke(stmt: PreparedStatement): List<ClazzLog>{

        stmt.setLong(1, longVal1)
        stmt.setLong(2, longVal2)
        stmt.setLong(3, longVal3)
        stmt.setInt(4, int1)
        stmt.setInt(5, int1)
        stmt.setInt(6, int2)

        val rs = stmt.executeQuery()
        val retVal = rs.useResults(ClazzLogListMapper)

        return retVal
    }
}
