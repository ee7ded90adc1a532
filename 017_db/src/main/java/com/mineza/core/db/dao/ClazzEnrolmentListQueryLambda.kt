package com.mineza.core.db.dao

import com.sqlmapping.jdbc.ext.ResultSetMapper
import com.mineza.dbaccess.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.ClazzEnrolment
import java.sql.PreparedStatement

/**
 * Binds the three uids to the statement, runs the query and maps every row to a ClazzEnrolment.
 */
internal class ClazzEnrolmentListQueryLambda(val clazzUid: Long, val personUid: Long, val timeFilter: Long) : suspend (PreparedStatement)-> List<ClazzEnrolment>{

    /**
     * JDBC indices start at 1, so the binding order must match the statement's placeholders:
     * clazzUid, then personUid, then timeFilter.
     */
    override suspend fun invoke(stmt: PreparedStatement): List<ClazzEnrolment> {
        stmt.setLong(1,clazzUid)
        stmt.setLong(2,personUid)
        stmt.setLong(3, timeFilter)
        return ResultSetMapper.mapResultSet(AsyncQueryHelper.executeQuery(stmt), EnrolmentRowsMapper)
    }
}
