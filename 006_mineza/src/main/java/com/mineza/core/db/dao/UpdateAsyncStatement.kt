/*
 * Writes one CustomField's columns back to the database as an asynchronous update and counts the
 * rows it changed. invoke binds all sixteen placeholders from the entity, executes the update, and
 * adds the affected row count to a Ref.IntRef owned by the caller, who reads it after the suspend
 * call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.CustomField

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * Binds the fields of [entity] to the update statement and adds the number of updated rows to
 * [result].
 */
class UpdateAsyncStatement (private val entity: CustomField,
        private val result: Ref.IntRef
    ) : suspend (PreparedStatement)->Unit {
        /**
         * Indexes 1 to 15 take the data columns in a fixed order and index 16 takes the uid, so
         * the SQL's placeholders must follow that same order, with the uid last.
         */
        override suspend fun invoke(_stmt: PreparedStatement) {
            
            
            _stmt.setString(1, entity.customFieldName)
                     
            _stmt.setString(2, entity.customFieldNameAlt)
                     
            _stmt.setInt(3, entity.customFieldLabelMessageID)
                     
            _stmt.setString(4, entity.customFieldIcon)
                     
             _stmt.setInt(5, entity.customFieldIconId)
                         
            _stmt.setString(6, entity.actionOnClick)
                     
            _stmt.setInt(7, entity.customFieldType)
                     
            _stmt.setInt(8, entity.customFieldEntityType)
                     
            _stmt.setBoolean(9, entity.customFieldActive)
                     
            _stmt.setString(10, entity.customFieldDefaultValue)
                     
            _stmt.setLong(11, entity.customFieldMCSN)
                     
            _stmt.setLong(12, entity.customFieldLCSN)
                     
            _stmt.setInt(13, entity.customFieldLCB)
                     
            _stmt.setLong(14, entity.customFieldLct)
                     
            _stmt.setInt(15, entity.customFieldInputType)
                     
                    _stmt.setLong(16, entity.customFieldUid)
                     
            // The count is added, not assigned, so reusing one IntRef across several calls sums
            // them; for example, starting at 2 and updating 1 row leaves 3.
            result.element += _stmt.executeUpdateAsyncKmp()
                    }
    }
