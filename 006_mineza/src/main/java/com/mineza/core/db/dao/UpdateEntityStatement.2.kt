/*
 * Binds one ContentEntryParentChildJoin's seven column values to placeholders 1 to 7 and its
 * cepcjUid to placeholder 8, then runs the update synchronously and returns the row count
 * executeUpdate reports, so the prepared SQL must use this placeholder order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

internal class UpdateEntityStatement(private val entity: ContentEntryParentChildJoin): (PreparedStatement) -> Int  {
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.cepcjParentContentEntryUid)
        _stmt.setLong(2, entity.cepcjChildContentEntryUid)
        _stmt.setInt(3, entity.childIndex)
        _stmt.setLong(4, entity.cepcjLocalChangeSeqNum)
        _stmt.setLong(5, entity.cepcjMasterChangeSeqNum)
        _stmt.setInt(6, entity.cepcjLastChangedBy)
        _stmt.setLong(7, entity.cepcjLct)
        _stmt.setLong(8, entity.cepcjUid)
        return _stmt.executeUpdate()
    }
}
