/*
 * Binds the user uid, entity uid and deleted flag to a three-placeholder statement, runs it
 * asynchronously and returns the count read by CommentCountMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class CommentCountQuery(private val forUserUid: Long, private val entityUid: Long, private val deleted: Boolean) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, forUserUid)
        stmt.setLong(2, entityUid)
        stmt.setBoolean(3, deleted)
        
        val _result = com.mineza.dbaccess.jdbc.ext.PreparedStatementExt.executeQueryAsync(stmt)
        return com.sqlhelper.jdbc.ext.ResultSetExt.useResults(_result, CommentCountMapper)
    }

}
