/*
 * Fetches the comments attached to one entity, filtered by status and person type, as
 * CommentEntity objects that carry their joined person when one is present.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.useResultSet
import com.mineza.db.jdbc.ext.executeAsync
import com.mineza.serializers.clazz.CommentEntity
import java.sql.PreparedStatement

internal class CommentListQuery2(private val entityType: Int,
                                 private val entityUid: Long,
                                 private val status : Int,
                                 private val personType: Int): suspend (PreparedStatement) -> List<CommentEntity>{
    /**
     * The binding order must match the placeholders of the SQL the statement was prepared with:
     * entity type, entity uid, status and person type at indices 1 to 4.
     */
    override suspend fun invoke(stmt: PreparedStatement): List<CommentEntity> {
        stmt.setInt(1, entityType)
        stmt.setLong(2, entityUid)
        stmt.setInt(3, status)
        stmt.setInt(4, personType)

        return stmt.executeAsync().useResultSet(CommentListResultMapper)
    }
}
