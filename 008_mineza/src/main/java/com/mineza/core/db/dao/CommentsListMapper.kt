/*
 * Wraps CommentsRowMapper so that a whole ResultSet becomes a list of CommentEntity through
 * mapRows.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.mapRows
import com.mineza.serializers.clazz.CommentEntity
import java.sql.ResultSet

internal object CommentsListMapper : (ResultSet) -> List<CommentEntity> {
    override fun invoke(resultSet: ResultSet): List<CommentEntity> = resultSet.mapRows(CommentsRowMapper(resultSet))
}
