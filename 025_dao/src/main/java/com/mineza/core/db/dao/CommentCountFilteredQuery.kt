/*
 * Fills a twelve-placeholder count statement from three constructor values, runs it asynchronously
 * and reduces the results to an Int via CommentCountFilteredMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class CommentCountFilteredQuery(private val loggedInPersonUid: Long, private val entityUid: Long, private val deleted: Boolean) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        // JDBC indices are 1-based and follow the SQL's placeholder order: the person uid fills
        // slots 1, 3, 4, 6, 8, 9 and 11, the entity uid fills 2, 5, 7 and 10, and the deleted flag
        // takes 12.
        stmt.setLong(1, loggedInPersonUid)
        stmt.setLong(2, entityUid)
        stmt.setLong(3, loggedInPersonUid)
        stmt.setLong(4, loggedInPersonUid)
        stmt.setLong(5, entityUid)
        stmt.setLong(6, loggedInPersonUid)
        stmt.setLong(7, entityUid)
        stmt.setLong(8, loggedInPersonUid)
        stmt.setLong(9, loggedInPersonUid)
        stmt.setLong(10, entityUid)
        stmt.setLong(11, loggedInPersonUid)
        stmt.setBoolean(12, deleted)
        
        val _result = com.mineza.dbaccess.jdbc.ext.PreparedStatementExt.executeQueryAsync(stmt)
        return com.sqlhelper.jdbc.ext.ResultSetExt.useResults(_result, CommentCountFilteredMapper)
    }

}
