/*
 * Binds the new parent uid, a change time and the selected uids as a BIGINT SQL array into an
 * update statement. It then runs the update as a suspending call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class MoveListOfEntriesToNewParent(
    private val contentEntryUid: Long,
    private val updateTime: Long,
    private val receiver: ContentEntryParentChildJoinDao_JdbcKt,
    private val selectedItems: List<Long>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)
        _stmt.setLong(2, updateTime)
        // The array is created through the receiver's database on this statement's own connection.
        // The list is first copied into a typed array.
        _stmt.setArray(3, receiver._db.createArrayOf(_stmt.connection, "BIGINT", 
                selectedItems.toTypedArray()))
        // invoke returns Unit, so any updated-row count is not passed back to the caller.
        _stmt.executeUpdateAsyncKmp()
    }
}
