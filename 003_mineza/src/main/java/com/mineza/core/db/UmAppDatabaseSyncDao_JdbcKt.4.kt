/*
 * Reads and writes attendance records, their per-client tracking rows and schedules over plain
 * JDBC, so local changes can be exchanged with other clients. Two insertion adapters build REPLACE
 * statements and bind entity fields by position; the write methods pass a whole list and a newly
 * opened connection to an adapter, then report the changed table to the database. Each read method
 * opens its own connection, binds parameters, maps every row by column name into a new entity, and
 * closes result set, statement and connection in a finally block. SQL failures are printed and
 * rethrown wrapped in RuntimeException. Each query's SQL appears twice, in its @Query annotation
 * and again in prepareStatement with named parameters turned into ?, so both copies must change
 * together.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
import com.mineza.lib.db.entities.Schedule

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync DAO; every method reaches the database only through the
 * DoorDatabase passed in, which supplies connections and receives table-change reports.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNUSED_ANONYMOUS_PARAMETER", "ClassName",
        "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "ArrayInDataClass",
        "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName", "RedundantExplicitType",
        "LocalVariableName")
class UmAppDatabaseSyncDao_JdbcKt(
	private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
	/**
	 * Upsert adapter for ClazzLogAttendanceRecord, used by _replaceClazzLogAttendanceRecord; a row
	 * with an existing uid is replaced whole rather than merged.
	 */
	private val _insertAdapterClazzLogAttendanceRecord_upsert:
			EntityInsertionAdapter<ClazzLogAttendanceRecord> = object :
			EntityInsertionAdapter<ClazzLogAttendanceRecord>(_db) {
		// The SQL is the same whatever returnsId is.
		override fun makeSql(returnsId: Boolean): String =
				"REPLACE INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, " +
				"clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordClazzMemberUid, " +
				"attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, " +
				"clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)"

		// The indices 1 to 7 must follow the column order in makeSql; adding or reordering a
		// column means renumbering every setter below.
		override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
				entity: ClazzLogAttendanceRecord) {
			stmt.setLong(1, entity.clazzLogAttendanceRecordUid)
			stmt.setLong(2, entity.clazzLogAttendanceRecordClazzLogUid)
			stmt.setLong(3, entity.clazzLogAttendanceRecordClazzMemberUid)
			stmt.setInt(4, entity.attendanceStatus)
			stmt.setLong(5, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
			stmt.setLong(6, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
			stmt.setInt(7, entity.clazzLogAttendanceRecordLastChangedBy)
		}
	}

	/**
	 * Upsert adapter for the tracking rows, which record per destination client (clientId) the
	 * change sequence number (csn) already handled for one attendance record (epk); the conflict
	 * clause keys on the pair (epk, clientId).
	 */
	private val _insertAdapterClazzLogAttendanceRecord_trk_upsert427522181:
			EntityInsertionAdapter<ClazzLogAttendanceRecord_trk> = object :
			EntityInsertionAdapter<ClazzLogAttendanceRecord_trk>(_db) {
		// On a clash of (epk, clientId) only csn is overwritten, so rx and ch keep their stored
		// values.
		override fun makeSql(returnsId: Boolean): String =
				"REPLACE INTO ClazzLogAttendanceRecord_trk (epk, clientId, csn, rx, ch) " +
				"VALUES (?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
				entity: ClazzLogAttendanceRecord_trk) {
			// epk holds an attendance record uid; _findLocalUnsentClazzLogAttendanceRecord matches
			// it against clazzLogAttendanceRecordUid.
			stmt.setLong(1, entity.epk)
			stmt.setInt(2, entity.clientId)
			stmt.setLong(3, entity.csn)
			stmt.setBoolean(4, entity.rx)
			stmt.setBoolean(5, entity.ch)
		}
	}

	/**
	 * Returns up to limit attendance records last changed by this node whose local change number
	 * is above the csn tracked for destClientId. Example: a record with local number 7 and a
	 * tracking row csn 5 is returned; once csn is raised to 7 it is not. With no tracking row
	 * COALESCE gives 0, so any record with a local number above 0 is returned.
	 */
	@Query("SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) AS ClazzLogAttendanceRecord " +
			"WHERE clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode) " +
			"AND (ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > " +
			"COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = " +
			"ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = :destClientId), 0)) " +
			"LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int, limit: Int):
			List<ClazzLogAttendanceRecord> {
		val _result = mutableListOf<ClazzLogAttendanceRecord>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			// A new connection is opened for every call and closed in the finally block below.
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) " +
					"AS ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordLastChangedBy = " +
					"(SELECT nodeClientId FROM SyncNode) AND " +
					"(ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > " +
					"COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = " +
					"ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = ?), 0)) " +
					"LIMIT ?")
			// Binding order follows the placeholders: destClientId for the tracking lookup, then
			// limit.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_resultSet = _stmt.executeQuery()
			// Columns are read by name, so the SELECT * column order does not matter, but each
			// name must exist in the table.
			while(_resultSet.next()) {
				val _tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
				val _tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
				val _tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
				val _tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
				val _tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
				val _tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
				val _tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
				val _entity = ClazzLogAttendanceRecord().apply {
					clazzLogAttendanceRecordUid = _tmp_clazzLogAttendanceRecordUid
					clazzLogAttendanceRecordClazzLogUid = _tmp_clazzLogAttendanceRecordClazzLogUid
					clazzLogAttendanceRecordClazzMemberUid = _tmp_clazzLogAttendanceRecordClazzMemberUid
					attendanceStatus = _tmp_attendanceStatus
					clazzLogAttendanceRecordMasterChangeSeqNum = _tmp_clazzLogAttendanceRecordMasterChangeSeqNum
					clazzLogAttendanceRecordLocalChangeSeqNum = _tmp_clazzLogAttendanceRecordLocalChangeSeqNum
					clazzLogAttendanceRecordLastChangedBy = _tmp_clazzLogAttendanceRecordLastChangedBy
				}
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			// The stack trace is printed here, then the SQLException is rethrown unchecked, so
			// callers receive a RuntimeException whose cause is the original exception.
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			// Closed in reverse order of opening; each may still be null if an earlier step threw,
			// hence the safe calls.
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		// An empty list means nothing matched; errors never reach here because they are rethrown.
		return _result
	}

	/**
	 * Writes all given attendance records with replace semantics, then reports the table as
	 * changed.
	 */
	@Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
	public override suspend fun _replaceClazzLogAttendanceRecord(entities:
			List<ClazzLogAttendanceRecord>) {
		// The adapter writes the whole list on the connection opened here.
		_insertAdapterClazzLogAttendanceRecord_upsert.insertList(entities, _db.openConnection())
		// The change report comes after the write so that whatever the database does on change
		// sees the new rows.
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
	}

	@Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
	@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	public override suspend fun _replaceClazzLogAttendanceRecord_trk(trkEntities:
			List<ClazzLogAttendanceRecord_trk>) {
		// Uses the (epk, clientId) keyed adapter, so recording a new csn for an existing pair
		// updates that row.
		_insertAdapterClazzLogAttendanceRecord_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		// Reports only ClazzLogAttendanceRecord_trk as changed, not the attendance table.
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord_trk"))
	}

	/**
	 * Finds which devices must be told about changed attendance records. ChangeLog entries with
	 * table id 15 are joined to their record, then to the member and person the record belongs to.
	 * A person qualifies if they are admin, are that same person, or hold a role through a group
	 * whose entity matches under table ids 9, 6 or 164 and whose rolePermissions has bit 2048 set.
	 * Every device session of a qualifying person yields one row.
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM \n            ChangeLog\n            JOIN ClazzLogAttendanceRecord ON ChangeLog.chTableId = 15 AND ChangeLog.chEntityPk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
	public override fun _findClazzLogAttendanceRecordNotifyOnUpdate_0():
			List<UpdateNotificationSummary> {
		val _result = mutableListOf<UpdateNotificationSummary>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			_con = _db.openConnection()
			// DISTINCT collapses repeated changes and repeated role paths, so each device appears
			// at most once; tableId is always the constant 15 that also filters ChangeLog.
			_stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 " +
					"AS tableId FROM \n            ChangeLog\n            JOIN ClazzLogAttendanceRecord ON ChangeLog.chTableId = 15 AND ChangeLog.chEntityPk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid\n            " +
					"JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             " +
					"0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            " +
					"((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            " +
					"(EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            " +
					"(EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            " +
					"(EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                " +
					"SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            " +
					"))\n            ) \n            AND (Role.rolePermissions & \n         " +
					"2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				// deviceId and tableId are the aliases set in the SELECT, not table column names.
				val _tmp_deviceId = _resultSet.getInt("deviceId")
				val _tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary().apply {
					deviceId = _tmp_deviceId
					tableId = _tmp_tableId
				}
				// The summaries carry only device and table, not which records changed.
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Lists schedules that the device clientId may receive: each schedule is joined to its clazz,
	 * then to persons who are admin or hold a role on that clazz (table id 6) or its school (table
	 * id 164) with bit 1 of rolePermissions set, then to those persons' device sessions filtered
	 * by clientId. A schedule reachable by several role paths or sessions may appear more than
	 * once, as there is no DISTINCT.
	 */
	@Query("\n        SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId")
	@Repository(methodType = 2)
	@Throws(SQLException::class)
	override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
		val _result = mutableListOf<Schedule>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            " +
					"SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = " +
					"6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         " +
					"1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
			// clientId is compared with DeviceSession.dsDeviceId, the only parameter of this
			// query.
			_stmt.setInt(1, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _tmp_scheduleUid = _resultSet.getLong("scheduleUid")
				// The column name sceduleStartTime is read exactly as spelled; it must match the
				// table column.
				val _tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
				val _tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
				val _tmp_scheduleDay = _resultSet.getInt("scheduleDay")
				val _tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
				val _tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
				val _tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
				val _tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
				val _tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
				val _tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
				val _tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
				// scheduleActive is read as a boolean, so the stored value goes through the
				// driver's boolean conversion.
				val _tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
				val _entity = Schedule().apply {
					scheduleUid = _tmp_scheduleUid
					sceduleStartTime = _tmp_sceduleStartTime
					scheduleEndTime = _tmp_scheduleEndTime
					scheduleDay = _tmp_scheduleDay
					scheduleMonth = _tmp_scheduleMonth
					scheduleFrequency = _tmp_scheduleFrequency
					umCalendarUid = _tmp_umCalendarUid
					scheduleClazzUid = _tmp_scheduleClazzUid
					scheduleMasterChangeSeqNum = _tmp_scheduleMasterChangeSeqNum
					scheduleLocalChangeSeqNum = _tmp_scheduleLocalChangeSeqNum
					scheduleLastChangedBy = _tmp_scheduleLastChangedBy
					scheduleActive = _tmp_scheduleActive
				}
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		// Empty when the device has no session or no qualifying person; SQL errors are rethrown as
		// RuntimeException.
		return _result
	}
}
