/*
 * Performs a blocking update of one CustomField row and returns how many rows changed. It binds
 * the same sixteen parameters in the same order as the async and list updates, with the fifteen
 * data columns first and the uid at index 16. It then runs executeUpdate on the calling thread.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomField

import java.sql.PreparedStatement

/**
 * Binds the fields of [entity] to the update statement and returns the number of updated rows.
 */
class UpdateStatement (private val entity: CustomField
        ) : (PreparedStatement)->Int {
        /**
         * The prepared SQL must have sixteen placeholders in this order; otherwise binding throws
         * or values land in the wrong columns.
         */
        override fun invoke(_stmt: PreparedStatement): Int {
            
            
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
                     
            // A result of 0 means no row matched the uid; the count is passed back unchanged.
            return _stmt.executeUpdate()
                      
        }
    }
