/*
 * Counts people for the same filter as PersonListQuery. It binds the first twelve placeholders in
 * the same order but leaves out permission and sortBy, then reads one Int through
 * PersonCountRowMapper.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapSingleRow
import com.mineza.dblib.sql.JdbcArrayFactory
import com.mineza.dblib.ext.jdbc.executeQueryAsync
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonUidsCountQuery(
			private val personUid: Long,
			private val startTime: Long,
			private val endTime: Long,
			private val cutoffTime: Long,
			private val personUids: List<Long>,
			private val searchText: String,
			private val status: Int) {

    suspend operator fun invoke(_stmt: PreparedStatement): Int {
		// The placeholder positions must stay in step with PersonListQuery's, because both bind
		// the same filter values in the same order.
		_stmt.setLong(1,personUid)
		_stmt.setLong(2,startTime)
		_stmt.setLong(3,startTime)
		_stmt.setLong(4,endTime)
		_stmt.setLong(5,cutoffTime)
		_stmt.setLong(6,cutoffTime)
		_stmt.setLong(7,endTime)
		 val _arrayObj = JdbcArrayFactory.createArray(_stmt.connection,
            "BIGINT", personUids.toTypedArray())
		
		_stmt.setArray(8, _arrayObj)
		_stmt.setString(9,searchText)
		_stmt.setString(10,searchText)
		_stmt.setInt(11,status)
		_stmt.setInt(12,status)
		val _result = _stmt.executeQueryAsync()
		val _retVal = _result.mapSingleRow(PersonCountRowMapper)
		return _retVal
	}
}
