/*
 * Binds fourteen positional parameters for a person-list query, runs it asynchronously and maps
 * the rows to PersonListItem objects. Several values fill two placeholders each, and the uid list
 * is bound as one JDBC BIGINT array.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapSingleRow
import com.mineza.dblib.sql.JdbcArrayFactory
import com.mineza.dblib.ext.jdbc.executeQueryAsync
import com.mineza.serializers.clazz.PersonListItem
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonListQuery(
			private val personUid: Long,
			private val startTime: Long,
			private val endTime: Long,
			private val cutoffTime: Long,
			private val personUids: List<Long>,
			private val searchText: String,
			private val status: Int,
			private val permission: Int,
			private val sortBy: Int) {

    suspend operator fun invoke(_stmt: PreparedStatement): List<PersonListItem> {
		// The placeholder order must match the SQL text: startTime fills 2 and 3, endTime fills 4
		// and 7, and cutoffTime fills 5 and 6.
		_stmt.setLong(1,personUid)
		_stmt.setLong(2,startTime)
		_stmt.setLong(3,startTime)
		_stmt.setLong(4,endTime)
		_stmt.setLong(5,cutoffTime)
		_stmt.setLong(6,cutoffTime)
		_stmt.setLong(7,endTime)
		 // The array is built on the statement's own connection so that it can be bound to
		 // placeholder 8.
		 val _arrayObj = JdbcArrayFactory.createArray(_stmt.connection,
            "BIGINT", personUids.toTypedArray())
		
		_stmt.setArray(8, _arrayObj)
		_stmt.setString(9,searchText)
		_stmt.setString(10,searchText)
		_stmt.setInt(11,status)
		_stmt.setInt(12,status)
		_stmt.setInt(13,permission)
		_stmt.setInt(14,sortBy)
		val _result = _stmt.executeQueryAsync()
		// PersonListRowMapper returns the whole list, so one mapSingleRow call yields every item.
		val _retVal = _result.mapSingleRow(PersonListRowMapper)
		return _retVal
	}
}
