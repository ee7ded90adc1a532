/*
 * Binds the change time at position 1 and the container uid at position 2, then runs the update
 * asynchronously and discards the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ContainerDaoUpdateSizeAsyncBlock(
    private val changeTime: Long,
    private val containerUid: Long,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, changeTime)
        _stmt.setLong(2, containerUid)
        _stmt.executeUpdateAsyncKmp()
    }

}
