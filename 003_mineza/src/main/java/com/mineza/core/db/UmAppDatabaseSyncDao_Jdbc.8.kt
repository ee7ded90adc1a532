/*
 * Reads and writes LanguageVariant and Role rows, and their _trk rows, through plain JDBC on
 * connections from DoorDatabase. Four insertion adapters built in the init block turn entities
 * into upsert statements. The _replace methods pass whole lists to these adapters and then report
 * the touched table to the database. Each query method opens a connection, maps every result row
 * by column name into a new entity, and closes its resources in finally. The _findLocalUnsent
 * queries compare a row's local sequence number with the csn stored in the matching _trk table for
 * the destination client, so writing _trk rows with a higher csn removes those rows from later
 * results.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LanguageVariant_trk
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Apart from the four adapters it keeps no state between calls; every method calls
 * _db.openConnection() itself, so no statement or result set is shared across methods.
 */
class UmAppDatabaseSyncDao_JdbcKt(
	private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
	/**
	 * Upserts on langVariantUid: when a row with the same uid exists, every other column is
	 * overwritten from the incoming entity.
	 */
	private val _insertAdapterLanguageVariant_upsert: EntityInsertionAdapter<LanguageVariant>

	/**
	 * Upserts on the pair (epk, clientId), but on conflict only csn changes; rx and updateFlag
	 * keep the values written by the first insert for that pair.
	 */
	private val _insertAdapterLanguageVariant_trk_upsert427522181: EntityInsertionAdapter<LanguageVariant_trk>

	/**
	 * Upserts on roleUid, overwriting all six other columns of an existing row.
	 */
	private val _insertAdapterRole_upsert: EntityInsertionAdapter<Role>

	/**
	 * Same conflict rule as the LanguageVariant_trk adapter: an existing (epk, clientId) pair gets
	 * only its csn replaced.
	 */
	private val _insertAdapterRole_trk_upsert427522181: EntityInsertionAdapter<Role_trk>

	/**
	 * The adapter vals are declared without initializers, so each must be assigned here before any
	 * _replace method can use it.
	 */
	init {
		_insertAdapterLanguageVariant_upsert = EntityInsertionAdapter(_db,
		        "INSERT INTO LanguageVariant (langVariantUid, langUid, countryCode, name, langVariantLocalChangeSeqNum, langVariantMasterChangeSeqNum, langVariantLastChangedBy)  VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT (langVariantUid) DO UPDATE SET langUid = excluded.langUid, countryCode = excluded.countryCode, name = excluded.name, langVariantLocalChangeSeqNum = excluded.langVariantLocalChangeSeqNum, langVariantMasterChangeSeqNum = excluded.langVariantMasterChangeSeqNum, langVariantLastChangedBy = excluded.langVariantLastChangedBy") { _stmt, _entity ->
		    _stmt.setLong(1, _entity.langVariantUid)
		    // Parameter indexes follow the column list of the INSERT, so reordering columns in the
		    // SQL needs the same reordering of these set calls.
		    _stmt.setLong(2, _entity.langUid)
		    _stmt.setString(3, _entity.countryCode)
		    _stmt.setString(4, _entity.name)
		    _stmt.setLong(5, _entity.langVariantLocalChangeSeqNum)
		    _stmt.setLong(6, _entity.langVariantMasterChangeSeqNum)
		    _stmt.setInt(7, _entity.langVariantLastChangedBy)
		}
		_insertAdapterLanguageVariant_trk_upsert427522181 = EntityInsertionAdapter(_db,
		        "INSERT INTO LanguageVariant_trk (epk, clientId, csn, rx, updateFlag)  VALUES (?, ?, ?, ?, ?) ON CONFLICT (epk, clientId) DO UPDATE SET csn = excluded.csn") { _stmt, _entity ->
		    _stmt.setLong(1, _entity.epk)
		    // epk is bound as a long, while clientId, csn and rx are bound as ints.
		    _stmt.setInt(2, _entity.clientId)
		    _stmt.setInt(3, _entity.csn)
		    _stmt.setInt(4, _entity.rx)
		    _stmt.setBoolean(5, _entity.updateFlag)
		}
		_insertAdapterRole_upsert = EntityInsertionAdapter(_db,
		        "INSERT INTO Role (roleUid, roleName, roleActive, roleMasterCsn, roleLocalCsn, roleLastChangedBy, rolePermissions)  VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT (roleUid) DO UPDATE SET roleName = excluded.roleName, roleActive = excluded.roleActive, roleMasterCsn = excluded.roleMasterCsn, roleLocalCsn = excluded.roleLocalCsn, roleLastChangedBy = excluded.roleLastChangedBy, rolePermissions = excluded.rolePermissions") { _stmt, _entity ->
		    _stmt.setLong(1, _entity.roleUid)
		    _stmt.setString(2, _entity.roleName)
		    _stmt.setBoolean(3, _entity.roleActive)
		    _stmt.setLong(4, _entity.roleMasterCsn)
		    _stmt.setLong(5, _entity.roleLocalCsn)
		    _stmt.setInt(6, _entity.roleLastChangedBy)
		    _stmt.setLong(7, _entity.rolePermissions)
		}
		_insertAdapterRole_trk_upsert427522181 = EntityInsertionAdapter(_db,
		        "INSERT INTO Role_trk (epk, clientId, csn, rx, updateFlag)  VALUES (?, ?, ?, ?, ?) ON CONFLICT (epk, clientId) DO UPDATE SET csn = excluded.csn") { _stmt, _entity ->
		    _stmt.setLong(1, _entity.epk)
		    _stmt.setInt(2, _entity.clientId)
		    _stmt.setInt(3, _entity.csn)
		    _stmt.setInt(4, _entity.rx)
		    _stmt.setBoolean(5, _entity.updateFlag)
		}


	}
	
	/**
	 * There is no WHERE clause and no limit, so every LanguageVariant row is returned; an empty
	 * table gives an empty list.
	 */
	@Query("SELECT * FROM LanguageVariant")
	@Repository(methodType = 2)
	override suspend fun _findMasterUnsentLanguageVariant(): List<LanguageVariant> {
		val _result = ArrayList<LanguageVariant>()
		// Held as nullable vars so that finally closes only the resources that were actually
		// opened before a failure.
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// This string, not the @Query annotation, is the SQL that runs.
			val _stmt = _con.prepareStatement("SELECT * FROM LanguageVariant")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Columns are read by name, so their order in the table does not matter, but a
				// missing column name makes the getter throw SQLException.
				val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
				val tmp_langUid = _resultSet.getLong("langUid")
				val tmp_countryCode = _resultSet.getString("countryCode")
				val tmp_name = _resultSet.getString("name")
				val tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
				val tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
				val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
				val _entity = LanguageVariant()
				_entity.langVariantUid = tmp_langVariantUid
				_entity.langUid = tmp_langUid
				_entity.countryCode = tmp_countryCode
				_entity.name = tmp_name
				_entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
				_entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
				_entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			// SQLException is printed and rethrown wrapped in RuntimeException; other exceptions
			// pass through unwrapped, and finally runs in both cases.
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			// Closed in the reverse order of opening: result set, then statement, then connection.
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		// Any exception escapes before this return, so a caller never receives a partly filled
		// list.
		return _result
	}
	
	/**
	 * Returns up to limit rows last changed by the nodeClientId in SyncNode whose
	 * langVariantLocalChangeSeqNum is above the csn in LanguageVariant_trk for destClientId; with
	 * no _trk row, COALESCE uses 0. Example: a seq num of 7 against a stored csn of 5 returns the
	 * row. After _replaceLanguageVariant_trk stores csn 7 for that epk and client, 7 > 7 fails and
	 * the row is skipped. If SyncNode has no row, the subquery yields NULL and nothing matches.
	 */
	@Query("SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentLanguageVariant(destClientId: Int, limit: Int): List<LanguageVariant> {
		val _result = ArrayList<LanguageVariant>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			// Placeholders are positional: 1 is destClientId inside the COALESCE subquery and 2 is
			// the LIMIT.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
				val tmp_langUid = _resultSet.getLong("langUid")
				val tmp_countryCode = _resultSet.getString("countryCode")
				val tmp_name = _resultSet.getString("name")
				val tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
				val tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
				val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
				val _entity = LanguageVariant()
				_entity.langVariantUid = tmp_langVariantUid
				_entity.langUid = tmp_langUid
				_entity.countryCode = tmp_countryCode
				_entity.name = tmp_name
				_entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
				_entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
				_entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	
	/**
	 * Writes the list through the upsert adapter, then reports LanguageVariant as changed; if
	 * insertList throws, handleTableChanged is not reached.
	 */
	@Insert(onConflict = 1)
	override suspend fun _replaceLanguageVariant(entities: List<LanguageVariant>) {
		_insertAdapterLanguageVariant_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("LanguageVariant"))
	}
	
	@Insert(onConflict = 1)
	@PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceLanguageVariant_trk(trkEntities: List<LanguageVariant_trk>) {
		// Each entry's csn replaces the stored one for its (epk, clientId), which raises the
		// cut-off that _findLocalUnsentLanguageVariant compares against.
		_insertAdapterLanguageVariant_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("LanguageVariant_trk"))
	}
	
	/**
	 * Returns one summary for each distinct dsDeviceId in DeviceSession, each with tableId set to
	 * the literal 10; an empty DeviceSession gives an empty list. Unlike the suspend methods, this
	 * is a plain function.
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 10 as tableId FROM DeviceSession\n    ")
	override fun _findLanguageVariantNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 10 as tableId FROM DeviceSession")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Read with getInt, so a NULL dsDeviceId comes back as 0.
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	
	/**
	 * As with _findMasterUnsentLanguageVariant, no filter is applied, and every Role row is
	 * returned.
	 */
	@Query("SELECT * FROM Role")
	@Repository(methodType = 2)
	override suspend fun _findMasterUnsentRole(): List<Role> {
		val _result = ArrayList<Role>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM Role")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_roleUid = _resultSet.getLong("roleUid")
				val tmp_roleName = _resultSet.getString("roleName")
				// getBoolean returns false when roleActive is SQL NULL.
				val tmp_roleActive = _resultSet.getBoolean("roleActive")
				val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
				val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
				val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
				val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
				val _entity = Role()
				_entity.roleUid = tmp_roleUid
				_entity.roleName = tmp_roleName
				_entity.roleActive = tmp_roleActive
				_entity.roleMasterCsn = tmp_roleMasterCsn
				_entity.roleLocalCsn = tmp_roleLocalCsn
				_entity.roleLastChangedBy = tmp_roleLastChangedBy
				_entity.rolePermissions = tmp_rolePermissions
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	
	/**
	 * Same rule as the LanguageVariant query, applied to roleLastChangedBy, roleLocalCsn and
	 * Role_trk. It returns rows changed by this node whose roleLocalCsn exceeds the csn stored for
	 * destClientId, or 0 when no _trk row exists, capped at limit. A limit of 0 returns no rows.
	 */
	@Query("SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentRole(destClientId: Int, limit: Int): List<Role> {
		val _result = ArrayList<Role>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			// Bound in the order of the placeholders: destClientId first, then limit.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_roleUid = _resultSet.getLong("roleUid")
				val tmp_roleName = _resultSet.getString("roleName")
				val tmp_roleActive = _resultSet.getBoolean("roleActive")
				val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
				val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
				val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
				val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
				val _entity = Role()
				_entity.roleUid = tmp_roleUid
				_entity.roleName = tmp_roleName
				_entity.roleActive = tmp_roleActive
				_entity.roleMasterCsn = tmp_roleMasterCsn
				_entity.roleLocalCsn = tmp_roleLocalCsn
				_entity.roleLastChangedBy = tmp_roleLastChangedBy
				_entity.rolePermissions = tmp_rolePermissions
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	
	@Insert(onConflict = 1)
	override suspend fun _replaceRole(entities: List<Role>) {
		// Every Role in the list goes through the roleUid upsert; handleTableChanged for Role is
		// called unconditionally once insertList returns.
		_insertAdapterRole_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("Role"))
	}
	
	@Insert(onConflict = 1)
	@PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceRole_trk(trkEntities: List<Role_trk>) {
		// For an existing (epk, clientId) only csn is updated, which moves the threshold that
		// _findLocalUnsentRole compares roleLocalCsn against.
		_insertAdapterRole_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("Role_trk"))
	}
	
	/**
	 * Returns one summary for each distinct device in DeviceSession, with tableId fixed to 45, the
	 * same literal that _findRoleNotifyOnUpdate_1 uses to select Role entries from ChangeLog.
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 45 AS tableId \n        FROM DeviceSession")
	override fun _findRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 45 AS tableId \n        FROM DeviceSession")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	
	/**
	 * Starts from ChangeLog rows whose chTableId is 45 and whose chEntityPk names an existing
	 * Role. From there it follows that role's EntityRole rows, the PersonGroupMember rows of each
	 * role's group, and the DeviceSession rows of those persons. DISTINCT merges devices reached
	 * by several paths into one summary with tableId -1. Because the joins are inner joins, a
	 * change is dropped when any link is missing.
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN Role ON ChangeLog.chTableId = 45 AND ChangeLog.chEntityPk = Role.roleUid\n        JOIN EntityRole ON EntityRole.erRoleUid = Role.roleUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
	override fun _findRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN Role ON ChangeLog.chTableId = 45 AND ChangeLog.chEntityPk = Role.roleUid\n        JOIN EntityRole ON EntityRole.erRoleUid = Role.roleUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				// Summaries are added in result-set order; the query has no ORDER BY, so that
				// order is not fixed.
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
}
