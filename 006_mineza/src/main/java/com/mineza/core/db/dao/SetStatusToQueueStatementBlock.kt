/*
 * Binds the upload job id to the only placeholder and runs the update asynchronously, discarding
 * the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class SetStatusToQueueStatementBlock(private val uploadJobId: Long): suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, uploadJobId)
        stmt.executeUpdateAsyncKmp()
    }
}
