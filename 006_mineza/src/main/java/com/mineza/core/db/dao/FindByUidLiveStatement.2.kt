/*
 * Looks up one CustomField row by its uid and hands it back through a shared reference instead of
 * a return value. The caller supplies a Ref.ObjectRef, lets invoke bind the uid and run the query
 * asynchronously, and then reads the reference's element. The first row's columns are copied into
 * a new CustomField. When the query returns no rows, the reference keeps whatever the caller put
 * in it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CustomField

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * Binds the uid to the query and reads the first matching row, if any, into [liveResult].
 */
class FindByUidLiveStatement (private val uid: Long,
        private val liveResult: Ref.ObjectRef<CustomField?>
    ) : suspend (PreparedStatement)->Unit {
        /**
         * The prepared query must have one placeholder, at index 1, which takes the uid.
         */
        override suspend fun invoke(_stmt: PreparedStatement) {
            _stmt.setLong(1, uid)
            // next() is called once, so only the first matching row is read and any further rows
            // are ignored; an empty result leaves liveResult untouched.
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                if(_resultSet.next()) {
                    // Columns are read by name, so their order in the SELECT does not matter, but
                    // every name must be present in the result or JDBC throws an SQLException.
                    val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
                    val tmp_customFieldName = _resultSet.getString("customFieldName")
                    val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                    // For SQL NULL, JDBC's getInt, getLong and getBoolean return 0 or false, so a
                    // NULL numeric column arrives here as 0 rather than null, while getString
                    // gives null.
                    val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                    val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
                     val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
                    val tmp_actionOnClick = _resultSet.getString("actionOnClick")
                    val tmp_customFieldType = _resultSet.getInt("customFieldType")
                    val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
                    val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
                    val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                    val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
                    val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
                    val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
                    val tmp_customFieldLct = _resultSet.getLong("customFieldLct")
                    
                    val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
                                 
                    // The values are read into locals first and then copied onto an entity built
                    // with the no-argument constructor.
                    val _entity = CustomField()
                    _entity.customFieldUid = tmp_customFieldUid
                    _entity.customFieldName = tmp_customFieldName
                    _entity.customFieldNameAlt = tmp_customFieldNameAlt
                    _entity.customFieldLabelMessageID = tmp_customFieldLabelMessageID
                    _entity.customFieldIcon = tmp_customFieldIcon
                    _entity.customFieldIconId = tmp_customFieldIconId
                    _entity.actionOnClick = tmp_actionOnClick
                    _entity.customFieldType = tmp_customFieldType
                    _entity.customFieldEntityType = tmp_customFieldEntityType
                    _entity.customFieldActive = tmp_customFieldActive
                    _entity.customFieldDefaultValue = tmp_customFieldDefaultValue
                    _entity.customFieldMCSN = tmp_customFieldMCSN
                    _entity.customFieldLCSN = tmp_customFieldLCSN
                    _entity.customFieldLCB = tmp_customFieldLCB
                    _entity.customFieldLct = tmp_customFieldLct
                    _entity.customFieldInputType = tmp_customFieldInputType
                                 
                    // The ref is the only output, since invoke returns Unit.
                    liveResult.element = _entity
                        
                                        
                }
            }
        }
    }
