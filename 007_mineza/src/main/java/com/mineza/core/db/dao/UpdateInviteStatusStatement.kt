/*
 * Binds status, update time and ciUid to an update in that order, which is not the DAO's argument
 * order, and returns rows changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class UpdateInviteStatusStatement(
    private val status: Int,
    private val updateTime: Long,
    private val ciUid: Long,
) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setInt(1, status)
        _stmt.setLong(2, updateTime)
        _stmt.setLong(3, ciUid)
        return _stmt.executeUpdateAsyncKmp()
    }

}
