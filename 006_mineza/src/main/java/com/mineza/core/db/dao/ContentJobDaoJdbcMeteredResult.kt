/*
 * Stores the first row's first column, read as a boolean, in liveResult.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcMeteredResult(
    private val liveResult: Ref.BooleanRef
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // An empty result leaves liveResult unchanged; SQL NULL reads as false.
        if (resultSet.next()) {
            val entity = resultSet.getBoolean(1)
            liveResult.element = entity
        }
    }
}
