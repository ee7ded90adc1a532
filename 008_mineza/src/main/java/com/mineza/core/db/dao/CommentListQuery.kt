/*
 * Runs a paged comment list query: the five constructor values are bound to a caller-prepared
 * statement, the statement runs through executeAsync, and the rows become CommentEntity objects
 * via CommentListMapper.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeAsync
import com.jdbchelpers.resultset.ext.mapRows
import com.mineza.serializers.clazz.CommentEntity
import java.sql.PreparedStatement

/**
 * Implementation of a coroutine suspend function to execute a query against the
 * database.
 */
internal class CommentListQuery(private val entityType: Int, private val entityUid: Long, private val personUid: Long, private val offset: Int, private val limit: Int) {
    suspend operator fun invoke(statement: PreparedStatement): List<CommentEntity> {
        // Indexes are 1-based and follow the placeholder order of the SQL the caller prepared:
        // entity type, entity uid, person uid, offset, limit.
        statement.setInt(1, entityType)
        statement.setLong(2, entityUid)
        statement.setLong(3, personUid)
        statement.setInt(4, offset)
        statement.setInt(5, limit)
        val resultSet = statement.executeAsync()
        return resultSet.mapRows( CommentListMapper)
    }

}
