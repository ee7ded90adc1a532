/*
 * Fetches a CourseBlock for one uid: binds the uid to the first parameter, runs the query
 * asynchronously and passes the result set to CourseBlockListMapper through readRows.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readRows
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.CourseBlock
import java.sql.PreparedStatement

class CourseBlockByUidExecutor(private val blockUid: Long) : suspend (PreparedStatement) -> CourseBlock? {

    override suspend fun invoke(statement: PreparedStatement): CourseBlock?{
        statement.setLong(1,blockUid)
        val resultSet = statement.executeQueryAsync()
        return resultSet.readRows(CourseBlockListMapper)
    }
}
