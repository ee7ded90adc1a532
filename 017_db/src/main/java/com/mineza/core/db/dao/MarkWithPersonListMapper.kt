/*
 * Converts the result set into a list of CourseAssignmentMarkWithPerson, passing each row to a
 * MarkWithPersonRowMapper built on the same result set.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.ext.ResultSetMapper
import com.mineza.lib.db.entities.CourseAssignmentMarkWithPerson
import java.sql.ResultSet

object MarkWithPersonListMapper :  (ResultSet) -> List<CourseAssignmentMarkWithPerson> {
    override fun invoke(rs: ResultSet): List<CourseAssignmentMarkWithPerson> {
     return  ResultSetMapper.mapRows(rs, MarkWithPersonRowMapper(rs))
    }

}
