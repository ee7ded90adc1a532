/*
 * Writes one join's fields into a ten-placeholder update and returns the row count from
 * executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import java.sql.PreparedStatement

internal class UpdateStatement(private val entity: ContentEntryRelatedEntryJoin) : (PreparedStatement) -> Int {
    override operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, entity.cerejContentEntryUid)
        stmt.setLong(2, entity.cerejRelatedEntryUid)
        stmt.setInt(3, entity.cerejLastChangedBy)
        stmt.setInt(4, entity.relType)
        stmt.setString(5, entity.comment)
        stmt.setLong(6, entity.cerejRelLanguageUid)
        stmt.setLong(7, entity.cerejLocalChangeSeqNum)
        stmt.setLong(8, entity.cerejMasterChangeSeqNum)
        stmt.setLong(9, entity.cerejLct)
        // The parameter indexes must match the placeholder order in the statement's SQL. The uid
        // goes to the tenth, so any change to that SQL means renumbering these binds.
        stmt.setLong(10, entity.cerejUid)
        return stmt.executeUpdate()
    }
}
