/*
 * Calls mapNextRow with the result set, null and a ClazzWithDetailsRowReader over that same result
 * set, giving a ClazzWithDetails or null.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import com.mineza.serializers.clazz.ClazzWithDetails
import java.sql.ResultSet

internal object ClazzWithDetailsResultMapper : (ResultSet) -> ClazzWithDetails?{
    override fun invoke(resultSet: ResultSet): ClazzWithDetails?
            = mapNextRow(resultSet, null, ClazzWithDetailsRowReader(resultSet))

}
