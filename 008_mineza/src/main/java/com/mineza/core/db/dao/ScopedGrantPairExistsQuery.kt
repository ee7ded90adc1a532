/*
 * Binds two Longs to placeholders 1 and 2 in constructor order, executes the statement, and
 * returns the first Boolean that ScopedGrantPairExistsMapper reads. Because both values are Long,
 * swapping the arguments compiles but changes the query.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readFirst
import com.mineza.database.jdbc.ext.executeStatement
import java.sql.PreparedStatement

internal class ScopedGrantPairExistsQuery(
    private val arg: Long,
    private val arg1: Long
) : suspend (PreparedStatement) -> Boolean {

    override suspend operator fun invoke(pstm: PreparedStatement): Boolean {
        pstm.setLong(1, arg)
        pstm.setLong(2, arg1)
        val rs = executeStatement(pstm)
        return readFirst(rs, mapper)
    }

    companion object {
        private val mapper = ScopedGrantPairExistsMapper
    }
}
