/*
 * Binds the EntityRole's fields to placeholders 1 to 9 and its erUid to placeholder 10, runs the
 * update, and adds the changed-row count to _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.EntityRole
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.updateAsyncStatement(
    entity: EntityRole,
    _result: Ref.IntRef
) {
    setLong(1, entity.erMasterCsn)
    setLong(2, entity.erLocalCsn)
    setInt(3, entity.erLastChangedBy)
    setLong(4, entity.erLct)
    setInt(5, entity.erTableId)
    setLong(6, entity.erEntityUid)
    setLong(7, entity.erGroupUid)
    setLong(8, entity.erRoleUid)
    setBoolean(9, entity.erActive)
    setLong(10, entity.erUid)
    // Adds rather than assigns, so calls sharing one IntRef sum their counts.
    _result.element += executeUpdateAsyncKmp()

}
