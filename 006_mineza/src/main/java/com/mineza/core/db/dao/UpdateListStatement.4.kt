/*
 * Updates each join in the list through one prepared statement, binding the nine data columns
 * first and the uid last, then commits all of the rows together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import java.sql.PreparedStatement

internal class UpdateListStatement(private val entityList:
        List<ContentEntryRelatedEntryJoin>) : (PreparedStatement) -> Unit {
    override operator fun invoke(stmt: PreparedStatement) {
        // With auto-commit off, the whole loop is one transaction: if any update throws, the
        // commit below is never reached.
        stmt.connection.autoCommit = false
        for(entity in entityList) {
            stmt.setLong(1, entity.cerejContentEntryUid)
            stmt.setLong(2, entity.cerejRelatedEntryUid)
            stmt.setInt(3, entity.cerejLastChangedBy)
            stmt.setInt(4, entity.relType)
            stmt.setString(5, entity.comment)
            stmt.setLong(6, entity.cerejRelLanguageUid)
            stmt.setLong(7, entity.cerejLocalChangeSeqNum)
            stmt.setLong(8, entity.cerejMasterChangeSeqNum)
            stmt.setLong(9, entity.cerejLct)
            stmt.setLong(10, entity.cerejUid)
            stmt.executeUpdate()
        }
        // An empty list still reaches this commit.
        stmt.connection.commit()
    }
}
