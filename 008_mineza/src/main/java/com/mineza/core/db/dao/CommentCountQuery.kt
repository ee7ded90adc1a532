package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeAsync
import com.jdbchelpers.resultset.ext.mapRows
import java.sql.PreparedStatement

/**
 * Implementation of a coroutine suspend function to execute a query against the
 * database.
 */
internal class CommentCountQuery(private val entityType: Int, private val entityUid: Long, private val personUid: Long) {
    /**
     * Binds entity type, entity uid and person uid to placeholders 1 to 3 in that order, and
     * returns the count as an Int.
     */
    suspend operator fun invoke(statement: PreparedStatement): Int {
        statement.setInt(1, entityType)
        statement.setLong(2, entityUid)
        statement.setLong(3, personUid)
        val resultSet = statement.executeAsync()
        return resultSet.mapRows( CommentCountMapper)
    }

}
