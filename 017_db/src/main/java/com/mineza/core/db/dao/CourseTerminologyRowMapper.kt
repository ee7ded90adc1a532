/*
 * Copies ctUid, ctTitle, ctTerminology and ctLct from the current row of the result set given to
 * the constructor into a new CourseTerminology; p1 is not read.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

internal class CourseTerminologyRowMapper(private val resultSet: ResultSet):(ResultSet) -> CourseTerminology {

    override fun invoke(p1: ResultSet): CourseTerminology {

        // NULL is not tracked here either: NULL numeric columns arrive as 0 and NULL strings as
        // null.
        val `ctUid` = resultSet.getLong("ctUid" )
        val `ctTitle` = resultSet.getString("ctTitle" )
        val `ctTerminology` = resultSet.getString("ctTerminology" )
        val `ctLct` = resultSet.getLong("ctLct" )
        val nestedResult = CourseTerminology()
        nestedResult.uid = `ctUid`
        nestedResult.title = `ctTitle`
        nestedResult.terminology = `ctTerminology`
        nestedResult.lct = `ctLct`
        return nestedResult
    }

}
