/*
 * Stores upload progress by binding bytes so far, then total content length, then the job id that
 * selects the row, and runs a blocking update.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class UpdateProgressStatementBlock(private val progress: Long,
                                            private val contentLength: Long,
                                            private val uploadJobId: Long): (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, progress)
        stmt.setLong(2, contentLength)
        stmt.setLong(3, uploadJobId)
        stmt.executeUpdate()
    }
}
