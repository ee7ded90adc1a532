/*
 * Copies six columns of the current row, read by label, into a new CourseGroupSet;
 * CourseGroupSetSingleMapper uses it and CourseGroupSetRowReaderSecond holds the same mapping.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.ResultSet

class CourseGroupSetRowReader(private val resultSet: ResultSet): (ResultSet) -> CourseGroupSet{

    // Columns are read from the result set given to the constructor, not from the argument
    override fun invoke(row: ResultSet): CourseGroupSet{
        // Reading does not move the cursor; a NULL cgsTotalGroups reads as 0 and a NULL cgsActive
        // as false.
        val cgsUid = resultSet.getLong("cgsUid")
        val cgsName = resultSet.getString("cgsName")
        val cgsTotalGroups = resultSet.getInt("cgsTotalGroups")
        val cgsActive = resultSet.getBoolean("cgsActive")
        val cgsClazzUid = resultSet.getLong("cgsClazzUid")
        val cgsLct = resultSet.getLong("cgsLct")

        return CourseGroupSet().apply{
            uid = cgsUid
            name = cgsName
            totalGroups = cgsTotalGroups
            active = cgsActive
            clazzUid = cgsClazzUid
            lct = cgsLct
        }

    }
}
