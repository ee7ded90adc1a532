/*
 * Reads and writes ClazzLogAttendanceRecord rows over plain JDBC for a DoorDatabase. Inserts go
 * through one shared EntityInsertionAdapter, whose SQL and key binding change with _db.jdbcDbType.
 * Reads and updates each open a connection, prepare one statement and close what they opened in a
 * finally block. Each write method then calls _db.handleTableChanged with the table name, and
 * updateRescheduledClazzLogUids does so only when a row changed. A SQLException is printed and
 * rethrown wrapped in RuntimeException, so callers never see the checked exception.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Implements the abstract ClazzLogAttendanceRecordDao against _db, which supplies connections, the
 * database type and table-change handling.
 */
class ClazzLogAttendanceRecordDao_JdbcKt(
		val _db: DoorDatabase) : ClazzLogAttendanceRecordDao() {

	
	/**
	 * Shared by insert, insertAsync, insertList and insertListAsync, so the SQL and the parameter
	 * binding below govern every insert this class makes.
	 */
	val _insertAdapterClazzLogAttendanceRecord_ : EntityInsertionAdapter<ClazzLogAttendanceRecord> = object: EntityInsertionAdapter<ClazzLogAttendanceRecord>(_db.jdbcDbType) {
		
		// returnsId adds a RETURNING clause only when jdbcDbType is 2, so the database hands back
		// the generated key; for other types the clause is left out.
		override fun makeSql(returnsId: Boolean): String {
			// Example: with jdbcDbType 2 and returnsId true, the first value is COALESCE(?,
			// nextval of the uid sequence) and the statement ends with RETURNING
			// clazzLogAttendanceRecordUid; with any other type all seven values are plain
			// placeholders.
			return """INSERT INTO ClazzLogAttendanceRecord
        (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid,
        clazzLogAttendanceRecordClazzMemberUid, attendanceStatus,
        clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum,
        clazzLogAttendanceRecordLastChangedBy)
    VALUES (${when(_db.jdbcDbType) {
	2 -> "COALESCE(?,nextval('ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq'))"
	else -> "?" 	
} }, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId) 
		" RETURNING clazzLogAttendanceRecordUid " else "" } """
		}
		
		
		// Parameter indexes 1 to 7 must follow the column order listed in makeSql; adding a column
		// means changing both places.
		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLogAttendanceRecord) {
			// A uid of 0 is bound as SQL NULL rather than 0, so that when jdbcDbType is 2 the
			// COALESCE in makeSql takes the sequence value instead of a literal zero key.
			if(entity.clazzLogAttendanceRecordUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.clazzLogAttendanceRecordUid)
			}
			stmt.setLong(2, entity.clazzLogAttendanceRecordClazzLogUid)
			stmt.setLong(3, entity.clazzLogAttendanceRecordClazzMemberUid)
			stmt.setInt(4, entity.attendanceStatus)
			stmt.setLong(5, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
			stmt.setLong(6, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
			stmt.setInt(7, entity.clazzLogAttendanceRecordLastChangedBy)
		 }
	 }
	
	/**
	 * Returns the keys that insertListAndReturnIds produces, turned into an Array<Long>, and
	 * reports the table change only after that call returns without throwing.
	 */
	override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>): Array<Long>  {
		return _insertAdapterClazzLogAttendanceRecord_.insertListAndReturnIds(
				entities, _db.openConnection()).toTypedArray().also {
			_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
		}
	}
	
	/**
	 * Returns null when no row has the given uid; otherwise a new record filled column by column
	 * from the result set.
	 */
	override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
		var _result: ClazzLogAttendanceRecord? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			_conToClose = _db.openConnection()
			val _stmt = _conToClose.prepareStatement("SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = ?")
			_stmtToClose = _stmt
			_stmt.setLong(1, uid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// Uses if rather than while, so only the first matching row is read, which fits a
			// lookup by primary key.
			if(_resultSet.next()) {
				val _tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid") 
				val _tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid") 
				val _tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid") 
				val _tmp_attendanceStatus = _resultSet.getInt("attendanceStatus") 
				val _tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum") 
				val _tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum") 
				val _tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy") 
				
				
				// The entity is built with the no-argument constructor and filled from the values
				// read above, so a new column needs both a read and an assignment.
				val _entity = ClazzLogAttendanceRecord()
					_entity.clazzLogAttendanceRecordUid = _tmp_clazzLogAttendanceRecordUid 
					_entity.clazzLogAttendanceRecordClazzLogUid = _tmp_clazzLogAttendanceRecordClazzLogUid 
					_entity.clazzLogAttendanceRecordClazzMemberUid = _tmp_clazzLogAttendanceRecordClazzMemberUid 
					_entity.attendanceStatus = _tmp_attendanceStatus 
					_entity.clazzLogAttendanceRecordMasterChangeSeqNum = _tmp_clazzLogAttendanceRecordMasterChangeSeqNum 
					_entity.clazzLogAttendanceRecordLocalChangeSeqNum = _tmp_clazzLogAttendanceRecordLocalChangeSeqNum 
					_entity.clazzLogAttendanceRecordLastChangedBy = _tmp_clazzLogAttendanceRecordLastChangedBy 
				_result = _entity
				
			}
		}catch(_e: SQLException) {
			// Rethrowing as RuntimeException lets this non-suspend override avoid declaring
			// SQLException while still failing the caller.
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			// Closed in the reverse order of opening; each is null-checked because an exception
			// can come before it was assigned.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	
	/**
	 * Auto-commit is turned off after the statement is prepared, so all updates in the list become
	 * visible together at commit. An empty list still commits and still calls handleTableChanged.
	 */
	override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>)  {
		var _con: Connection? = null
		var _stmt: Statement? = null
		try{
			_con = _db.openConnection()
			 // The six SET values are bound first and the uid last, as parameter 7, because the
			 // uid only appears in the WHERE clause.
			 _stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordClazzMemberUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ? WHERE clazzLogAttendanceRecordUid = ?")
			_con.setAutoCommit(false)
			for(_entity in entities) {
				_stmt.setLong(1, _entity.clazzLogAttendanceRecordClazzLogUid)
				_stmt.setLong(2, _entity.clazzLogAttendanceRecordClazzMemberUid)
				_stmt.setInt(3, _entity.attendanceStatus)
				_stmt.setLong(4, _entity.clazzLogAttendanceRecordMasterChangeSeqNum)
				_stmt.setLong(5, _entity.clazzLogAttendanceRecordLocalChangeSeqNum)
				_stmt.setInt(6, _entity.clazzLogAttendanceRecordLastChangedBy)
				_stmt.setLong(7, _entity.clazzLogAttendanceRecordUid)
				// The same prepared statement is rebound and run once per entity; updates go out
				// one at a time, not as a JDBC batch.
				_stmt.executeUpdate()
				
			}
			_con.commit()
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally{
			_stmt?.close()
			_con?.close()
		}
		// Reached only when no exception was thrown, since the catch rethrows, so a failed update
		// never signals a table change.
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
	}

	
	/**
	 * Returns one entry per attendance record of the clazz log. The LEFT JOINs keep records that
	 * have no ClazzMember or Person, and in that case no person is attached.
	 */
	override suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson>  {
		val _result = mutableListOf<ClazzLogAttendanceRecordWithPerson>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			_conToClose = _db.openConnection()
			// SELECT of ClazzLogAttendanceRecord.* and Person.* in one row lets the record and
			// person fields be read by column name from the same result set.
			val _stmt = _conToClose.prepareStatement("""SELECT ClazzLogAttendanceRecord.*, Person.*
         FROM ClazzLogAttendanceRecord 
         LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid
         LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
         WHERE clazzLogAttendanceRecordClazzLogUid = ?""")
			_stmtToClose = _stmt
			_stmt.setLong(1, clazzLogUid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// Each row yields a new ClazzLogAttendanceRecordWithPerson, so the result keeps the
			// order the database returns rows in.
			while(_resultSet.next()) {
				val _entity = ClazzLogAttendanceRecordWithPerson()
					val _tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid") 
					_entity.clazzLogAttendanceRecordUid = _tmp_clazzLogAttendanceRecordUid 
					val _tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid") 
					_entity.clazzLogAttendanceRecordClazzLogUid = _tmp_clazzLogAttendanceRecordClazzLogUid 
					val _tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid") 
					_entity.clazzLogAttendanceRecordClazzMemberUid = _tmp_clazzLogAttendanceRecordClazzMemberUid 
					val _tmp_attendanceStatus = _resultSet.getInt("attendanceStatus") 
					_entity.attendanceStatus = _tmp_attendanceStatus 
					val _tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum") 
					_entity.clazzLogAttendanceRecordMasterChangeSeqNum = _tmp_clazzLogAttendanceRecordMasterChangeSeqNum 
					val _tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum") 
					_entity.clazzLogAttendanceRecordLocalChangeSeqNum = _tmp_clazzLogAttendanceRecordLocalChangeSeqNum 
					val _tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy") 
					_entity.clazzLogAttendanceRecordLastChangedBy = _tmp_clazzLogAttendanceRecordLastChangedBy 
					// getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull
					// after each read is the only way to tell a missing person from real zero
					// values.
					var _person_nullFieldCount = 0
						val _tmp_personUid = _resultSet.getLong("personUid")
						// Example: a record whose member has no person gives NULL in all 21 person
						// columns, the count reaches 21 and person stays unset; a person with only
						// a null email counts 1 and is still attached.
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_username = _resultSet.getString("username")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_firstNames = _resultSet.getString("firstNames")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_lastName = _resultSet.getString("lastName")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_emailAddr = _resultSet.getString("emailAddr")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_phoneNum = _resultSet.getString("phoneNum")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_gender = _resultSet.getInt("gender")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_active = _resultSet.getBoolean("active")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_admin = _resultSet.getBoolean("admin")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personNotes = _resultSet.getString("personNotes")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_fatherName = _resultSet.getString("fatherName")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_fatherNumber = _resultSet.getString("fatherNumber")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_motherName = _resultSet.getString("motherName")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_motherNum = _resultSet.getString("motherNum")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personAddress = _resultSet.getString("personAddress")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personOrgId = _resultSet.getString("personOrgId")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
						val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
						if(_resultSet.wasNull()) _person_nullFieldCount++ 
					// All 21 person columns null means the LEFT JOIN found no person
					if(_person_nullFieldCount < 21) {
						// A Person is created only when none is set yet, and then every field is
						// copied in, including those that read as NULL.
						if(_entity.person == null) {
							_entity.person = com.mineza.lib.db.entities.Person()
						}
						 _entity.person!!.personUid = _tmp_personUid
						 _entity.person!!.username = _tmp_username
						 _entity.person!!.firstNames = _tmp_firstNames
						 _entity.person!!.lastName = _tmp_lastName
						 _entity.person!!.emailAddr = _tmp_emailAddr
						 _entity.person!!.phoneNum = _tmp_phoneNum
						 _entity.person!!.gender = _tmp_gender
						 _entity.person!!.active = _tmp_active
						 _entity.person!!.admin = _tmp_admin
						 _entity.person!!.personNotes = _tmp_personNotes
						 _entity.person!!.fatherName = _tmp_fatherName
						 _entity.person!!.fatherNumber = _tmp_fatherNumber
						 _entity.person!!.motherName = _tmp_motherName
						 _entity.person!!.motherNum = _tmp_motherNum
						 _entity.person!!.dateOfBirth = _tmp_dateOfBirth
						 _entity.person!!.personAddress = _tmp_personAddress
						 _entity.person!!.personOrgId = _tmp_personOrgId
						 _entity.person!!.personGroupUid = _tmp_personGroupUid
						 _entity.person!!.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
						 _entity.person!!.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
						 _entity.person!!.personLastChangedBy = _tmp_personLastChangedBy
					}
				// Added whether or not a person was attached, so records without a matching person
				// still appear in the list.
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	
	/**
	 * Moves every attendance record from oldClazzLogUid to newClazzLogUid and stamps lastChangedBy
	 * from one SyncNode row in the same statement.
	 */
	override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long)  {
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			_conToClose = _db.openConnection()
			val _stmt = _conToClose.prepareStatement("""UPDATE ClazzLogAttendanceRecord
        SET clazzLogAttendanceRecordClazzLogUid = ?,
        clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)
        WHERE clazzLogAttendanceRecordClazzLogUid = ?
    """)
			_stmtToClose = _stmt
			_stmt.setLong(1, newClazzLogUid)
			_stmt.setLong(2, oldClazzLogUid)
			// Example: three records under the old uid give _numUpdates 3 and a table-change call;
			// zero matches give 0 and no call.
			val _numUpdates = _stmt.executeUpdate()
			if(_numUpdates > 0) {
			_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

	
	/**
	 * Binds the entity through the shared adapter on a new connection and returns the key from
	 * insertAndReturnId; a uid of 0 goes in as NULL, as bindPreparedStmtToEntity shows.
	 */
	override fun insert(entity: ClazzLogAttendanceRecord): Long {
		return _insertAdapterClazzLogAttendanceRecord_.insertAndReturnId(entity,
				_db.openConnection()).also {
			_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
		}
	}
	
	/**
	 * Runs the same adapter call as insert, only declared as suspend, and reports the change after
	 * the key is returned.
	 */
	override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
		return _insertAdapterClazzLogAttendanceRecord_.insertAndReturnId(entity,
				_db.openConnection()).also {
			_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
		}
	}
	
	
	/**
	 * Uses the adapter's insertList, which returns nothing, so callers that need the new keys must
	 * use insertListAsync.
	 */
	override  fun insertList(entityList: List<ClazzLogAttendanceRecord>)  {
		_insertAdapterClazzLogAttendanceRecord_.insertList(entityList, _db.openConnection()).also {
			_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
		}
	}
	
	
	/**
	 * Same statement and single commit as updateListAsync, without suspend, so callers on either
	 * path get identical SQL and binding.
	 */
	override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
		var _con: Connection? = null
		var _stmt: Statement? = null
		try{
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordClazzMemberUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ? WHERE clazzLogAttendanceRecordUid = ?")
			_con.setAutoCommit(false)
			for(_entity in entityList) {
				_stmt.setLong(1, _entity.clazzLogAttendanceRecordClazzLogUid)
				_stmt.setLong(2, _entity.clazzLogAttendanceRecordClazzMemberUid)
				_stmt.setInt(3, _entity.attendanceStatus)
				_stmt.setLong(4, _entity.clazzLogAttendanceRecordMasterChangeSeqNum)
				_stmt.setLong(5, _entity.clazzLogAttendanceRecordLocalChangeSeqNum)
				_stmt.setInt(6, _entity.clazzLogAttendanceRecordLastChangedBy)
				_stmt.setLong(7, _entity.clazzLogAttendanceRecordUid)
				_stmt.executeUpdate()
				
			}
			_con.commit()
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally{
			_stmt?.close()
			_con?.close()
		}
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
	}
	
	/**
	 * Single-row form of the update. It does not touch auto-commit, so whatever setting the new
	 * connection has decides when the change is committed.
	 */
	override fun update(entity: ClazzLogAttendanceRecord): Unit {
		var _con: Connection? = null
		var _stmt: Statement? = null
		try{
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordClazzMemberUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ? WHERE clazzLogAttendanceRecordUid = ?")
			_stmt.setLong(1, entity.clazzLogAttendanceRecordClazzLogUid)
			_stmt.setLong(2, entity.clazzLogAttendanceRecordClazzMemberUid)
			_stmt.setInt(3, entity.attendanceStatus)
			_stmt.setLong(4, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
			_stmt.setLong(5, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
			_stmt.setInt(6, entity.clazzLogAttendanceRecordLastChangedBy)
			_stmt.setLong(7, entity.clazzLogAttendanceRecordUid)
			// The updated-row count is not checked, so a uid with no matching row ends quietly and
			// still triggers handleTableChanged.
			_stmt.executeUpdate()
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally{
			_stmt?.close()
			_con?.close()
		}
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
	}
	
}
