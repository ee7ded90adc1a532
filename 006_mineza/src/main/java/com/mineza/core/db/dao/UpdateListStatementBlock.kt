/*
 * Writes every ContainerImportJob in the list through one reused prepared statement inside a
 * single manual transaction. Each entity is bound in the same order as in UpdateStatementBlock,
 * with the uid last as the key.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement

internal class UpdateListStatementBlock(private val entityList: List<ContainerImportJob>): (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Turning off auto-commit groups all the row updates so they are committed together at the
        // end.
        stmt.connection.autoCommit = false

        entityList.forEach {
            stmt.setLong(1, it.cijContainerUid)
            stmt.setString(2, it.cijUri)
            stmt.setInt(3, it.cijImportMode)
            stmt.setString(4, it.cijContainerBaseDir)
            stmt.setLong(5, it.cijContentEntryUid)
            stmt.setString(6, it.cijMimeType)
            stmt.setString(7, it.cijSessionId)
            stmt.setInt(8, it.cijJobStatus)
            stmt.setLong(9, it.cijBytesSoFar)
            stmt.setBoolean(10, it.cijImportCompleted)
            stmt.setLong(11, it.cijContentLength)
            stmt.setString(12, it.cijContainerEntryFileUids)
            stmt.setString(13, it.cijConversionParams)
            stmt.setLong(14, it.cijUid)

            stmt.executeUpdate()
        }
        // An empty list reaches this commit having made no updates.
        stmt.connection.commit()
    }
}
