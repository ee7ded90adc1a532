/*
 * Copies six named columns of the current row into a new CourseGroupSet, reading from the
 * constructor's result set rather than the row argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import com.mineza.core.db.entities.CourseGroupSet

internal class CourseGroupSetRowMapper2(private val resultSet: ResultSet) : Function1<ResultSet, CourseGroupSet> {
    override fun invoke(row: ResultSet): CourseGroupSet {
        val _result = CourseGroupSet()
        _result.cgsUid = resultSet.getLong("cgsUid")
        _result.cgsName = resultSet.getString("cgsName")
        // A SQL NULL reads as 0 here, per JDBC.
        _result.cgsTotalGroups = resultSet.getInt("cgsTotalGroups")
        _result.cgsActive = resultSet.getBoolean("cgsActive")
        _result.cgsClazzUid = resultSet.getLong("cgsClazzUid")
        _result.cgsLct = resultSet.getLong("cgsLct")
        return _result
    }
}
