/*
 * Wraps raw SQL and its parameters in a query object, then runs it through the DAO's query-based
 * lookup.
 */
package com.mineza.core.db.dao

import androidx.sqlite.db.SupportSQLiteQuery
import com.mineza.door.SimpleDoorQueryImpl
import com.mineza.lib.db.entities.StatementReportData

suspend fun StatementDao.getResults(
    sqlStr: String,
    paramsList: Array<Any>
): List<StatementReportData>? {
    val doorQuery: SupportSQLiteQuery = SimpleDoorQueryImpl(sqlStr, paramsList)

    // Resolves to the SupportSQLiteQuery overload, not this extension, so there is no recursion.
    return getResults(doorQuery)
}
