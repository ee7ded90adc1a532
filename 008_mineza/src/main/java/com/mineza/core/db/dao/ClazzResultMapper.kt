/*
 * Passes mapNextRow the result set, null and a ClazzRowReader2 wrapping that same result set,
 * producing a Clazz or null.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

internal object ClazzResultMapper : (ResultSet) -> Clazz? {
    override fun invoke(resultSet: ResultSet): Clazz? =
            mapNextRow(resultSet, null, ClazzRowReader2(resultSet))
}
