/*
 * Binds a person uid and a page size and offset to a prepared query, runs it asynchronously, and
 * maps the rows to PersonPasskey objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.PersonPasskey

import java.sql.PreparedStatement

private suspend fun loadPasskeyRows(
	_stmt: PreparedStatement,
	uid: Long,
	limit: Int,
	offset: Int,
): List<PersonPasskey> {
	// Bind order must match the statement's placeholders: uid first, then limit, then offset.
	_stmt.setLong(1, uid)
	_stmt.setInt(2, limit)
	_stmt.setInt(3, offset)
	val _result = _stmt.executeQueryAsyncKmp()
	return _result.useResults { _result.passkeyRowsMapper()() }
}
