/*
 * Binds Int, Long, Int, Int to placeholders 1 to 4, executes the statement, and returns the
 * ScopedGrant list that readFirst produces with ScopedGrantListMapper.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readFirst
import com.mineza.database.jdbc.ext.executeStatement
import com.mineza.serializers.clazz.ScopedGrant
import java.sql.PreparedStatement

internal class ScopedGrantListQuery(
    private val arg: Int,
    private val arg1: Long,
    private val arg2: Int,
    private val arg3: Int
) : suspend (PreparedStatement) -> List<ScopedGrant> {

    /**
     * arg2 and arg3 are both Int, so swapping them would compile and bind to the wrong
     * placeholders without any error.
     */
    override suspend operator fun invoke(pstm: PreparedStatement): List<ScopedGrant> {
        pstm.setInt(1, arg)
        pstm.setLong(2, arg1)
        pstm.setInt(3, arg2)
        pstm.setInt(4, arg3)
        val rs = executeStatement(pstm)
        return readFirst(rs, mapper)
    }

    companion object {
        private val mapper = ScopedGrantListMapper
    }
}
