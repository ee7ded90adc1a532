/*
 * Turns a whole result set into a list of CommentEntity by handing each row to a
 * CommentWithPersonRowMapper built on that same result set.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.readList
import com.mineza.serializers.clazz.CommentEntity
import java.sql.ResultSet

internal object CommentListResultMapper: (ResultSet) -> List<CommentEntity>{
    override fun invoke(resultSet: ResultSet): List<CommentEntity> {
        return resultSet.readList(CommentWithPersonRowMapper(resultSet))
    }
}
