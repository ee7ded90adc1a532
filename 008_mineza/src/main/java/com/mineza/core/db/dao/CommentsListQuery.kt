/*
 * Binds seven positional parameters to a prepared comments statement, runs it with
 * executeQueryAsync and maps the rows into CommentEntity objects through CommentsListMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.dbcore.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.CommentEntity
import java.sql.PreparedStatement

internal class CommentsListQuery(private val entityType: Int, private val entityUid: Long, private val personUid: Long, private val limit: Int, private val offset: Int) {

    suspend operator fun invoke(stmt: PreparedStatement): List<CommentEntity>  {
        stmt.setInt(1, entityType)
        stmt.setLong(2, entityUid)
        // personUid fills positions 3, 4 and 5, so the SQL text has to use it at exactly those
        // placeholders, with limit and offset following at 6 and 7.
        stmt.setLong(3, personUid)
        stmt.setLong(4, personUid)
        stmt.setLong(5, personUid)
        stmt.setInt(6, limit)
        stmt.setInt(7, offset)
        return stmt.executeQueryAsync().useResults(CommentsListMapper)
    }
}
