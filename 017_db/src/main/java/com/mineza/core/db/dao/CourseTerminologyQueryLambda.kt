/*
 * Binds uid to the first placeholder of a prepared statement, runs the query through
 * AsyncQueryHelper in a suspend call, and maps the rows with CourseTerminologyListMapper into a
 * nullable CourseTerminology.
 */
package com.mineza.core.db.dao

import com.resultmapping.jdbc.ext.ResultSetMapper
import com.mineza.dbaccess.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.CourseTerminology
import java.sql.PreparedStatement

internal class CourseTerminologyQueryLambda(
        private val uid: Long) {

    suspend operator fun invoke(_stmt: PreparedStatement): CourseTerminology? {
        
        _stmt.setLong(1, uid)
        
        val _resultSet = AsyncQueryHelper.executeQuery(_stmt)
        return ResultSetMapper.map(_resultSet, CourseTerminologyListMapper)
    }
}
