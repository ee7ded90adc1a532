/*
 * Writes a list of CustomFieldValue rows through one prepared statement as a single transaction.
 * Each entity's nine values are bound and its update is awaited before the next entity is bound.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.PreparedStatement

suspend fun updateListAsyncStatement(
    stmt: PreparedStatement,
    entityList: List<CustomFieldValue>
) {
    // Auto-commit is off so the updates are applied together by the commit after the loop; an
    // empty list runs no update and only commits.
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
        stmt.executeUpdateAsyncKmp()
    }
    stmt.connection.commit()
}
