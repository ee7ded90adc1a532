/*
 * Maps a result set to the first column's String, passing null to mapNextRow.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object TitleMapper : (ResultSet) -> String? {

    override fun invoke(resultSet: ResultSet): String? {
        return resultSet.mapNextRow(null, TitleColumnReader(resultSet))
    }

}
