/*
 * Does the same as the two-id comment list query but with one id: it binds uid, isFlagged, limit
 * and offset, then maps the rows through ReadCommentList.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResult
import com.mineza.dblib.jdbc.ext.AsyncQueryHelper
import com.mineza.lib.db.composites.CommentsWithPerson
import java.sql.PreparedStatement

internal class ExecuteListLongBoolIntInt(private val uid: Long, private val isFlagged: Boolean, private val limit: Int, private val offset: Int )  {

    suspend operator fun invoke(stmt: PreparedStatement): List<CommentsWithPerson> {
        stmt.setLong(1, uid)
        stmt.setBoolean(2, isFlagged)
        // The limit is bound before the offset, so the placeholders must come in that order.
        stmt.setInt(3, limit)
        stmt.setInt(4, offset)
        return stmt.AsyncQueryHelper().mapResult(ReadCommentList)
    }
}
