/*
 * Maps a result set to a list of CommentEntity by handing mapRow a CommentRowMapper built over
 * that same result set.
 */
package com.mineza.core.db.dao

import com.jdbchelpers.resultset.ext.mapRow
import com.mineza.serializers.clazz.CommentEntity
import java.sql.ResultSet

internal object CommentListMapper : (ResultSet) -> List<CommentEntity>{
    override fun invoke(resultSet: ResultSet) : List<CommentEntity>{
        return resultSet.mapRow( CommentRowMapper(resultSet))
    }
}
