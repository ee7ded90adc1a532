/*
 * Runs the lookup by field uid and entity uid, bound to positions 1 and 2. Row mapping is handed
 * to the result handler, which fills the shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindValueByCustomFieldUidAndEntityUidSyncStatement(
    private val fieldUid: Long,
    private val entityUid: Long,
    private val result: Ref.ObjectRef<CustomFieldValue>,
) : (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, fieldUid)
        stmt.setLong(2, entityUid)
        stmt.executeQuery().useResults(FindValueByCustomFieldUidAndEntityUidSyncResult(result))

    }
}
