/*
 * Binds one ClazzContentJoin's fields to an update statement's eight parameters and returns the
 * number of rows the update changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzContentJoin
import java.sql.PreparedStatement

/**
 * Binds the entity's columns to the update statement and executes it.
 */
internal class ClazzContentJoinUpdater(
    private val entity: ClazzContentJoin
) : (PreparedStatement) -> Int {
    override fun invoke(_stmt: PreparedStatement): Int {
        
        // Binding order is content entry uid, clazz uid, active flag, the two change sequence
        // numbers, last changed by, lct, then ccjUid last. The statement's placeholders must
        // follow this same order.
        var _stmtParamIndex = 1
        _stmt.setLong(_stmtParamIndex++, entity.ccjContentEntryUid)
        _stmt.setLong(_stmtParamIndex++, entity.ccjClazzUid)
        _stmt.setBoolean(_stmtParamIndex++, entity.ccjActive)
        _stmt.setLong(_stmtParamIndex++, entity.ccjLocalChangeSeqNum)
        _stmt.setLong(_stmtParamIndex++, entity.ccjMasterChangeSeqNum)
        _stmt.setInt(_stmtParamIndex++, entity.ccjLastChangedBy)
        _stmt.setLong(_stmtParamIndex++, entity.ccjLct)
        _stmt.setLong(_stmtParamIndex++, entity.ccjUid)
        return _stmt.executeUpdate()
    }
    
}
