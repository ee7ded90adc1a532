/*
 * Reads only the first row of a result set into a CourseBlock using CourseBlockRowReader2, with
 * null passed to readFirstRow as its default.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readFirstRow
import com.mineza.serializers.clazz.CourseBlock
import java.sql.ResultSet

object CourseBlockSingleMapper : (ResultSet) -> CourseBlock?{

    override fun invoke(resultSet: ResultSet): CourseBlock? {
        return resultSet.readFirstRow(null) {
            CourseBlockRowReader2(resultSet).invoke(it)
        }
    }

}
