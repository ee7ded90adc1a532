/*
 * Binds the user uid, deleted flag, table id and row limit to four placeholders. It then runs the
 * statement asynchronously and turns the rows into CommentedPerson objects through
 * CommentsRowsMapper.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import java.sql.PreparedStatement

class CommentsPagedQuery(private val forUserUid: Long, private val deleted: Boolean, private val tableId: Int, private val limit: Int) {

    suspend fun invoke(stmt: PreparedStatement) : List<CommentedPerson> {
        stmt.setLong(1, forUserUid)
        stmt.setBoolean(2, deleted)
        stmt.setInt(3, tableId)
        stmt.setInt(4, limit)
        
        val _result = com.mineza.dbaccess.jdbc.ext.PreparedStatementExt.executeQueryAsync(stmt)
        return com.sqlhelper.jdbc.ext.ResultSetExt.useResults(_result, CommentsRowsMapper)
    }
}
