/*
 * Maps a result set to one CourseBlock by reading only its first row with
 * CourseBlockRowReaderSecond, giving readFirstRow null as its default.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readFirstRow
import com.mineza.serializers.clazz.CourseBlock
import java.sql.ResultSet

object CourseBlockListMapper : (ResultSet) -> CourseBlock?{
    override fun invoke(resultSet: ResultSet) : CourseBlock?{
        return resultSet.readFirstRow(null){
            CourseBlockRowReaderSecond(resultSet).invoke(it)
        }
    }

}
