/*
 * Writes each ContainerEntryFile in the list through one prepared update statement, binding seven
 * fields per entity, and commits them all together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.PreparedStatement

internal class ContainerEntryFileUpdateList(private val entityList: List<ContainerEntryFile>)
    : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Auto-commit is off, so every update joins one transaction that takes effect at the final
        // commit.
        stmt.connection.autoCommit = false
        entityList.forEach { entity ->
            stmt.setString(1, entity.cefMd5)
            stmt.setString(2, entity.cefPath)
            stmt.setLong(3, entity.ceTotalSize)
            stmt.setLong(4, entity.ceCompressedSize)
            stmt.setInt(5, entity.compression)
            stmt.setLong(6, entity.lastModified)
            // The uid binds to parameter 7, so the statement's SQL must have it as the seventh
            // placeholder.
            stmt.setLong(7, entity.cefUid)
            stmt.executeUpdate()
        }
        // An empty list still reaches this commit, with no updates run.
        stmt.connection.commit()
    }
}
