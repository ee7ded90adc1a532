/*
 * Fills the comment-list statement's three parameters in order (personUid, entityType, status),
 * runs it asynchronously, and passes the result set to CommentListMapperLambda, which yields one
 * PersonWithComment per row.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapResultSet
import com.mineza.jdbc.statement.ext.executeQueryAsync
import com.mineza.lib.db.composites.PersonWithComment
import java.sql.PreparedStatement

internal class CommentListQueryLambda(private val personUid: Long, private val entityType: Int, private val status: Int) : suspend (PreparedStatement) -> List<PersonWithComment> {
    override suspend fun invoke(stmt: PreparedStatement): List<PersonWithComment> {
        stmt.setLong(1, personUid)
        stmt.setInt(2, entityType)
        stmt.setInt(3, status)

        val _result = stmt.executeQueryAsync()
        return _result.mapResultSet(CommentListMapperLambda)
    }
}
