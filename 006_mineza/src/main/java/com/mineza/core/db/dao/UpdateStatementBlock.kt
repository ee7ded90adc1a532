/*
 * Updates one ContainerImportJob row from the entity and returns the JDBC affected-row count, so a
 * caller can tell whether the uid matched a row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement

internal class UpdateStatementBlock(private val entity: ContainerImportJob): (PreparedStatement) -> Int {
    override fun invoke(stmt: PreparedStatement): Int {
        // Parameters 1 to 13 carry the columns in this fixed order and parameter 14 carries the
        // uid key. This order must match the placeholders in the prepared SQL.
        stmt.setLong(1, entity.cijContainerUid)
        stmt.setString(2, entity.cijUri)
        stmt.setInt(3, entity.cijImportMode)
        stmt.setString(4, entity.cijContainerBaseDir)
        stmt.setLong(5, entity.cijContentEntryUid)
        stmt.setString(6, entity.cijMimeType)
        stmt.setString(7, entity.cijSessionId)
        stmt.setInt(8, entity.cijJobStatus)
        stmt.setLong(9, entity.cijBytesSoFar)
        stmt.setBoolean(10, entity.cijImportCompleted)
        stmt.setLong(11, entity.cijContentLength)
        stmt.setString(12, entity.cijContainerEntryFileUids)
        stmt.setString(13, entity.cijConversionParams)
        stmt.setLong(14,entity.cijUid)

        return stmt.executeUpdate()
    }
}
