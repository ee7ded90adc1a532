/*
 * Turns the current row into a new CourseGroupSet with six fields copied by column name. The
 * cursor is not moved here, so the caller must position the result set on a row first.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import com.mineza.core.db.entities.CourseGroupSet

// Reads the current row of the captured result set, not the one passed in.
internal class CourseGroupSetRowReader(private val resultSet: ResultSet) : Function1<ResultSet, CourseGroupSet> {
    override fun invoke(row: ResultSet): CourseGroupSet {
        val _result = CourseGroupSet()
        _result.cgsUid = resultSet.getLong("cgsUid")
        _result.cgsName = resultSet.getString("cgsName")
        _result.cgsTotalGroups = resultSet.getInt("cgsTotalGroups")
        // Per JDBC, a SQL NULL reads as false.
        _result.cgsActive = resultSet.getBoolean("cgsActive")
        _result.cgsClazzUid = resultSet.getLong("cgsClazzUid")
        _result.cgsLct = resultSet.getLong("cgsLct")
        return _result
    }
}
