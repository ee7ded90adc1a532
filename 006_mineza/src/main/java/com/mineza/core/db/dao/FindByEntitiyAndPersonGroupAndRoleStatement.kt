/*
 * Binds table id, entity uid, group uid and role uid to placeholders 1 to 4, then passes the rows
 * to a reader built over _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.EntityRole
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.findByEntitiyAndPersonGroupAndRoleStatement(
    tableId: Int,
    entityUid: Long,
    groupUid: Long,
    roleUid: Long,
    _result: Ref.ObjectRef<List<EntityRole>>
) {
    setInt(1, tableId)
    setLong(2, entityUid)
    setLong(3, groupUid)
    setLong(4, roleUid)
    executeQueryAsyncKmp().useResults(findByEntitiyAndPersonGroupAndRoleResults(_result))
}
