/*
 * Turns the row the cursor sits on into a CourseGroupSet by reading six labelled columns into a
 * new object; CourseGroupSetListMapper calls it, and CourseGroupSetRowReader repeats the mapping.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.ResultSet

class CourseGroupSetRowReaderSecond(private val resultSet: ResultSet): (ResultSet) -> CourseGroupSet{

    // Columns are read from the result set given to the constructor, not from the argument
    override fun invoke(row: ResultSet): CourseGroupSet{
        val cgsUid = resultSet.getLong("cgsUid")
        // cgsName comes back null for SQL NULL, whereas the numeric reads give 0.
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
