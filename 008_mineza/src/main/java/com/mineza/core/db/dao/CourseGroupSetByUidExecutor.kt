/*
 * Looks up one CourseGroupSet by uid: the uid fills the first statement parameter, the query runs
 * asynchronously and CourseGroupSetListMapper turns the first row into the nullable result.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readRows
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.PreparedStatement

class CourseGroupSetByUidExecutor(private val uid: Long) : suspend (PreparedStatement) -> CourseGroupSet? {

    override suspend fun invoke(statement: PreparedStatement): CourseGroupSet?{
        statement.setLong(1,uid)
        val resultSet = statement.executeQueryAsync()
        return resultSet.readRows(CourseGroupSetListMapper)
    }

}
