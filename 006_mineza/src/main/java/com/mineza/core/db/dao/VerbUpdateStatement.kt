/*
 * Copies a VerbEntity's fields into an update statement and returns the JDBC update count.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity
import java.sql.PreparedStatement

internal class VerbUpdateStatement(val entity: VerbEntity) : (PreparedStatement) -> Int{
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setString(1, entity.urlId)
        _stmt.setBoolean(2, entity.verbInActive)
        _stmt.setLong(3, entity.verbMasterChangeSeqNum)
        _stmt.setLong(4, entity.verbLocalChangeSeqNum)
        _stmt.setInt(5, entity.verbLastChangedBy)
        _stmt.setLong(6, entity.verbLct)
        // verbUid is bound last, so the SQL's uid placeholder must follow the six column
        // placeholders in this order.
        _stmt.setLong(7, entity.verbUid)
        return _stmt.executeUpdate()
    }
}
