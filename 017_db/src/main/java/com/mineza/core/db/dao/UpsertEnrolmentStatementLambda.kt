/*
 * Binds nineteen positional parameters, runs the statement as a query, and returns the first
 * column of the first row as an Int, or 0 when no row comes back. Some values are bound more than
 * once: clazzUid at positions 1, 2, 6 and 9; personUid at 7, 8, 10, 12 and 14; changeSeqNum at 11
 * and 13; and flags at 16 to 19.
 */
package com.mineza.core.db.dao

import com.dbhelpers.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class UpsertEnrolmentStatementLambda(private val clazzUid: Long, private val status: Int, private val role: Int, private val timestamp: Long, private val personUid: Long, private val changeSeqNum: Long, private val title: String, private val flags: Int) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(stmt: PreparedStatement): Int  {
        // Positions are fixed by the placeholder order in the SQL, so reordering or dropping a
        // line shifts every later value into the wrong slot.
        stmt.setLong(1, clazzUid)
        stmt.setLong(2, clazzUid)
        stmt.setInt(3, status)
        stmt.setInt(4, role)
        stmt.setLong(5, timestamp)
        stmt.setLong(6, clazzUid)
        stmt.setLong(7, personUid)
        stmt.setLong(8, personUid)
        stmt.setLong(9, clazzUid)
        stmt.setLong(10, personUid)
        stmt.setLong(11, changeSeqNum)
        stmt.setLong(12, personUid)
        stmt.setLong(13, changeSeqNum)
        stmt.setLong(14, personUid)
        stmt.setString(15, title)
        stmt.setInt(16, flags)
        stmt.setInt(17, flags)
        stmt.setInt(18, flags)
        stmt.setInt(19, flags)
        return stmt.executeQueryAsync().useResults(IntResultListMapper)
    }
}
