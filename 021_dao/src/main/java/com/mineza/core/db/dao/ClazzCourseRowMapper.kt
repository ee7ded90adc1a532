/*
 * Copies clazzUid and courseBlockUid from the constructor's ResultSet into a new ClazzCourse;
 * because getLong is used, a SQL NULL reads as 0.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composite.ClazzCourse
import java.sql.ResultSet

class ClazzCourseRowMapper(private val resultSet: ResultSet): (ResultSet)-> ClazzCourse {
    override fun invoke(rs:ResultSet): ClazzCourse {
	val clazzUid = resultSet.getLong("clazzUid")
	val courseBlockUid = resultSet.getLong("courseBlockUid")
	val _result = ClazzCourse()
	_result.clazzUid = clazzUid
	_result.courseBlockUid = courseBlockUid
	return _result
    }
}
