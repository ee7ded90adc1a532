/*
 * Updates one Container through a prepared statement, binding eleven of its fields to positions 1
 * to 11 and its containerUid to position 12. It returns the number of rows the database reports as
 * changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

internal class ContainerDaoUpdateStatement(
    private val entity: Container,
) : (PreparedStatement) -> Int {
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.cntLocalCsn)
        _stmt.setLong(2, entity.cntMasterCsn)
        _stmt.setInt(3, entity.cntLastModBy)
        _stmt.setLong(4, entity.cntLct)
        _stmt.setLong(5, entity.fileSize)
        _stmt.setLong(6, entity.containerContentEntryUid)
        _stmt.setLong(7, entity.cntLastModified)
        _stmt.setString(8, entity.mimeType)
        _stmt.setString(9, entity.remarks)
        _stmt.setBoolean(10, entity.mobileOptimized)
        _stmt.setInt(11, entity.cntNumEntries)
        _stmt.setLong(12, entity.containerUid)
        // The count comes straight from executeUpdate, so the caller can tell whether any row was
        // changed.
        return _stmt.executeUpdate()
    }

}
