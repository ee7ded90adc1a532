/*
 * Binds uid to the statement's single placeholder and executes the query asynchronously.
 * ClazzCourseMapper then maps the results into an optional ClazzCourse.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.model.db.composite.ClazzCourse
import java.sql.PreparedStatement
import java.sql.ResultSet

class ClazzCourseQuery(private val uid:Long): suspend (PreparedStatement)->ClazzCourse? {
    override suspend fun invoke(stmt: PreparedStatement): ClazzCourse? {
        stmt.setLong(1, uid)
        val _result: ResultSet = stmt.executeQueryAsync()
        return ResultSetColumns.mapResults(_result, ClazzCourseMapper)
    }
}
