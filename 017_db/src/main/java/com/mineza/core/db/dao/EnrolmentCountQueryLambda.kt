package com.mineza.core.db.dao

import com.mineza.dbaccess.jdbc.ext.AsyncQueryHelper
import java.sql.PreparedStatement

/**
 * Binds the three uids to the statement, runs the update and returns the number of rows changed.
 */
internal class EnrolmentCountQueryLambda(val clazzUid: Long, val personUid: Long, val timeFilter: Long) : suspend (PreparedStatement)-> Int{

    /**
     * Same binding order as the list query, and it returns the changed-row count from
     * executeUpdate.
     */
    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1,clazzUid)
        stmt.setLong(2,personUid)
        stmt.setLong(3, timeFilter)
        return AsyncQueryHelper.executeUpdate(stmt)
    }
}
