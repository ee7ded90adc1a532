/*
 * Applies one update statement to each CustomField in a list on a single connection and commits
 * all the updates together. The connection is switched to manual commit, then each entity's
 * sixteen values are bound and executed in turn. The commit comes only after the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomField

import java.sql.PreparedStatement

/**
 * Runs the update statement for every entity in [entityList] within a single transaction.
 */
class UpdateListStatement (private val entityList: List<CustomField>
        ) : (PreparedStatement)->Unit {
        override fun invoke(_stmt: PreparedStatement) {
            // With auto-commit off, the per-entity updates wait for the commit at the end instead
            // of each being committed on its own.
            _stmt.connection.autoCommit = false
            // Each pass overwrites all sixteen parameters, so no value from the previous entity
            // carries over.
            entityList.forEach { _entity ->
                
                
                _stmt.setString(1, _entity.customFieldName)
                         
                _stmt.setString(2, _entity.customFieldNameAlt)
                         
                _stmt.setInt(3, _entity.customFieldLabelMessageID)
                         
                _stmt.setString(4, _entity.customFieldIcon)
                         
                 _stmt.setInt(5, _entity.customFieldIconId)
                             
                _stmt.setString(6, _entity.actionOnClick)
                         
                _stmt.setInt(7, _entity.customFieldType)
                         
                _stmt.setInt(8, _entity.customFieldEntityType)
                         
                _stmt.setBoolean(9, _entity.customFieldActive)
                         
                _stmt.setString(10, _entity.customFieldDefaultValue)
                         
                _stmt.setLong(11, _entity.customFieldMCSN)
                         
                _stmt.setLong(12, _entity.customFieldLCSN)
                         
                _stmt.setInt(13, _entity.customFieldLCB)
                         
                _stmt.setLong(14, _entity.customFieldLct)
                         
                _stmt.setInt(15, _entity.customFieldInputType)
                         
                _stmt.setLong(16, _entity.customFieldUid)
                         
                // The row count from each update is discarded.
                _stmt.executeUpdate()
                            }
            // If any executeUpdate throws, this commit is never reached; an empty list still
            // reaches it, with nothing to commit.
            _stmt.connection.commit()
        }
    }
