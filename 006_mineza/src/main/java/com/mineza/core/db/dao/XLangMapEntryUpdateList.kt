/*
 * Updates a list of XLangMapEntry rows by reusing one prepared statement, rebinding its ten
 * parameters and executing it once per entity.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.PreparedStatement

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
/**
 * Updates every entity in the list within a single transaction
 */
private 
class XLangMapEntryUpdateList(private val entityList: List<XLangMapEntry>): (PreparedStatement) -> Unit {
    @Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override fun invoke(_stmt: PreparedStatement) {
        
        // With auto-commit off, each update waits for the commit below instead of being applied on
        // its own.
        _stmt.connection.autoCommit = false
        for(_entity in entityList) {
            _stmt.setLong(1, _entity.verbLangMapUid)
            _stmt.setLong(2, _entity.objectLangMapUid)
            _stmt.setLong(3, _entity.languageLangMapUid)
            _stmt.setLong(4, _entity.languageVariantLangMapUid)
            _stmt.setString(5, _entity.valueLangMap)
            _stmt.setInt(6, _entity.statementLangMapMasterCsn)
            _stmt.setInt(7, _entity.statementLangMapLocalCsn)
            _stmt.setInt(8, _entity.statementLangMapLcb)
            _stmt.setLong(9, _entity.statementLangMapLct)
            _stmt.setLong(10, _entity.statementLangMapUid)
            // Row counts from each execution are discarded, so the caller cannot tell how many
            // rows changed.
            _stmt.executeUpdate()
        }
        // Commits all updates together. An empty list still turns off auto-commit and then commits
        // nothing. If any update throws, this commit is never reached.
        _stmt.connection.commit()
    }
}
