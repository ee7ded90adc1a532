/*
 * Writes every Container in the list through one prepared update, binding twelve fields per entity
 * and running all of them inside a single transaction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

internal class ContainerDaoUpdateListStatement(
    private val entityList: List<Container>,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // Turning off auto-commit groups all the updates so they become visible together at the
        // commit below; an empty list still reaches that commit.
        _stmt.connection.autoCommit = false
        entityList.forEach { _entity ->
            _stmt.setLong(1, _entity.cntLocalCsn)
            _stmt.setLong(2, _entity.cntMasterCsn)
            _stmt.setInt(3, _entity.cntLastModBy)
            _stmt.setLong(4, _entity.cntLct)
            _stmt.setLong(5, _entity.fileSize)
            _stmt.setLong(6, _entity.containerContentEntryUid)
            _stmt.setLong(7, _entity.cntLastModified)
            _stmt.setString(8, _entity.mimeType)
            _stmt.setString(9, _entity.remarks)
            _stmt.setBoolean(10, _entity.mobileOptimized)
            _stmt.setInt(11, _entity.cntNumEntries)
            _stmt.setLong(12, _entity.containerUid)
            _stmt.executeUpdate()
        }
        // If any executeUpdate throws, this commit is never reached.
        _stmt.connection.commit()
    }

}
