/*
 * Binds one Long uid and two Ints to a prepared query and runs it asynchronously. It then hands
 * the result set to ResultSetMapper.useResults with ReadResultListLambda and returns the mapped
 * rows as a list of ContentEntryBundle.
 */
package com.mineza.core.db.dao

import com.dbmapper.jdbc.ext.ResultSetMapper
import com.mineza.data.db.entities.ContentEntryBundle
import com.mineza.door.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class BindCommentQueryStatementLambda(
        private val uid: Long,
        private val firstInt: Int,
        private val secondInt: Int
) : suspend (PreparedStatement) -> List<ContentEntryBundle>? {


    override suspend fun invoke(p1: PreparedStatement): List<ContentEntryBundle>? {
        var _retVal: List<ContentEntryBundle>? = null
        val _stmt = p1
        // Placeholders 1 to 7 all receive the same uid, so the query text must refer to uid at
        // each of its first seven positions.
        p1.setLong(1, uid)
        p1.setLong(2, uid)
        p1.setLong(3, uid)
        p1.setLong(4, uid)
        p1.setLong(5, uid)
        p1.setLong(6, uid)
        p1.setLong(7, uid)
        p1.setInt(8, firstInt)
        p1.setInt(9, secondInt)
        _retVal = StatementExecutor.executeQueryAsync(_stmt).let {
            ResultSetMapper.useResults(it,ReadResultListLambda)
        } as List<ContentEntryBundle>
        return _retVal
    }

}
