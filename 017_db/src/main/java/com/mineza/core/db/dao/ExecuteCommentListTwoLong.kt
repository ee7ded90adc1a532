/*
 * Binds two Long ids, a flag, a limit and an offset to a prepared statement, runs it, and maps
 * each returned row to a CommentsWithPerson through ReadCommentListRows.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResult
import com.mineza.dblib.jdbc.ext.AsyncQueryHelper
import com.mineza.lib.db.composites.CommentsWithPerson
import java.sql.PreparedStatement

internal class ExecuteCommentListTwoLong(private val uid: Long, private val secondUid: Long, private val isFlagged: Boolean, private val limit: Int, private val offset: Int) {

    suspend operator fun invoke(stmt: PreparedStatement): List<CommentsWithPerson> {
        // Parameter indexes start at 1, so the statement's placeholders must follow this order.
        stmt.setLong(1, uid)
        stmt.setLong(2, secondUid)
        stmt.setBoolean(3, isFlagged)
        stmt.setInt(4, limit)
        stmt.setInt(5, offset)
        return stmt.AsyncQueryHelper().mapResult(ReadCommentListRows)
    }
}
