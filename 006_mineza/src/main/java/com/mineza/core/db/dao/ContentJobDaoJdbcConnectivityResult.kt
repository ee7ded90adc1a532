/*
 * Copies the first row's first column, read as a boolean, into a caller-supplied BooleanRef.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcConnectivityResult(
    private val result: Ref.BooleanRef
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // With no rows the ref keeps its prior value.
        if (resultSet.next()) {
            val entity = resultSet.getBoolean(1)
            result.element = entity
        }
    }
}
