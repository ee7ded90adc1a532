/*
 * Binds a person uid, class uid, current time, limit and offset to a prepared query, runs it
 * without blocking, and turns each result row into a ClazzInvite through FindPendingInviteResults.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.PreparedStatement

internal class FindPendingInviteByPersonUidLoadRows(
    private val ciPersonUid: Long,
    private val clazzUid: Long,
    private val currentTime: Long,
    private val limit: Int,
    private val offset: Int,
) : suspend (PreparedStatement) -> List<ClazzInvite> {
    override suspend fun invoke(_stmt: PreparedStatement): List<ClazzInvite> {
        _stmt.setLong(1, ciPersonUid)
        _stmt.setLong(2, clazzUid)
        _stmt.setLong(3, currentTime)
        // Limit goes to the fourth placeholder and offset to the fifth, so the query must list
        // them in that order.
        _stmt.setInt(4, limit)
        _stmt.setInt(5, offset)
        return _stmt.executeQueryAsyncKmp().useResults(FindPendingInviteResults)
    }

}
