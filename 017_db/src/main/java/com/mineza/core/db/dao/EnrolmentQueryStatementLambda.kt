/*
 * Binds personUid to the first placeholder and clazzUid to the second, runs the statement
 * asynchronously and maps its results with EnrolmentListMapper. The binding order must match the
 * placeholder order in the SQL the statement was prepared from.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import com.dbhelpers.jdbc.ext.useResults
import java.sql.PreparedStatement

internal class EnrolmentQueryStatementLambda(private val personUid: Long, private val clazzUid: Long) : suspend (PreparedStatement) -> List<ClazzEnrolmentWithLeavingReason> {
    override suspend fun invoke(stmt: PreparedStatement): List<ClazzEnrolmentWithLeavingReason>  {
        stmt.setLong(1, personUid)
        stmt.setLong(2, clazzUid)
        return stmt.executeQueryAsync().useResults(EnrolmentListMapper)
    }
}
