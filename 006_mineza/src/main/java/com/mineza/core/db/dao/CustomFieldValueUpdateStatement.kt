/*
 * Binds a single CustomFieldValue to a prepared update statement, executes it and returns the
 * update count that executeUpdate reports, so callers can see how many rows changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.PreparedStatement

class CustomFieldValueUpdateStatement(
    private val entity: CustomFieldValue
) : (PreparedStatement) -> Int {

    override fun invoke(stmt: PreparedStatement): Int {
        // Positions 1 to 9 follow the same layout as both list variants, so a change to the SQL
        // column order must be made in all three.
        stmt.setLong(1, entity.customFieldValueFieldUid)
        stmt.setLong(2, entity.customFieldValueEntityUid)
        stmt.setString(3, entity.customFieldValueValue)
        stmt.setLong(4, entity.customFieldValueCustomFieldValueOptionUid)
        stmt.setLong(5, entity.customFieldValueMCSN)
        stmt.setLong(6, entity.customFieldValueLCSN)
        stmt.setInt(7, entity.customFieldValueLCB)
        stmt.setLong(8, entity.customFieldLct)
        stmt.setLong(9, entity.customFieldValueUid)
        return stmt.executeUpdate()
    }
}
