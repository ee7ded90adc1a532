/*
 * Hands mapNextRow the result set, null and a ClazzListRowReader over that same result set,
 * yielding a nullable Clazz.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

internal object ClazzListResultMapper : (ResultSet) -> Clazz?{
    override fun invoke(resultSet: ResultSet): Clazz? = mapNextRow(resultSet, null, ClazzListRowReader(resultSet))
}
