/*
 * Builds one PersonWithResult from the current row. Person and attempt columns are copied straight
 * across, and then ten result columns are read. A ContentResult is attached only when at least one
 * of those ten is not SQL NULL. All reads go through the result set captured at construction.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContentResult
import com.mineza.serializers.clazz.PersonWithResult
import java.sql.ResultSet

internal class PersonResultRowMapper(
	val _rs: ResultSet,
): (ResultSet) -> PersonWithResult {

	override fun invoke(p1: ResultSet): PersonWithResult {
		val _result0 = PersonWithResult()
		// The JDBC primitive getters return 0 for SQL NULL, so these person fields cannot tell a
		// NULL column from a real zero; getString returns null instead.
		val _utilReadResult0 = _rs.getLong("personUid")
		_result0.personUid = _utilReadResult0
		val _utilReadResult1 = _rs.getString("firstNames")
		_result0.firstNames = _utilReadResult1
		val _utilReadResult2 = _rs.getString("lastName")
		_result0.lastName = _utilReadResult2
		val _utilReadResult3 = _rs.getInt("attempts")
		_result0.attempts = _utilReadResult3
		val _utilReadResult4 = _rs.getLong("startDate")
		_result0.startDate = _utilReadResult4
		val _utilReadResult5 = _rs.getLong("endDate")
		_result0.endDate = _utilReadResult5
		val _utilReadResult6 = _rs.getLong("duration")
		_result0.duration = _utilReadResult6
		val _utilReadResult7 = _rs.getString("latestPrivateComment")
		_result0.latestPrivateComment = _utilReadResult7
		val _utilReadResult8 = _rs.getInt("fileSubmissionStatus")
		_result0.fileSubmissionStatus = _utilReadResult8
		// The wasNull check must follow each getter directly, because it reports only on the
		// column read most recently.
		var _isNull: Int = 0
		val _utilReadResult9 = _rs.getInt("resultScore")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult10 = _rs.getInt("resultMax")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult11 = _rs.getFloat("resultScaled")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult12 = _rs.getInt("resultWeight")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult13 = _rs.getBoolean("contentComplete")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult14 = _rs.getInt("progress")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		// The success column is read as a byte; like the other primitive getters it yields 0 on
		// NULL, and the wasNull check after it still counts toward the ten.
		val _utilReadResult15 = _rs.getByte("success")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult16 = _rs.getInt("penalty")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult17 = _rs.getInt("totalContent")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		val _utilReadResult18 = _rs.getInt("totalCompletedContent")
		if(_rs.wasNull()) {
			_isNull = _isNull + 1
		}
		// All ten result columns null means there is no joined result
		if(_isNull != 10) {
			// For example, if progress is 40 and the other nine result columns are NULL, _isNull
			// ends at 9 and a ContentResult is still built: progress is 40, the NULL numeric
			// columns are stored as 0 or 0.0, and contentComplete is false.
			val _subEntity0 = ContentResult()
			_subEntity0.resultScore = _utilReadResult9
			_subEntity0.resultMax = _utilReadResult10
			_subEntity0.resultScaled = _utilReadResult11
			_subEntity0.resultWeight = _utilReadResult12
			_subEntity0.contentComplete = _utilReadResult13
			_subEntity0.progress = _utilReadResult14
			_subEntity0.success = _utilReadResult15
			_subEntity0.penalty = _utilReadResult16
			_subEntity0.totalContent = _utilReadResult17
			_subEntity0.totalCompletedContent = _utilReadResult18
			_result0.result = _subEntity0
		}
		// When all ten result columns are NULL, result keeps whatever value the PersonWithResult
		// constructor gave it.
		return _result0
	}
}
