/*
 * Applies the same eight-parameter binding to each join in the list, running one update per entity
 * on the shared statement and rebinding every placeholder before each call.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

internal class UpdateListStatement(private val entityList: List<ContentEntryParentChildJoin>): (PreparedStatement) -> Unit  {
    override fun invoke(_stmt: PreparedStatement) {
        // All updates are committed together in one transaction
        _stmt.connection.autoCommit = false
        entityList.forEach { _entity ->
            _stmt.setLong(1, _entity.cepcjParentContentEntryUid)
            _stmt.setLong(2, _entity.cepcjChildContentEntryUid)
            _stmt.setInt(3, _entity.childIndex)
            _stmt.setLong(4, _entity.cepcjLocalChangeSeqNum)
            _stmt.setLong(5, _entity.cepcjMasterChangeSeqNum)
            _stmt.setInt(6, _entity.cepcjLastChangedBy)
            _stmt.setLong(7, _entity.cepcjLct)
            _stmt.setLong(8, _entity.cepcjUid)
            // Row counts are discarded, and commit runs only after every update has returned, so
            // an exception from any entity skips the commit.
            _stmt.executeUpdate()
        }
        _stmt.connection.commit()
    }
}
