/*
 * Maps a result set's first row to a CourseGroupSet with CourseGroupSetRowReader, giving
 * readFirstRow null as its default value.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readFirstRow
import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.ResultSet

object CourseGroupSetSingleMapper : (ResultSet) -> CourseGroupSet?{
    
    override fun invoke(resultSet: ResultSet): CourseGroupSet?{
        return resultSet.readFirstRow(null){
            CourseGroupSetRowReader(resultSet).invoke(it)
        }
    }
    
}
