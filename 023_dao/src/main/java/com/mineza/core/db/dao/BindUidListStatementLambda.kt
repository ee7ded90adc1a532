/*
 * Binds a boolean flag, one uid and a list of uids to the first three parameters of a prepared
 * statement, runs it as an update and returns the affected row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.ConnectionExt
import com.mineza.door.jdbc.ext.PreparedStatementExt
import java.sql.PreparedStatement

internal class BindUidListStatementLambda(flag: Boolean, uid: Long, uidList: List<Long>) : suspend (PreparedStatement) -> Int {
    private val flag: Boolean

    private val uid: Long

    private val uidList: List<Long>

    init {
        this.flag = flag
        this.uid = uid
        this.uidList = uidList
    }

    override suspend fun invoke(ps: PreparedStatement): Int {
        ps.setBoolean(1, flag)
        ps.setLong(2, uid)
        // The whole list is sent as one SQL BIGINT array built on the statement's own connection,
        // so parameter 3 must accept an array value.
        ps.setArray(3, ConnectionExt.createArrayOf(ps.getConnection(), "BIGINT", uidList.toTypedArray()))
        return PreparedStatementExt.executeUpdateAsync(ps)
    }
}
