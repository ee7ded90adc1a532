/*
 * Binds uid to parameter one and name to parameter two, runs the statement as an asynchronous
 * query and turns the rows of its result into a list of ReportQueryResult.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRows
import com.dbutil.jdbc.ext.mapSingle
import com.mineza.db.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.ReportQueryResult
import java.sql.PreparedStatement

internal class SetLongStringReportSeriesQueryLambda(private val uid: Long, private val name: String)
    : suspend (PreparedStatement) -> List<ReportQueryResult> {

    override suspend fun invoke(p1: PreparedStatement): List<ReportQueryResult> {
        p1.setLong(1, uid)
        p1.setString(2,name)

        val _result = p1.executeQueryAsync()
        // Each ReportSeriesRowMapper is built around the result set that mapSingle hands to this
        // lambda, so it reads whichever row mapNextRows has moved to.
        return _result.mapSingle { it.mapNextRows(ReportSeriesRowMapper(it)) }
    }
}
