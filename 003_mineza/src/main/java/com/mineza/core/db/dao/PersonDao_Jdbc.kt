/*
 * Implements the PersonDao operations on a JDBC DoorDatabase. Most reads open a connection from
 * _db for that one call, run a single parameterised SQL statement, copy result columns by name
 * into Person-shaped objects, and close the result set, statement and connection in a finally
 * block. Inserts go through EntityInsertionAdapter objects held as fields; their SQL varies with
 * _db.getJdbcDbType(), and they bind one entity's fields to positional placeholders. After a write
 * returns without throwing, the method calls _db.handleTableChanged with the table it touched, and
 * the two live reads are built with the Person table name. SQLExceptions raised in the query and
 * update code are printed and rethrown inside RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.AccessToken
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails

import java.sql.PreparedStatement

/**
 * Concrete PersonDao over _db. Each adapter field is built with _db.getJdbcDbType() and checks
 * that type again whenever it builds SQL. No connection is kept between calls: each method that
 * touches the database gets a fresh one from _db.openConnection().
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class PersonDao_JdbcKt(
	val _db: DoorDatabase
) : PersonDao() {

	/**
	 * Plain insert adapter for Person, used by insert, insertAsync, insertList and
	 * insertListAsync. The 21 columns named in makeSql must line up with the parameter indexes in
	 * bindPreparedStmtToEntity, with personUid first. A new column has to be added to both at the
	 * same position, and also to the upsert adapter, the UPDATE statements and the by-name mapping
	 * blocks.
	 */
	val _insertAdapterPerson_: EntityInsertionAdapter<Person> = object : EntityInsertionAdapter<Person>(_db.getJdbcDbType()) {
		// For type 2 the first placeholder becomes COALESCE(?, nextval of Person_personUid_seq),
		// so a NULL uid takes the next sequence value. RETURNING personUid is added only when the
		// type is 2 and returnsId is true. Every other type gets a bare placeholder and no
		// RETURNING clause.
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO Person (personUid, username,\n        firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName,\n        fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId,\n        personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('Person_personUid_seq'))" 
			else -> "?" 
		} }, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING personUid " else "" ) + " "

		// Binds the 21 placeholders in exactly the column order of makeSql, using setString,
		// setInt, setBoolean or setLong to match each property's Kotlin type.
		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
			// A personUid of 0 is treated as unset and bound as SQL NULL instead of 0. Example:
			// personUid 0 gives parameter 1 = NULL, and in the type-2 SQL the COALESCE then takes
			// nextval. personUid 42 is stored as 42.
			if(entity.personUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.personUid)
			}
			stmt.setString(2, entity.username)
			stmt.setString(3, entity.firstNames)
			stmt.setString(4, entity.lastName)
			stmt.setString(5, entity.emailAddr)
			stmt.setString(6, entity.phoneNum)
			stmt.setInt(7, entity.gender)
			stmt.setBoolean(8, entity.active)
			stmt.setBoolean(9, entity.admin)
			stmt.setString(10, entity.personNotes)
			stmt.setString(11, entity.fatherName)
			stmt.setString(12, entity.fatherNumber)
			stmt.setString(13, entity.motherName)
			stmt.setString(14, entity.motherNum)
			stmt.setLong(15, entity.dateOfBirth)
			stmt.setString(16, entity.personAddress)
			stmt.setString(17, entity.personOrgId)
			stmt.setLong(18, entity.personGroupUid)
			// Both change sequence numbers and personLastChangedBy are written exactly as the
			// entity holds them; nothing in this adapter computes or advances them.
			stmt.setLong(19, entity.personMasterChangeSeqNum)
			stmt.setLong(20, entity.personLocalChangeSeqNum)
			stmt.setInt(21, entity.personLastChangedBy)
		}
	}

	/**
	 * Upsert adapter, used only by insertOrReplace. It binds the same 21 parameters in the same
	 * order as the plain Person adapter, so column changes must be mirrored here, including in the
	 * ON CONFLICT SET list.
	 */
	val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person> = object : EntityInsertionAdapter<Person>(_db.getJdbcDbType()) {
		// The statement form depends on the type. Type 1 starts with INSERT OR REPLACE. Type 2
		// uses INSERT with the sequence COALESCE on the uid and an ON CONFLICT (personUid) DO
		// UPDATE that copies every non-key column from excluded. Any other type gets a plain
		// INSERT with neither. Example on type 2: an existing personUid 7 updates row 7 in place,
		// while personUid 0 draws a fresh uid from the sequence, so no conflict occurs and a new
		// row is added.
		override fun makeSql(returnsId: Boolean): String = "${when(_db.getJdbcDbType()) {
			1 -> "INSERT OR REPLACE" 
			else -> "INSERT" 
		} } INTO Person (personUid, username, firstNames,\n        lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber,\n        motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid,\n        personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('Person_personUid_seq'))" 
			else -> "?" 
		} }, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n    " + "${when(_db.getJdbcDbType()) {
			2 -> "ON CONFLICT (personUid) DO UPDATE SET username = excluded.username, firstNames = excluded.firstNames, lastName = excluded.lastName, emailAddr = excluded.emailAddr, phoneNum = excluded.phoneNum, gender = excluded.gender, active = excluded.active, admin = excluded.admin, personNotes = excluded.personNotes, fatherName = excluded.fatherName, fatherNumber = excluded.fatherNumber, motherName = excluded.motherName, motherNum = excluded.motherNum, dateOfBirth = excluded.dateOfBirth, personAddress = excluded.personAddress, personOrgId = excluded.personOrgId, personGroupUid = excluded.personGroupUid, personMasterChangeSeqNum = excluded.personMasterChangeSeqNum, personLocalChangeSeqNum = excluded.personLocalChangeSeqNum, personLastChangedBy = excluded.personLastChangedBy" 
			else -> " " 
		} } \n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING personUid " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
			// Same zero-as-unset rule as the plain adapter: a uid of 0 is bound as NULL, and any
			// other value is bound as given.
			if(entity.personUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.personUid)
			}
			stmt.setString(2, entity.username)
			stmt.setString(3, entity.firstNames)
			stmt.setString(4, entity.lastName)
			stmt.setString(5, entity.emailAddr)
			stmt.setString(6, entity.phoneNum)
			stmt.setInt(7, entity.gender)
			stmt.setBoolean(8, entity.active)
			stmt.setBoolean(9, entity.admin)
			stmt.setString(10, entity.personNotes)
			stmt.setString(11, entity.fatherName)
			stmt.setString(12, entity.fatherNumber)
			stmt.setString(13, entity.motherName)
			stmt.setString(14, entity.motherNum)
			stmt.setLong(15, entity.dateOfBirth)
			stmt.setString(16, entity.personAddress)
			stmt.setString(17, entity.personOrgId)
			stmt.setLong(18, entity.personGroupUid)
			stmt.setLong(19, entity.personMasterChangeSeqNum)
			stmt.setLong(20, entity.personLocalChangeSeqNum)
			stmt.setInt(21, entity.personLastChangedBy)
		}
	}

	/**
	 * Insert adapter for AccessToken, used by insertAccessToken. The key column token is a string
	 * bound as given, with no sequence and no NULL substitution, so the entity must already carry
	 * the token value.
	 */
	val _insertAdapterAccessToken_: EntityInsertionAdapter<AccessToken> = object : EntityInsertionAdapter<AccessToken>(_db.getJdbcDbType()) {
		// Only the optional RETURNING token clause varies by type; the column list and the three
		// placeholders are the same for every type.
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO AccessToken (token,\n        accessTokenPersonUid, expires)\n    VALUES (?, ?, ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING token " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AccessToken) {
			stmt.setString(1, entity.token)
			// Parameter 2 ties the token to a person; isValidToken later matches on this column
			// together with the token text.
			stmt.setLong(2, entity.accessTokenPersonUid)
			stmt.setLong(3, entity.expires)
		}
	}

	/**
	 * Insert adapter for PersonAuth, used by insertPersonAuth. findUidAndPasswordHashAsync finds
	 * this row by joining personAuthUid against Person.personUid, so a PersonAuth row belongs to
	 * the person whose uid equals its key.
	 */
	val _insertAdapterPersonAuth_: EntityInsertionAdapter<PersonAuth> = object : EntityInsertionAdapter<PersonAuth>(_db.getJdbcDbType()) {
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO PersonAuth (personAuthUid,\n        passwordHash, personAuthStatus)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('PersonAuth_personAuthUid_seq'))" 
			else -> "?" 
		} }, ?, ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING personAuthUid " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonAuth) {
			// A zero uid becomes NULL, so the type-2 SQL draws a key from
			// PersonAuth_personAuthUid_seq. For the join in findUidAndPasswordHashAsync to find
			// the row, the key must equal the person's uid, which requires a non-zero value here.
			if(entity.personAuthUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.personAuthUid)
			}
			// The hash is stored exactly as supplied; no hashing or checking takes place in this
			// class.
			stmt.setString(2, entity.passwordHash)
			stmt.setInt(3, entity.personAuthStatus)
		}
	}

	/**
	 * Insert adapter for PersonGroup, used by insertPersonGroup. It has seven columns with
	 * groupUid first, bound in the same order as the column list.
	 */
	val _insertAdapterPersonGroup_: EntityInsertionAdapter<PersonGroup> = object : EntityInsertionAdapter<PersonGroup>(_db.getJdbcDbType()) {
		// For type 2, groupUid comes from PersonGroup_groupUid_seq when the bound value is NULL,
		// and RETURNING groupUid is added when returnsId is true. Other types bind the uid
		// placeholder directly.
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO PersonGroup (groupUid, groupMasterCsn,\n        groupLocalCsn, groupLastChangedBy, groupName, groupActive, personGroupFlag)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('PersonGroup_groupUid_seq'))" 
			else -> "?" 
		} }, ?, ?, ?, ?, ?, ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING groupUid " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
			// 0 is the unset marker for groupUid and is bound as NULL.
			if(entity.groupUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.groupUid)
			}
			stmt.setLong(2, entity.groupMasterCsn)
			stmt.setLong(3, entity.groupLocalCsn)
			stmt.setInt(4, entity.groupLastChangedBy)
			stmt.setString(5, entity.groupName)
			stmt.setBoolean(6, entity.groupActive)
			stmt.setInt(7, entity.personGroupFlag)
		}
	}

	/**
	 * Insert adapter for PersonGroupMember, used by insertPersonGroupMember. It has seven columns
	 * with groupMemberUid first, and the same zero-to-NULL key handling and sequence COALESCE for
	 * type 2.
	 */
	val _insertAdapterPersonGroupMember_: EntityInsertionAdapter<PersonGroupMember> = object : EntityInsertionAdapter<PersonGroupMember>(_db.getJdbcDbType()) {
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO PersonGroupMember (groupMemberUid,\n        groupMemberActive, groupMemberPersonUid, groupMemberGroupUid, groupMemberMasterCsn,\n        groupMemberLocalCsn, groupMemberLastChangedBy)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('PersonGroupMember_groupMemberUid_seq'))" 
			else -> "?" 
		} }, ?, ?, ?, ?, ?,\n        ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING groupMemberUid " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
			if(entity.groupMemberUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.groupMemberUid)
			}
			stmt.setBoolean(2, entity.groupMemberActive)
			// Parameters 3 and 4 link a person to a group. The permission queries in this class
			// walk Person to PersonGroupMember to EntityRole through exactly these two columns, so
			// a member row written here can grant roles.
			stmt.setLong(3, entity.groupMemberPersonUid)
			stmt.setLong(4, entity.groupMemberGroupUid)
			stmt.setLong(5, entity.groupMemberMasterCsn)
			stmt.setLong(6, entity.groupMemberLocalCsn)
			stmt.setInt(7, entity.groupMemberLastChangedBy)
		}
	}

	/**
	 * Insert adapter for AuditLog, used by insertAuditLog. It has nine columns with auditLogUid
	 * first, the same zero-to-NULL key handling, and an AuditLog_auditLogUid_seq COALESCE for type
	 * 2.
	 */
	val _insertAdapterAuditLog_: EntityInsertionAdapter<AuditLog> = object : EntityInsertionAdapter<AuditLog>(_db.getJdbcDbType()) {
		override fun makeSql(returnsId: Boolean): String = "INSERT INTO AuditLog (auditLogUid,\n        auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum, auditLogLastChangedBy,\n        auditLogActorPersonUid, auditLogTableUid, auditLogEntityUid, auditLogDate, notes)\n    VALUES (" + "${when(_db.getJdbcDbType()) {
			2 -> "COALESCE(?,nextval('AuditLog_auditLogUid_seq'))" 
			else -> "?" 
		} }, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     " + (if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING auditLogUid " else "" ) + " "

		override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AuditLog) {
			if(entity.auditLogUid == 0L) {
				stmt.setObject(1, null)
			}else {
				stmt.setLong(1, entity.auditLogUid)
			}
			stmt.setLong(2, entity.auditLogMasterChangeSeqNum)
			stmt.setLong(3, entity.auditLogLocalChangeSeqNum)
			stmt.setInt(4, entity.auditLogLastChangedBy)
			stmt.setLong(5, entity.auditLogActorPersonUid)
			stmt.setInt(6, entity.auditLogTableUid)
			stmt.setLong(7, entity.auditLogEntityUid)
			stmt.setLong(8, entity.auditLogDate)
			stmt.setString(9, entity.notes)
		}
	}

	/**
	 * Inserts the whole list with the plain Person adapter on a newly opened connection, then
	 * reports Person changed once for the entire list. If the adapter throws, handleTableChanged
	 * is not reached.
	 */
	public override suspend fun insertListAsync(entityList: List<Person>): Unit {
		_insertAdapterPerson_.insertList(entityList, _db.openConnection())
		_db.handleTableChanged(listOf("Person"))
	}

	/**
	 * Writes through the upsert adapter, so how an existing personUid is treated follows that
	 * adapter's type-specific SQL. Person is reported changed once the adapter returns.
	 */
	public override suspend fun insertOrReplace(person: Person): Unit {
		_insertAdapterPerson_upsert.insert(person, _db.openConnection())
		_db.handleTableChanged(listOf("Person"))
	}

	/**
	 * Counts Person rows whose username equals the argument exactly. COUNT(*) with no GROUP BY
	 * yields one row even when nothing matches, so an unused name gives 0. Nothing in this query
	 * limits the count to 1.
	 */
	public override suspend fun findByUsernameCount(username: String): Int {
		var _result = 0
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		// Each resource is stored in its *ToClose variable as soon as it is created. The finally
		// block therefore closes only what exists, in reverse order of opening. An SQLException is
		// printed and rethrown wrapped in RuntimeException, so callers see an unchecked exception
		// rather than SQLException.
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT COUNT(*) FROM Person where Person.username = ?")
			_stmtToClose = _stmt 
			_stmt.setString(1, username)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				_result = _resultSet.getInt(1)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Returns true when at least one AccessToken row has both this token and this personUid. A
	 * known token paired with a different person's uid gives false. This is not a suspend
	 * function, so the JDBC query blocks the calling thread.
	 */
	public override fun isValidToken(token: String, personUid: Long): Boolean {
		var _result = false
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT EXISTS(SELECT token FROM AccessToken WHERE token = ?  and accessTokenPersonUid = ?)")
			_stmtToClose = _stmt 
			_stmt.setString(1, token)
			_stmt.setLong(2, personUid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			// EXISTS always produces exactly one row, so the result comes from that row; the false
			// default is only kept if the driver returns no row.
			if(_resultSet.next()) {
				_result = _resultSet.getBoolean(1)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Stores one token row and then reports AccessToken changed. There is no conflict clause, so a
	 * duplicate token is handled only by whatever constraints the table defines.
	 */
	public override fun insertAccessToken(token: AccessToken): Unit {
		_insertAdapterAccessToken_.insert(token, _db.openConnection())
		_db.handleTableChanged(listOf("AccessToken"))
	}

	/**
	 * Looks a person up by username and returns uid, names, admin flag and password hash in one
	 * PersonUidAndPasswordHash, or null when no Person row has that username.
	 */
	public override suspend fun findUidAndPasswordHashAsync(username: String): PersonDao.PersonUidAndPasswordHash? {
		var _result: PersonDao.PersonUidAndPasswordHash? = null
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			// The LEFT JOIN keeps a person who has no PersonAuth row: that row still comes back,
			// with passwordHash null. A null hash therefore means "no credentials stored", which
			// differs from a null result meaning "no such user".
			val _stmt = _con.prepareStatement("SELECT Person.personUid,Person.admin,Person.firstNames, Person.lastName, PersonAuth.passwordHash  FROM Person LEFT JOIN PersonAuth ON Person.personUid = PersonAuth.personAuthUid WHERE Person.username = ?")
			_stmtToClose = _stmt 
			_stmt.setString(1, username)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			// Only the first row is read. If several persons share the username, which one is
			// returned depends on the order the database produces.
			if(_resultSet.next()) {
				val tmp_passwordHash = _resultSet.getString("passwordHash")
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_admin = _resultSet.getBoolean("admin")
				val _entity = PersonDao.PersonUidAndPasswordHash() 
				_entity.passwordHash = tmp_passwordHash
				_entity.personUid = tmp_personUid
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.admin = tmp_admin
				_result = _entity
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Inserts one PersonAuth row and reports PersonAuth changed. The SQL has no conflict clause,
	 * so a second row for the same personAuthUid is not merged by this code.
	 */
	public override fun insertPersonAuth(personAuth: PersonAuth): Unit {
		_insertAdapterPersonAuth_.insert(personAuth, _db.openConnection())
		_db.handleTableChanged(listOf("PersonAuth"))
	}

	/**
	 * Decides whether accountPersonUid may act on personUid for the bits in permission. A
	 * checkPermissionForSelf of 0 lets an account pass on its own record without holding any role;
	 * any other value means it needs a role like everyone else. The result is false when personUid
	 * matches no Person row, even for an admin, because the outer EXISTS starts from that row.
	 */
	public override suspend fun personHasPermissionAsync(
		accountPersonUid: Long,
		personUid: Long,
		permission: Long,
		checkPermissionForSelf: Int
	): Boolean {
		var _result = false
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		// The inner SELECT lists every Person_Perm uid that qualifies for the target row: any
		// person with admin = 1, with no permission check; the target itself when the bound flag
		// is 0; or anyone whose group holds an EntityRole scoped to the target whose role bits
		// overlap permission. Because AND binds tighter than OR, the bitmask test applies only to
		// the role branch.
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			// A role counts as scoped to the target by one of four patterns: erTableId 9 with
			// erEntityUid equal to the target uid; erTableId 6 with an entity among the target's
			// ClazzMember classes; or erTableId 164 with an entity among the target's SchoolMember
			// schools, or among the clazzSchoolUid values of the target's classes.
			val _stmt = _con.prepareStatement("SELECT EXISTS(SELECT 1 FROM Person WHERE Person.personUid = ? AND ? IN (\n            " + "SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             ? \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n          ? ) > 0)))")
			_stmtToClose = _stmt 
			// Placeholders appear in the text in the order target uid, account uid, self flag,
			// permission. That is why personUid is bound before accountPersonUid here, opposite to
			// the parameter order of the method.
			_stmt.setLong(1, personUid)
			_stmt.setLong(2, accountPersonUid)
			_stmt.setInt(3, checkPermissionForSelf)
			// Bitmask test worked through: permission 4 against rolePermissions 6 gives 6 & 4 = 4,
			// which is > 0, so the role grants it. Against rolePermissions 3 it gives 3 & 4 = 0,
			// so it does not.
			_stmt.setLong(4, permission)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				_result = _resultSet.getBoolean(1)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * COALESCE turns the unknown-uid case into 0, so a missing person returns false rather than
	 * producing no value. For an existing person, the stored admin value is read through
	 * getBoolean.
	 */
	public override suspend fun personIsAdmin(accountPersonUid: Long): Boolean {
		var _result = false
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = ?), 0)")
			_stmtToClose = _stmt 
			_stmt.setLong(1, accountPersonUid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				_result = _resultSet.getBoolean(1)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Blocking lookup of the full Person row by username. A null username binds SQL NULL, and =
	 * NULL is never true in SQL, so null input returns null without error. Only the first matching
	 * row is mapped.
	 */
	public override fun findByUsername(username: String?): Person? {
		var _result: Person? = null
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT Person.* FROM PERSON Where Person.username = ?")
			_stmtToClose = _stmt 
			_stmt.setString(1, username)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				// Columns are read by label, so the mapping does not depend on the column order of
				// Person.*. A column renamed in the table but not here makes the getter throw
				// SQLException, which reaches the caller as RuntimeException.
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				// getInt, getLong and getBoolean return 0 or false for SQL NULL, so a NULL in
				// gender, dateOfBirth, the flags or the uid columns looks the same here as a
				// stored zero.
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person() 
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result = _entity
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Suspend lookup by primary key that returns the mapped Person or null when no row matches. It
	 * uses the same by-name mapping as findByUsername; findByUidAsync below runs the same lookup.
	 */
	public override suspend fun findByUid(uid: Long): Person? {
		var _result: Person? = null
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT * FROM PERSON WHERE Person.personUid = ?")
			_stmtToClose = _stmt 
			_stmt.setLong(1, uid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person() 
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result = _entity
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Loads a Person row as PersonWithAccount. The query adds three literal null columns named
	 * newPassword, currentPassword and confirmedPassword, so getString yields null for each and
	 * those fields always come back null; only the Person columns carry stored data.
	 */
	public override suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount? {
		var _result: PersonWithAccount? = null
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?")
			_stmtToClose = _stmt 
			_stmt.setLong(1, uid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				val tmp_currentPassword = _resultSet.getString("currentPassword")
				val tmp_newPassword = _resultSet.getString("newPassword")
				val tmp_confirmedPassword = _resultSet.getString("confirmedPassword")
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = PersonWithAccount() 
				_entity.currentPassword = tmp_currentPassword
				_entity.newPassword = tmp_newPassword
				_entity.confirmedPassword = tmp_confirmedPassword
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result = _entity
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Builds a DoorLiveData from _db, the table list containing Person, and a lambda holding the
	 * lookup. The lambda opens its own connection on each run and yields null when the uid has no
	 * row. Person is the same name the Person writes in this class pass to handleTableChanged.
	 */
	public override fun findByUidLive(uid: Long): DoorLiveData<Person?> {
		return DoorLiveDataJdbcImpl<Person?>(_db, listOf("Person")) {
			var _liveResult: Person? = null
			var _conToClose: java.sql.Connection? = null 
			var _stmtToClose: java.sql.PreparedStatement? = null
			 
			var _resultSetToClose: java.sql.ResultSet? = null
			try{
				val _con = _db.openConnection()
				_conToClose = _con 
				val _stmt = _con.prepareStatement("SELECT * From Person WHERE personUid = ?")
				_stmtToClose = _stmt 
				_stmt.setLong(1, uid)
				val _resultSet = _stmt.executeQuery()
				_resultSetToClose = _resultSet 
				if(_resultSet.next()) {
					val tmp_personUid = _resultSet.getLong("personUid")
					val tmp_username = _resultSet.getString("username")
					val tmp_firstNames = _resultSet.getString("firstNames")
					val tmp_lastName = _resultSet.getString("lastName")
					val tmp_emailAddr = _resultSet.getString("emailAddr")
					val tmp_phoneNum = _resultSet.getString("phoneNum")
					val tmp_gender = _resultSet.getInt("gender")
					val tmp_active = _resultSet.getBoolean("active")
					val tmp_admin = _resultSet.getBoolean("admin")
					val tmp_personNotes = _resultSet.getString("personNotes")
					val tmp_fatherName = _resultSet.getString("fatherName")
					val tmp_fatherNumber = _resultSet.getString("fatherNumber")
					val tmp_motherName = _resultSet.getString("motherName")
					val tmp_motherNum = _resultSet.getString("motherNum")
					val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
					val tmp_personAddress = _resultSet.getString("personAddress")
					val tmp_personOrgId = _resultSet.getString("personOrgId")
					val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
					val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					val _entity = Person() 
					_entity.personUid = tmp_personUid
					_entity.username = tmp_username
					_entity.firstNames = tmp_firstNames
					_entity.lastName = tmp_lastName
					_entity.emailAddr = tmp_emailAddr
					_entity.phoneNum = tmp_phoneNum
					_entity.gender = tmp_gender
					_entity.active = tmp_active
					_entity.admin = tmp_admin
					_entity.personNotes = tmp_personNotes
					_entity.fatherName = tmp_fatherName
					_entity.fatherNumber = tmp_fatherNumber
					_entity.motherName = tmp_motherName
					_entity.motherNum = tmp_motherNum
					_entity.dateOfBirth = tmp_dateOfBirth
					_entity.personAddress = tmp_personAddress
					_entity.personOrgId = tmp_personOrgId
					_entity.personGroupUid = tmp_personGroupUid
					_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
					_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
					_entity.personLastChangedBy = tmp_personLastChangedBy
					_liveResult = _entity
				}
			}catch(_e: java.sql.SQLException) {
				_e.printStackTrace()
				throw RuntimeException(_e)
			}finally {
				_resultSetToClose?.close()
				_stmtToClose?.close()
				_conToClose?.close()
			}
			// The lambda's last expression is its value: the mapped Person, or null if no row
			// matched.
			_liveResult
		}
	}

	/**
	 * Suspend lookup by uid with the same SQL shape and mapping as findByUid, returning null when
	 * the uid has no row.
	 */
	public override suspend fun findByUidAsync(uid: Long): Person? {
		var _result: Person? = null
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT * FROM Person WHERE personUid = ?")
			_stmtToClose = _stmt 
			_stmt.setLong(1, uid)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person() 
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result = _entity
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Overwrites all twenty non-key columns of the row whose personUid equals entity.personUid and
	 * returns the count from executeUpdate. For example, the count is 0 when no row has that uid,
	 * since an UPDATE never inserts.
	 */
	public override suspend fun updateAsync(entity: Person): Int {
		var _result = 0
		var _con: java.sql.Connection? = null
		var _stmt: java.sql.PreparedStatement? = null
		try{
			_con = _db.openConnection()
			// The key goes last: parameters 1 to 20 are the SET columns in order, and 21 is the
			// WHERE personUid. Any edit to the column list must keep the key at the final index.
			_stmt = _con.prepareStatement("UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ? WHERE personUid = ?")
			_stmt.setString(1, entity.username)
			_stmt.setString(2, entity.firstNames)
			_stmt.setString(3, entity.lastName)
			_stmt.setString(4, entity.emailAddr)
			_stmt.setString(5, entity.phoneNum)
			_stmt.setInt(6, entity.gender)
			_stmt.setBoolean(7, entity.active)
			_stmt.setBoolean(8, entity.admin)
			_stmt.setString(9, entity.personNotes)
			_stmt.setString(10, entity.fatherName)
			_stmt.setString(11, entity.fatherNumber)
			_stmt.setString(12, entity.motherName)
			_stmt.setString(13, entity.motherNum)
			_stmt.setLong(14, entity.dateOfBirth)
			_stmt.setString(15, entity.personAddress)
			_stmt.setString(16, entity.personOrgId)
			_stmt.setLong(17, entity.personGroupUid)
			_stmt.setLong(18, entity.personMasterChangeSeqNum)
			_stmt.setLong(19, entity.personLocalChangeSeqNum)
			_stmt.setInt(20, entity.personLastChangedBy)
			_stmt.setLong(21, entity.personUid)
			_result += _stmt.executeUpdate()
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_stmt?.close()
			_con?.close()
		}
		// Reached only when the update did not throw; Person is reported changed even when the
		// count is 0.
		_db.handleTableChanged(listOf("Person"))
		return _result
	}

	/**
	 * Inserts through the PersonGroup adapter, reports PersonGroup changed, and returns whatever
	 * insertAndReturnId yields for the new row.
	 */
	public override suspend fun insertPersonGroup(personGroup: PersonGroup): Long {
		val _retVal = _insertAdapterPersonGroup_.insertAndReturnId(personGroup, _db.openConnection())
		_db.handleTableChanged(listOf("PersonGroup"))
		return _retVal
	}

	/**
	 * Same pattern for a membership row: the adapter inserts it, PersonGroupMember is reported
	 * changed, and the id from insertAndReturnId is returned.
	 */
	public override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long {
		val _retVal = _insertAdapterPersonGroupMember_.insertAndReturnId(personGroupMember, _db.openConnection())
		_db.handleTableChanged(listOf("PersonGroupMember"))
		return _retVal
	}

	public override fun findPersonsWithPermission(
		timestamp: Long,
		excludeClazz: Long,
		excludeSchool: Long,
		excludeSelected: List<Long>,
		accountPersonUid: Long,
		sortOrder: Int,
		searchText: String?
	): DataSource.Factory<Int, PersonWithDisplayDetails> {
		return DoorDataSourceJdbc.Factory<Int, PersonWithDisplayDetails>()
	}

	/**
	 * Blocking list of Person rows the account may see, after optional class, school and explicit
	 * exclusions, filtered by name and sorted by sortOrder. It repeats the permission subquery
	 * from personHasPermissionAsync with the self flag fixed at 0, so the account passes on its
	 * own row, and with the permission mask fixed at 64 instead of a parameter. An empty list is
	 * returned when nothing matches.
	 */
	public override fun findPersonsWithPermissionAsList(
		timestamp: Long,
		excludeClazz: Long,
		excludeSchool: Long,
		excludeSelected: List<Long>,
		accountPersonUid: Long,
		sortOrder: Int,
		searchText: String?
	): List<Person> {
		val _result = mutableListOf<Person>() 
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			// Without JDBC array support the list parameter is bound through a proxy statement
			val _stmt = if(_db.getJdbcArraySupported()) {
				// With array support, the query text goes through _db.adjustQueryWithSelectInParam
				// before being prepared. Both branches carry identical SQL text, so any edit to
				// one must be copied to the other or the two paths will return different rows.
				_con.prepareStatement(_db.adjustQueryWithSelectInParam("\n        " + "SELECT Person.* FROM Person \n            WHERE\n            (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND ? IN (\n            " + "SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0)) \n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n            ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    "))
			}else {
				PreparedStatementArrayProxy("\n        " + "SELECT Person.* FROM Person \n            WHERE\n            (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND ? IN (\n            " + "SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0)) \n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n            ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    ", _con)
			}
			_stmtToClose = _stmt 
			// Bindings follow the placeholder order in the text. Indexes 1 to 3 form the class
			// filter: excludeClazz 0 makes ? = 0 true and skips it. Otherwise, members of that
			// class with timestamp between clazzMemberDateJoined and clazzMemberDateLeft are
			// dropped. Example: excludeClazz 12, timestamp 1000, membership joined 500 and left
			// 2000; 1000 lies in range, so that person is excluded.
			_stmt.setLong(1, excludeClazz)
			_stmt.setLong(2, excludeClazz)
			_stmt.setLong(3, timestamp)
			// Indexes 4 to 6 do the same for one school, using SchoolMember join and left dates;
			// excludeSchool 0 turns the school filter off.
			_stmt.setLong(4, excludeSchool)
			_stmt.setLong(5, excludeSchool)
			_stmt.setLong(6, timestamp)
			 // Index 7 carries excludeSelected as a single BIGINT array for the NOT IN (?) list.
			 // toTypedArray boxes the longs, and the array object is created by the connection or
			 // by PreparedStatementArrayProxy to match the statement type chosen above.
			 if(_db.getJdbcArraySupported()) {
				_stmt.setArray(7, _con.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
			}else{
				_stmt.setArray(7, PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
			}
			// Index 8 is the account tested against the permission subquery; a row is kept only if
			// this uid is among the qualifying Person_Perm uids for it.
			_stmt.setLong(8, accountPersonUid)
			// The pattern is matched against firstNames, a space and lastName joined with ||, so
			// any wildcards must be inside searchText. For example, %ann% matches Joanne Smith. A
			// null searchText, or a NULL name part, makes the comparison NULL, and that row is not
			// returned.
			_stmt.setString(9, searchText)
			// sortOrder is bound twice because it feeds two CASE expressions: 1 sorts by
			// firstNames ascending, 3 by lastName ascending, 2 by firstNames descending, and 4 by
			// lastName descending. Example: with 4 the first CASE is '' for every row, so only
			// lastName DESC orders the result. Any other value leaves both keys '' and the order
			// unspecified.
			_stmt.setInt(10, sortOrder)
			_stmt.setInt(11, sortOrder)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			// Each row is mapped into a new Person in result order, using the same by-name reads
			// as the single-row lookups.
			while(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person() 
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Live query shaped like findByUidLive but yielding PersonWithDisplayDetails. The SQL selects
	 * only Person.*, so only the Person fields are filled; any further fields of that type keep
	 * what its no-argument constructor gives them.
	 */
	public override fun findByUidWithDisplayDetailsLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> {
		return DoorLiveDataJdbcImpl<PersonWithDisplayDetails?>(_db, listOf("Person")) {
			var _liveResult: PersonWithDisplayDetails? = null
			var _conToClose: java.sql.Connection? = null 
			var _stmtToClose: java.sql.PreparedStatement? = null
			 
			var _resultSetToClose: java.sql.ResultSet? = null
			try{
				val _con = _db.openConnection()
				_conToClose = _con 
				val _stmt = _con.prepareStatement("SELECT Person.* FROM Person WHERE Person.personUid = ?")
				_stmtToClose = _stmt 
				_stmt.setLong(1, personUid)
				val _resultSet = _stmt.executeQuery()
				_resultSetToClose = _resultSet 
				if(_resultSet.next()) {
					val tmp_personUid = _resultSet.getLong("personUid")
					val tmp_username = _resultSet.getString("username")
					val tmp_firstNames = _resultSet.getString("firstNames")
					val tmp_lastName = _resultSet.getString("lastName")
					val tmp_emailAddr = _resultSet.getString("emailAddr")
					val tmp_phoneNum = _resultSet.getString("phoneNum")
					val tmp_gender = _resultSet.getInt("gender")
					val tmp_active = _resultSet.getBoolean("active")
					val tmp_admin = _resultSet.getBoolean("admin")
					val tmp_personNotes = _resultSet.getString("personNotes")
					val tmp_fatherName = _resultSet.getString("fatherName")
					val tmp_fatherNumber = _resultSet.getString("fatherNumber")
					val tmp_motherName = _resultSet.getString("motherName")
					val tmp_motherNum = _resultSet.getString("motherNum")
					val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
					val tmp_personAddress = _resultSet.getString("personAddress")
					val tmp_personOrgId = _resultSet.getString("personOrgId")
					val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
					val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					val _entity = PersonWithDisplayDetails() 
					_entity.personUid = tmp_personUid
					_entity.username = tmp_username
					_entity.firstNames = tmp_firstNames
					_entity.lastName = tmp_lastName
					_entity.emailAddr = tmp_emailAddr
					_entity.phoneNum = tmp_phoneNum
					_entity.gender = tmp_gender
					_entity.active = tmp_active
					_entity.admin = tmp_admin
					_entity.personNotes = tmp_personNotes
					_entity.fatherName = tmp_fatherName
					_entity.fatherNumber = tmp_fatherNumber
					_entity.motherName = tmp_motherName
					_entity.motherNum = tmp_motherNum
					_entity.dateOfBirth = tmp_dateOfBirth
					_entity.personAddress = tmp_personAddress
					_entity.personOrgId = tmp_personOrgId
					_entity.personGroupUid = tmp_personGroupUid
					_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
					_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
					_entity.personLastChangedBy = tmp_personLastChangedBy
					_liveResult = _entity
				}
			}catch(_e: java.sql.SQLException) {
				_e.printStackTrace()
				throw RuntimeException(_e)
			}finally {
				_resultSetToClose?.close()
				_stmtToClose?.close()
				_conToClose?.close()
			}
			_liveResult
		}
	}

	/**
	 * Inserts one audit entry, reports AuditLog changed, and returns the value from
	 * insertAndReturnId. Being non-suspend, it blocks the caller for the insert.
	 */
	public override fun insertAuditLog(entity: AuditLog): Long {
		val _retVal = _insertAdapterAuditLog_.insertAndReturnId(entity, _db.openConnection())
		_db.handleTableChanged(listOf("AuditLog"))
		return _retVal
	}

	/**
	 * Reads the entire Person table into memory with no filter and no ORDER BY, so row order is
	 * whatever the database returns. An empty table yields an empty list.
	 */
	public override fun getAllPerson(): List<Person> {
		val _result = mutableListOf<Person>() 
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			val _stmt = _con.prepareStatement("SELECT * FROM Person")
			_stmtToClose = _stmt 
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			while(_resultSet.next()) {
				val tmp_personUid = _resultSet.getLong("personUid")
				val tmp_username = _resultSet.getString("username")
				val tmp_firstNames = _resultSet.getString("firstNames")
				val tmp_lastName = _resultSet.getString("lastName")
				val tmp_emailAddr = _resultSet.getString("emailAddr")
				val tmp_phoneNum = _resultSet.getString("phoneNum")
				val tmp_gender = _resultSet.getInt("gender")
				val tmp_active = _resultSet.getBoolean("active")
				val tmp_admin = _resultSet.getBoolean("admin")
				val tmp_personNotes = _resultSet.getString("personNotes")
				val tmp_fatherName = _resultSet.getString("fatherName")
				val tmp_fatherNumber = _resultSet.getString("fatherNumber")
				val tmp_motherName = _resultSet.getString("motherName")
				val tmp_motherNum = _resultSet.getString("motherNum")
				val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
				val tmp_personAddress = _resultSet.getString("personAddress")
				val tmp_personOrgId = _resultSet.getString("personOrgId")
				val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
				val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
				val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
				val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
				val _entity = Person() 
				_entity.personUid = tmp_personUid
				_entity.username = tmp_username
				_entity.firstNames = tmp_firstNames
				_entity.lastName = tmp_lastName
				_entity.emailAddr = tmp_emailAddr
				_entity.phoneNum = tmp_phoneNum
				_entity.gender = tmp_gender
				_entity.active = tmp_active
				_entity.admin = tmp_admin
				_entity.personNotes = tmp_personNotes
				_entity.fatherName = tmp_fatherName
				_entity.fatherNumber = tmp_fatherNumber
				_entity.motherName = tmp_motherName
				_entity.motherNum = tmp_motherNum
				_entity.dateOfBirth = tmp_dateOfBirth
				_entity.personAddress = tmp_personAddress
				_entity.personOrgId = tmp_personOrgId
				_entity.personGroupUid = tmp_personGroupUid
				_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
				_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
				_entity.personLastChangedBy = tmp_personLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: java.sql.SQLException) {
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
	 * Same body as insertAsync: the plain insert adapter runs, Person is reported changed, and the
	 * id from insertAndReturnId is returned. With personUid 0 on type 2, the uid comes from the
	 * sequence.
	 */
	public override fun insert(entity: Person): Long {
		val _retVal = _insertAdapterPerson_.insertAndReturnId(entity, _db.openConnection())
		_db.handleTableChanged(listOf("Person"))
		return _retVal
	}

	public override suspend fun insertAsync(entity: Person): Long {
		val _retVal = _insertAdapterPerson_.insertAndReturnId(entity, _db.openConnection())
		_db.handleTableChanged(listOf("Person"))
		return _retVal
	}

	/**
	 * Blocking counterpart of insertListAsync with the same body: one adapter insertList call,
	 * then a single Person change report covering the whole list.
	 */
	public override fun insertList(entityList: List<Person>): Unit {
		_insertAdapterPerson_.insertList(entityList, _db.openConnection())
		_db.handleTableChanged(listOf("Person"))
	}

	/**
	 * Runs the same UPDATE as update for each entity through one prepared statement, re-binding
	 * all 21 parameters per entity with the key at index 21.
	 */
	public override fun updateList(entityList: List<Person>): Unit {
		var _con: java.sql.Connection? = null
		var _stmt: java.sql.PreparedStatement? = null
		try{
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ? WHERE personUid = ?")
			// Auto-commit is switched off after preparing, so the updates for the whole list take
			// effect together at commit. If any update throws, commit is not reached and the
			// exception propagates as RuntimeException.
			_con.autoCommit = false
			for(_entity in entityList){
				_stmt.setString(1, _entity.username)
				_stmt.setString(2, _entity.firstNames)
				_stmt.setString(3, _entity.lastName)
				_stmt.setString(4, _entity.emailAddr)
				_stmt.setString(5, _entity.phoneNum)
				_stmt.setInt(6, _entity.gender)
				_stmt.setBoolean(7, _entity.active)
				_stmt.setBoolean(8, _entity.admin)
				_stmt.setString(9, _entity.personNotes)
				_stmt.setString(10, _entity.fatherName)
				_stmt.setString(11, _entity.fatherNumber)
				_stmt.setString(12, _entity.motherName)
				_stmt.setString(13, _entity.motherNum)
				_stmt.setLong(14, _entity.dateOfBirth)
				_stmt.setString(15, _entity.personAddress)
				_stmt.setString(16, _entity.personOrgId)
				_stmt.setLong(17, _entity.personGroupUid)
				_stmt.setLong(18, _entity.personMasterChangeSeqNum)
				_stmt.setLong(19, _entity.personLocalChangeSeqNum)
				_stmt.setInt(20, _entity.personLastChangedBy)
				_stmt.setLong(21, _entity.personUid)
				// Each row count is discarded, so an entity whose uid matches no row is passed
				// over without notice.
				_stmt.executeUpdate()
			}
			_con.commit()
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_stmt?.close()
			_con?.close()
		}
		// An empty list reaches commit with no updates and still reports Person changed.
		_db.handleTableChanged(listOf("Person"))
	}

	/**
	 * Blocking single-row form of updateAsync with the same SQL and bindings. The affected-row
	 * count is discarded, so a uid that matches no row is not reported to the caller.
	 */
	public override fun update(entity: Person): Unit {
		var _con: java.sql.Connection? = null
		var _stmt: java.sql.PreparedStatement? = null
		try{
			_con = _db.openConnection()
			_stmt = _con.prepareStatement("UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ? WHERE personUid = ?")
			_stmt.setString(1, entity.username)
			_stmt.setString(2, entity.firstNames)
			_stmt.setString(3, entity.lastName)
			_stmt.setString(4, entity.emailAddr)
			_stmt.setString(5, entity.phoneNum)
			_stmt.setInt(6, entity.gender)
			_stmt.setBoolean(7, entity.active)
			_stmt.setBoolean(8, entity.admin)
			_stmt.setString(9, entity.personNotes)
			_stmt.setString(10, entity.fatherName)
			_stmt.setString(11, entity.fatherNumber)
			_stmt.setString(12, entity.motherName)
			_stmt.setString(13, entity.motherNum)
			_stmt.setLong(14, entity.dateOfBirth)
			_stmt.setString(15, entity.personAddress)
			_stmt.setString(16, entity.personOrgId)
			_stmt.setLong(17, entity.personGroupUid)
			_stmt.setLong(18, entity.personMasterChangeSeqNum)
			_stmt.setLong(19, entity.personLocalChangeSeqNum)
			_stmt.setInt(20, entity.personLastChangedBy)
			_stmt.setLong(21, entity.personUid)
			_stmt.executeUpdate()
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_stmt?.close()
			_con?.close()
		}
		_db.handleTableChanged(listOf("Person"))
	}
}
