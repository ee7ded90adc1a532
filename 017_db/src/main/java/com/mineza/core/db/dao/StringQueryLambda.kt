/*
 * Runs a prepared query without binding parameters and returns its next row's first-column string
 * through FirstStringMapper.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class StringQueryLambda {
    suspend operator fun invoke(ps: PreparedStatement): String? {
        val rs = ps.executeQueryAsync()
        return rs.useResults(FirstStringMapper)
    }
}
