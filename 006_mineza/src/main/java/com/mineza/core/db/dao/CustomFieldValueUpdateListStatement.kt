/*
 * Blocking form of updateListAsyncStatement: invoking it with a prepared statement runs one update
 * per entity inside a single transaction. The per-row update counts are discarded.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.PreparedStatement

class CustomFieldValueUpdateListStatement(
    private val entityList: List<CustomFieldValue>
) : (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.connection.autoCommit = false
        entityList.forEach { entity ->
            stmt.setLong(1, entity.customFieldValueFieldUid)
            stmt.setLong(2, entity.customFieldValueEntityUid)
            stmt.setString(3, entity.customFieldValueValue)
            stmt.setLong(4, entity.customFieldValueCustomFieldValueOptionUid)
            stmt.setLong(5, entity.customFieldValueMCSN)
            stmt.setLong(6, entity.customFieldValueLCSN)
            stmt.setInt(7, entity.customFieldValueLCB)
            stmt.setLong(8, entity.customFieldLct)
            stmt.setLong(9, entity.customFieldValueUid)
            stmt.executeUpdate()
        }
        stmt.connection.commit()
    }
}
