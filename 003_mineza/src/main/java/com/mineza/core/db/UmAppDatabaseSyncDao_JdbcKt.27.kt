/*
 * Reads and writes three sync tables over plain JDBC: ClazzWork, its per-client tracker
 * ClazzWork_trk, and ClazzWorkContentJoin. Two insertion adapters bind entities for bulk upserts.
 * The replace methods hand a list to an adapter on a freshly opened connection and then report the
 * table changed. Each query method opens a connection, prepares SQL that repeats its @Query text,
 * binds arguments, copies every result row column by column into a new entity, and closes
 * everything in finally. The only shared state is the DoorDatabase and the two adapter instances.
 * Raising a tracker row's csn for a client hides every ClazzWork row whose local sequence number
 * is at or below it from later _findLocalUnsentClazzWork calls for that client.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWork_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

/*
 * JDBC-backed queries and upserts for ClazzWork, ClazzWork_trk and ClazzWorkContentJoin.
 */
class UmAppDatabaseSyncDao_JdbcKt(
	private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
	/**
	 * Upsert adapter for ClazzWork. makeSql returns the same REPLACE statement whatever returnsId
	 * is. REPLACE deletes any row that clashes on a unique key before inserting, so an existing
	 * clazzWorkUid is overwritten in full and its fields are not merged.
	 */
	private val _insertAdapterClazzWork_upsert: EntityInsertionAdapter<ClazzWork> =
			object : EntityInsertionAdapter<ClazzWork>(_db) {
		 override fun makeSql(returnsId: Boolean) = "REPLACE INTO ClazzWork (clazzWorkUid, clazzWorkCreatorPersonUid, clazzWorkClazzUid, clazzWorkTitle, clazzWorkCreatedDate, clazzWorkStartDateTime, clazzWorkStartTime, clazzWorkDueTime, clazzWorkDueDateTime, clazzWorkSubmissionType, clazzWorkCommentsEnabled, clazzWorkMaximumScore, clazzWorkInstructions, clazzWorkActive, clazzWorkLocalChangeSeqNum, clazzWorkMasterChangeSeqNum, clazzWorkLastChangedBy) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
		// Parameter indexes 1 to 17 follow the column order in makeSql. A column that is added or
		// moved must be changed in both places, or values land in the wrong columns.
		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWork) {
		stmt.setLong(1, entity.clazzWorkUid)
		stmt.setLong(2, entity.clazzWorkCreatorPersonUid)
		stmt.setLong(3, entity.clazzWorkClazzUid)
		// also returns its non-null receiver, so the elvis branch runs only when the title is null
		// and then binds SQL NULL as VARCHAR. The instructions field at index 13 is handled the
		// same way.
		entity.clazzWorkTitle?.also{
		stmt.setString(4, entity.clazzWorkTitle)
		} ?: stmt.setNull(4, Types.VARCHAR)
		stmt.setLong(5, entity.clazzWorkCreatedDate)
		stmt.setLong(6, entity.clazzWorkStartDateTime)
		stmt.setLong(7, entity.clazzWorkStartTime)
		stmt.setLong(8, entity.clazzWorkDueTime)
		stmt.setLong(9, entity.clazzWorkDueDateTime)
		stmt.setInt(10, entity.clazzWorkSubmissionType)
		stmt.setBoolean(11, entity.clazzWorkCommentsEnabled)
		stmt.setInt(12, entity.clazzWorkMaximumScore)
		entity.clazzWorkInstructions?.also{
		stmt.setString(13, entity.clazzWorkInstructions)
		} ?: stmt.setNull(13, Types.VARCHAR)
		stmt.setBoolean(14, entity.clazzWorkActive)
		stmt.setLong(15, entity.clazzWorkLocalChangeSeqNum)
		stmt.setLong(16, entity.clazzWorkMasterChangeSeqNum)
		stmt.setInt(17, entity.clazzWorkLastChangedBy)
		}
	}

	/**
	 * Tracker adapter keyed on the (epk, clientId) pair. On a clash only csn is overwritten with
	 * the incoming value, and rx and pk of the existing row stay as they were.
	 */
	private val _insertAdapterClazzWork_trk_upsert427522181: EntityInsertionAdapter<ClazzWork_trk> =
			object : EntityInsertionAdapter<ClazzWork_trk>(_db) {
		 // nullif stores a pk of 0 as NULL, so pk 0 is inserted as NULL while pk 12 is stored as
		 // 12.
		 override fun makeSql(returnsId: Boolean) = "INSERT INTO ClazzWork_trk (epk, clientId, csn, rx, pk) VALUES(?, ?, ?, ?, nullif(?, 0)) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"
		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWork_trk) {
		stmt.setLong(1, entity.epk)
		stmt.setInt(2, entity.clientId)
		stmt.setInt(3, entity.csn)
		stmt.setInt(4, entity.rx)
		stmt.setLong(5, entity.pk)
		}
	}

	/**
	 * Returns up to limit ClazzWork rows last changed by this node whose local change sequence
	 * number exceeds the csn tracked for destClientId. For example, local seq 7 with tracker csn 5
	 * is returned, and with csn 7 it is not. With no tracker row, COALESCE yields 0, so any
	 * positive seq qualifies.
	 */
	@Query("SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int): List<ClazzWork> {
		val _result = mutableListOf<ClazzWork>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// The SQL repeats the @Query text with ? in place of :destClientId and :limit, and the
			// bind indexes below depend on that order. If SyncNode has no row, the scalar subquery
			// gives NULL and the equality never holds, so the list comes back empty.
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Columns are read by name, so the column order of SELECT * does not matter.
				// getLong, getInt and getBoolean give 0 or false for SQL NULL, while getString
				// gives null for the two text fields.
				val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
				val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
				val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
				val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
				val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
				val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
				val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
				val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
				val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
				val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
				val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
				val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
				val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
				val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
				val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
				val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
				val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
				val _entity = ClazzWork()
				_entity.clazzWorkUid = tmp_clazzWorkUid
				_entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
				_entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
				_entity.clazzWorkTitle = tmp_clazzWorkTitle
				_entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
				_entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
				_entity.clazzWorkStartTime = tmp_clazzWorkStartTime
				_entity.clazzWorkDueTime = tmp_clazzWorkDueTime
				_entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
				_entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
				_entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
				_entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
				_entity.clazzWorkInstructions = tmp_clazzWorkInstructions
				_entity.clazzWorkActive = tmp_clazzWorkActive
				_entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
				_entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
				_entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
				_result += _entity
			}
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// Resources close in reverse order of opening. Each holder is null-checked because a
			// failure before its assignment leaves it null.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

	/**
	 * Writes the whole list through the upsert adapter on a newly opened connection, then reports
	 * ClazzWork as changed. If insertList throws, handleTableChanged is never reached.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	override suspend fun _replaceClazzWork(entities: List<ClazzWork>) { 
		_insertAdapterClazzWork_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzWork"))
	}

	/**
	 * Same flow for tracker rows. The PgOnConflict clause matches the conflict clause already
	 * built into the adapter's SQL.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceClazzWork_trk(trkEntities: List<ClazzWork_trk>) { 
		_insertAdapterClazzWork_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzWork_trk"))
	}

	/**
	 * Lists the devices to notify about ClazzWork changes. Each ChangeLog entry with chTableId 201
	 * is joined to its ClazzWork and Clazz, then to every Person passing the permission subquery,
	 * then to that person's DeviceSession rows. DISTINCT collapses a device reached through
	 * several changes, persons or roles into one row, and each row carries the constant tableId
	 * 201.
	 */
	@Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 201 AS tableId FROM 
        ChangeLog
        JOIN ClazzWork ON ChangeLog.chTableId = 201 AND ClazzWork.clazzWorkUid = ChangeLog.chEntityPk
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
        JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
          8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        """)
	override fun _findClazzWorkNotifyOnUpdate_0(): List<UpdateNotificationSummary> { 
		val _result = mutableListOf<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// A person passes if Person.admin is 1, or if one of their groups holds an EntityRole
			// with ertableId 6 on this clazz, or with ertableId 164 on its clazzSchoolUid, and
			// that role's rolePermissions shares a bit with 8388608. The LEFT JOINs keep persons
			// who have no memberships. Their role columns are NULL and fail the second branch, so
			// only the admin test can admit them.
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 201 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWork ON ChangeLog.chTableId = 201 AND ClazzWork.clazzWorkUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
			_stmtToClose = _stmt
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Both columns are read as Int. When no change or device matches, the loop never
				// runs and an empty list is returned.
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result += _entity
			}
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

	/**
	 * Returns ClazzWorkContentJoin rows whose ClazzWork belongs to a clazz that at least one
	 * person with a DeviceSession on clientId may access, using the same permission subquery as
	 * the notification query. Rows are chosen whatever their MCSN, LCSN or LCB values are. No
	 * DISTINCT is applied, so a join row reached through two qualifying persons on the same device
	 * appears twice.
	 */
	@Query("""
        SELECT ClazzWorkContentJoin.* FROM
        ClazzWorkContentJoin
        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId""")
	@Repository(methodType = 2)
	@Throws(SQLException::class)
	override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin> {
		val _result = mutableListOf<ClazzWorkContentJoin>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT ClazzWorkContentJoin.* FROM\n        ClazzWorkContentJoin\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
			_stmtToClose = _stmt
			
			// The single placeholder is the DeviceSession.dsDeviceId filter at the end of the SQL.
			_stmt.setInt(1, clientId)
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
				val tmp_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
				val tmp_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
				// Inactive join rows are still returned, because the query has no condition on
				// this flag.
				val tmp_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
				val tmp_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
				val tmp_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
				val tmp_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
				val tmp_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
				val _entity = ClazzWorkContentJoin()
				_entity.clazzWorkContentJoinUid = tmp_clazzWorkContentJoinUid
				_entity.clazzWorkContentJoinContentUid = tmp_clazzWorkContentJoinContentUid
				_entity.clazzWorkContentJoinClazzWorkUid = tmp_clazzWorkContentJoinClazzWorkUid
				_entity.clazzWorkContentJoinInactive = tmp_clazzWorkContentJoinInactive
				_entity.clazzWorkContentJoinDateAdded = tmp_clazzWorkContentJoinDateAdded
				_entity.clazzWorkContentJoinMCSN = tmp_clazzWorkContentJoinMCSN
				_entity.clazzWorkContentJoinLCSN = tmp_clazzWorkContentJoinLCSN
				_entity.clazzWorkContentJoinLCB = tmp_clazzWorkContentJoinLCB
				_result += _entity
			}
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

}
