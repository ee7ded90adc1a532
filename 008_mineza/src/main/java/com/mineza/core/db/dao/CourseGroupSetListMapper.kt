/*
 * Maps the first row of a result set to a CourseGroupSet through CourseGroupSetRowReaderSecond,
 * passing null to readFirstRow as its default.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readFirstRow
import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.ResultSet

object CourseGroupSetListMapper : (ResultSet) -> CourseGroupSet?{
    override fun invoke(resultSet: ResultSet): CourseGroupSet?{
        return resultSet.readFirstRow(null){
            CourseGroupSetRowReaderSecond(resultSet).invoke(it)
        }
    }

}
