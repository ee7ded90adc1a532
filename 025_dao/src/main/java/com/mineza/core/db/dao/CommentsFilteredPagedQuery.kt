/*
 * Binds the viewer uid, entity uid, deleted flag, page size and offset to a five-placeholder
 * statement. It then runs the statement asynchronously and maps the rows into CommentedPerson
 * objects via CommentsFilteredRowsMapper.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import java.sql.PreparedStatement

class CommentsFilteredPagedQuery(private val loggedInPersonUid: Long, private val entityUid: Long, private val deleted: Boolean, private val limit: Int, private val offset: Int) {

    suspend fun invoke(stmt: PreparedStatement) : List<CommentedPerson> {
        stmt.setLong(1, loggedInPersonUid)
        stmt.setLong(2, entityUid)
        stmt.setBoolean(3, deleted)
        // Slots 4 and 5 take the limit and then the offset, matching the SQL's placeholder order.
        stmt.setInt(4, limit)
        stmt.setInt(5, offset)
        
        val _result = com.mineza.dbaccess.jdbc.ext.PreparedStatementExt.executeQueryAsync(stmt)
        return com.sqlhelper.jdbc.ext.ResultSetExt.useResults(_result, CommentsFilteredRowsMapper)
    }
}
