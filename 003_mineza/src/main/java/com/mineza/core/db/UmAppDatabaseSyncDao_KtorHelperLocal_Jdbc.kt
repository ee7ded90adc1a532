package com.mineza.core.db

import com.mineza.door.DoorDatabase

/**
 * Local JDBC implementation of the sync DAO helper queries.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
	private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {

	/**
	 * Returns HolidayCalendar rows this node changed that destClientId has not yet acknowledged,
	 * in batches of at most limit rows. The result can be shorter than limit even when more rows
	 * are pending, because the outer filter runs after LIMIT.
	 */
	override suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.HolidayCalendar> {
		var _retVal: List<com.mineza.lib.db.entities.HolidayCalendar> = listOf()
		// Inner query: keep rows whose last changer is this node's SyncNode.nodeClientId and whose
		// local seq num is above the tracker csn for destClientId. COALESCE turns "no tracker row"
		// into 0, so any row with a seq num above 0 passes. Example: tracker csn 3 with a local
		// seq num of 4 is sent, while 3 is not. Outer query: when clientId is 0 the whole filter
		// is skipped. Otherwise a row must be above the highest csn that clientId marked rx, and
		// must not have been last changed by clientId itself.
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar" +
				" WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE(" +
				"(SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?) AS HolidayCalendar" +
				" WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT " +
				"\nMAX(csn) FROM HolidayCalendar_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHolidayCalendar.umCalendarUid " +
				"\nAND rx), 0) " +
				"\nAND umCalendarLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			// Bind order must follow placeholder order in the SQL: destClientId, limit, then
			// clientId three times. Reordering the SQL without reordering these calls silently
			// binds the wrong values, since all are ints.
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.HolidayCalendar>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.HolidayCalendar().apply {
					// SQL NULL reads back as 0 from getLong and getInt and as false from
					// getBoolean, so a null column cannot be told apart from a stored zero here.
					// getString returns null.
					this.umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
					this.umCalendarName = _resultSetToClose.getString("umCalendarName")
					this.umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
					this.umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
					this.umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
					this.umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
					this.umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
				})
			}
			// _retVal is only replaced once every row has been read, so a partial list is never
			// returned.
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			// Callers see a RuntimeException wrapping the SQLException, not the checked
			// SQLException itself.
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			// Each resource is null-checked because openConnection, prepareStatement or
			// executeQuery may throw before later ones are assigned. They are closed in reverse
			// order of opening: result set, then statement, then connection.
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

	/**
	 * Master-side variant with no LIMIT and no SyncNode filter: every Holiday passing the clientId
	 * filter is returned in one list, so result size is bounded only by the table.
	 */
	override suspend fun _findMasterUnsentHoliday(clientId: Int): List<com.mineza.lib.db.entities.Holiday> {
		var _retVal: List<com.mineza.lib.db.entities.Holiday> = listOf()
		// Same outer filter as the local queries: passing clientId 0 returns every Holiday row.
		val _stmt = "SELECT * FROM (SELECT * FROM Holiday) AS Holiday" +
				" WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM Holiday_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHoliday.holUid " +
				"\nAND rx), 0) " +
				"\nAND holLastModBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			// All three placeholders take clientId: the 0 check, the tracker lookup and the
			// last-modified-by exclusion.
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.Holiday().apply {
					this.holUid = _resultSetToClose.getLong("holUid")
					this.holMasterCsn = _resultSetToClose.getLong("holMasterCsn")
					this.holLocalCsn = _resultSetToClose.getLong("holLocalCsn")
					this.holLastModBy = _resultSetToClose.getInt("holLastModBy")
					this.holActive = _resultSetToClose.getBoolean("holActive")
					this.holHolidayCalendarUid = _resultSetToClose.getLong("holHolidayCalendarUid")
					this.holStartTime = _resultSetToClose.getLong("holStartTime")
					this.holEndTime = _resultSetToClose.getLong("holEndTime")
					this.holName = _resultSetToClose.getString("holName")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

	/**
	 * Holiday counterpart of _findLocalUnsentHolidayCalendar, keyed on holUid, holLocalCsn and
	 * holLastModBy, with the same placeholder order.
	 */
	override suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Holiday> {
		var _retVal: List<com.mineza.lib.db.entities.Holiday> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM Holiday ) AS Holiday" +
				" WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE(" +
				"(SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?) AS Holiday" +
				" WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM Holiday_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nHoliday.holUid " +
				"\nAND rx), 0) " +
				"\nAND holLastModBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.Holiday().apply {
					this.holUid = _resultSetToClose.getLong("holUid")
					this.holMasterCsn = _resultSetToClose.getLong("holMasterCsn")
					this.holLocalCsn = _resultSetToClose.getLong("holLocalCsn")
					this.holLastModBy = _resultSetToClose.getInt("holLastModBy")
					this.holActive = _resultSetToClose.getBoolean("holActive")
					this.holHolidayCalendarUid = _resultSetToClose.getLong("holHolidayCalendarUid")
					this.holStartTime = _resultSetToClose.getLong("holStartTime")
					this.holEndTime = _resultSetToClose.getLong("holEndTime")
					this.holName = _resultSetToClose.getString("holName")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

	/**
	 * Returns every ScheduledCheck that clientId has not marked rx at its current
	 * scheduledCheckLocalCsn, excluding rows clientId last changed. A clientId of 0 returns all
	 * rows.
	 */
	override suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck> {
		var _retVal: List<com.mineza.lib.db.entities.ScheduledCheck> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM ScheduledCheck) AS ScheduledCheck" +
				" WHERE (( ? = 0 OR scheduledCheckLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM ScheduledCheck_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nScheduledCheck.scheduledCheckUid " +
				"\nAND rx), 0) " +
				"\nAND scheduledCheckLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.ScheduledCheck>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.ScheduledCheck().apply {
					this.scheduledCheckUid = _resultSetToClose.getLong("scheduledCheckUid")
					this.checkTime = _resultSetToClose.getLong("checkTime")
					this.checkType = _resultSetToClose.getInt("checkType")
					this.checkUuid = _resultSetToClose.getString("checkUuid")
					this.checkParameters = _resultSetToClose.getString("checkParameters")
					this.scClazzLogUid = _resultSetToClose.getLong("scClazzLogUid")
					this.scheduledCheckMasterCsn = _resultSetToClose.getLong("scheduledCheckMasterCsn")
					this.scheduledCheckLocalCsn = _resultSetToClose.getLong("scheduledCheckLocalCsn")
					this.scheduledCheckLastChangedBy = _resultSetToClose.getInt("scheduledCheckLastChangedBy")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

	/**
	 * ScheduledCheck counterpart of the local unsent queries. LIMIT applies before the clientId
	 * filter, so a full batch is not guaranteed.
	 */
	override suspend fun _findLocalUnsentScheduledCheck(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck> {
		var _retVal: List<com.mineza.lib.db.entities.ScheduledCheck> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck" +
				" WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE(" +
				"(SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?) AS ScheduledCheck" +
				" WHERE (( ? = 0 OR scheduledCheckLocalCsn > COALESCE((SELECT " +
				"\nMAX(csn) FROM ScheduledCheck_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nScheduledCheck.scheduledCheckUid " +
				"\nAND rx), 0) " +
				"\nAND scheduledCheckLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, destClientId)
			_stmtToClose.setInt(2, limit)
			_stmtToClose.setInt(3, clientId)
			_stmtToClose.setInt(4, clientId)
			_stmtToClose.setInt(5, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.ScheduledCheck>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.ScheduledCheck().apply {
					this.scheduledCheckUid = _resultSetToClose.getLong("scheduledCheckUid")
					this.checkTime = _resultSetToClose.getLong("checkTime")
					this.checkType = _resultSetToClose.getInt("checkType")
					this.checkUuid = _resultSetToClose.getString("checkUuid")
					this.checkParameters = _resultSetToClose.getString("checkParameters")
					this.scClazzLogUid = _resultSetToClose.getLong("scClazzLogUid")
					this.scheduledCheckMasterCsn = _resultSetToClose.getLong("scheduledCheckMasterCsn")
					this.scheduledCheckLocalCsn = _resultSetToClose.getLong("scheduledCheckLocalCsn")
					this.scheduledCheckLastChangedBy = _resultSetToClose.getInt("scheduledCheckLastChangedBy")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

	/**
	 * Master-side AuditLog query. It uses auditLogLocalChangeSeqNum against AuditLog_trk and
	 * excludes rows whose auditLogLastChangedBy equals clientId, unless clientId is 0.
	 */
	override suspend fun _findMasterUnsentAuditLog(clientId: Int): List<com.mineza.lib.db.entities.AuditLog> {
		var _retVal: List<com.mineza.lib.db.entities.AuditLog> = listOf()
		val _stmt = "SELECT * FROM (SELECT * FROM AuditLog) AS AuditLog" +
				" WHERE (( ? = 0 OR auditLogLocalChangeSeqNum > COALESCE((SELECT " +
				"\nMAX(csn) FROM AuditLog_trk  " +
				"\nWHERE  clientId = ? " +
				"\nAND epk = " +
				"\nAuditLog.auditLogUid " +
				"\nAND rx), 0) " +
				"\nAND auditLogLastChangedBy != ?))"
		var _conToClose: java.sql.Connection? = null
		var _stmtToClose: java.sql.PreparedStatement? = null
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			_conToClose = _db.openConnection()
			_stmtToClose = _conToClose.prepareStatement(_stmt)
			_stmtToClose.setInt(1, clientId)
			_stmtToClose.setInt(2, clientId)
			_stmtToClose.setInt(3, clientId)
			_resultSetToClose = _stmtToClose.executeQuery()
			val _result = mutableListOf<com.mineza.lib.db.entities.AuditLog>()
			while(_resultSetToClose.next()) {
				_result.add(com.mineza.lib.db.entities.AuditLog().apply {
					this.auditLogUid = _resultSetToClose.getLong("auditLogUid")
					this.auditLogMasterChangeSeqNum = _resultSetToClose.getLong("auditLogMasterChangeSeqNum")
					this.auditLogLocalChangeSeqNum = _resultSetToClose.getLong("auditLogLocalChangeSeqNum")
					this.auditLogLastChangedBy = _resultSetToClose.getInt("auditLogLastChangedBy")
					this.auditLogActorPersonUid = _resultSetToClose.getLong("auditLogActorPersonUid")
					this.auditLogTableUid = _resultSetToClose.getInt("auditLogTableUid")
					this.auditLogEntityUid = _resultSetToClose.getLong("auditLogEntityUid")
					this.auditLogDate = _resultSetToClose.getLong("auditLogDate")
					this.notes = _resultSetToClose.getString("notes")
				})
			}
			_retVal = _result
		}catch(_sqlException: java.sql.SQLException) {
			_sqlException.printStackTrace()
			throw RuntimeException(_sqlException)
		}finally{
			if(_resultSetToClose != null) {
				_resultSetToClose.close()
			}
			if(_stmtToClose != null) {
				_stmtToClose.close()
			}
			if(_conToClose != null) {
				_conToClose.close()
			}
		}
		return _retVal
	}

}
