/*
 * Updates one XLangMapEntry by binding its ten fields to a prepared statement and executing it
 * once.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.PreparedStatement

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private
        /**
 * Binds the entity's columns and runs the update, returning the number of rows changed
 */
class XLangMapEntryUpdate(private val entity: XLangMapEntry): (PreparedStatement) -> Int {
    @Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override fun invoke(_stmt: PreparedStatement): Int {
        var _result = 0
        // Indexes 1 to 10 must follow the placeholder order in the statement's SQL. Because the
        // types line up, a mismatch would silently store values in the wrong columns.
        _stmt.setLong(1, entity.verbLangMapUid)
        _stmt.setLong(2, entity.objectLangMapUid)
        _stmt.setLong(3, entity.languageLangMapUid)
        _stmt.setLong(4, entity.languageVariantLangMapUid)
        _stmt.setString(5, entity.valueLangMap)
        _stmt.setInt(6, entity.statementLangMapMasterCsn)
        _stmt.setInt(7, entity.statementLangMapLocalCsn)
        _stmt.setInt(8, entity.statementLangMapLcb)
        _stmt.setLong(9, entity.statementLangMapLct)
        _stmt.setLong(10, entity.statementLangMapUid)
        // executeUpdate returns the affected row count, so a result of 0 means no row was changed.
        _result += _stmt.executeUpdate()
        return _result
    }
}
