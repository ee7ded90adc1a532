/*
 * Writes changed CustomFieldValueOption rows back to the database through one shared UPDATE
 * statement, for either a single entity (suspending) or a whole list (blocking). Both functions
 * bind the same ten parameters in the same order, taking the entity's fields first and its uid
 * last as the WHERE key. updateAsync reports how many rows changed, while updateList runs every
 * row on one connection and commits once after the loop.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.CustomFieldValueOption

// Parameters are bound in column order, with the primary key last for the WHERE clause
private const val _updateSql = "UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ?, customFieldValueLct = ? WHERE customFieldValueOptionUid = ?"

/**
 * The count is summed inside the statement block and returned after it; it is 0 when no row has
 * the entity's uid.
 */
suspend fun updateAsync(_db: DoorDatabase, entity: CustomFieldValueOption): Int {
var _result = 0
_db.prepareAndUseStatementAsync(_updateSql) {
      _stmt ->

_stmt.setString(1, entity.customFieldValueOptionName)
_stmt.setLong(2, entity.customFieldValueOptionFieldUid)
_stmt.setString(3, entity.customFieldValueOptionIcon)
_stmt.setInt(4, entity.customFieldValueOptionMessageId)
_stmt.setBoolean(5, entity.customFieldValueOptionActive)
_stmt.setLong(6, entity.customFieldValueOptionMCSN)
_stmt.setLong(7, entity.customFieldValueOptionLCSN)
_stmt.setInt(8, entity.customFieldValueOptionLCB)
_stmt.setLong(9, entity.customFieldValueLct)
// A uid that matches no row makes the update change nothing rather than fail.
_stmt.setLong(10, entity.customFieldValueOptionUid)
_result += _stmt.executeUpdateAsyncKmp()
 }
return _result
}

fun updateList(_db: DoorDatabase, entityList: List<CustomFieldValueOption>) {
_db.prepareAndUseStatement(_updateSql) {
      _stmt ->

_stmt.connection.autoCommit = false
for(_entity in entityList){
_stmt.setString(1, _entity.customFieldValueOptionName)
_stmt.setLong(2, _entity.customFieldValueOptionFieldUid)
_stmt.setString(3, _entity.customFieldValueOptionIcon)
_stmt.setInt(4, _entity.customFieldValueOptionMessageId)
_stmt.setBoolean(5, _entity.customFieldValueOptionActive)
_stmt.setLong(6, _entity.customFieldValueOptionMCSN)
_stmt.setLong(7, _entity.customFieldValueOptionLCSN)
_stmt.setInt(8, _entity.customFieldValueOptionLCB)
_stmt.setLong(9, _entity.customFieldValueLct)
_stmt.setLong(10, _entity.customFieldValueOptionUid)
// The prepared statement is reused for every entity by overwriting its parameters, and each row's
// update count is discarded.
_stmt.executeUpdate()
 }
_stmt.connection.commit()
 }
}
