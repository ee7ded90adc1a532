package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("REDUNDANT_ELSE_IN_WHEN", "ClassName", "REMOVAL")
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
	_db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
	private val _db: DoorDatabase

	init {
		// The database is kept only to open a connection for each query.
		this._db = _db
	}

	public override suspend fun _findMasterUnsentCustomFieldValueOption(clientId: Int):
			List<CustomFieldValueOption>? {
		// This is the result even when no row matches, so the method returns an empty list and
		// never null.
		val _result = mutableListOf<CustomFieldValueOption>()
		// These are kept nullable outside the try so finally closes only what was actually opened.
		// If openConnection or prepareStatement throws, the later handles stay null and are
		// skipped.
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			// Each call opens its own connection and closes it in finally. Nothing is held on the
			// instance between calls.
			val _con = _db.openConnection()
			_conToClose = _con
			// Placeholders bind by position: the first ? is the zero check, the second is the
			// tracker client, the third excludes rows that client changed itself. With clientId 0
			// the OR short-circuits and every row is returned.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM CustomFieldValueOption) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionLCSN > COALESCE((SELECT \n" +
					"MAX(csn) FROM CustomFieldValueOption_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"CustomFieldValueOption.customFieldValueOptionUid \n" +
					"AND rx), 0) \n" +
					"AND customFieldValueOptionLCB != ?))")
			_stmtToClose = _stmt
			// The same clientId fills all three placeholders. For example, if client 3 has
			// received tracker rows with csn 5 and 7, a row with LCSN 8 and LCB 2 is returned, a
			// row with LCSN 7 is not, and a row with LCB 3 is not.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// Per JDBC, getLong, getInt and getBoolean return 0 or false for SQL NULL, while
				// getString returns null. A NULL numeric column is therefore indistinguishable
				// from 0.
				val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
				val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
				val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
				val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
				val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
				val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
				val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
				val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
				val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
				val _entity = CustomFieldValueOption()
				_entity.customFieldValueOptionUid = tmp_customFieldValueOptionUid
				_entity.customFieldValueOptionName = tmp_customFieldValueOptionName
				_entity.customFieldValueOptionFieldUid = tmp_customFieldValueOptionFieldUid
				_entity.customFieldValueOptionIcon = tmp_customFieldValueOptionIcon
				_entity.customFieldValueOptionMessageId = tmp_customFieldValueOptionMessageId
				_entity.customFieldValueOptionActive = tmp_customFieldValueOptionActive
				_entity.customFieldValueOptionMCSN = tmp_customFieldValueOptionMCSN
				_entity.customFieldValueOptionLCSN = tmp_customFieldValueOptionLCSN
				_entity.customFieldValueOptionLCB = tmp_customFieldValueOptionLCB
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			// Only SQLException is wrapped in an unchecked exception after it is printed. Other
			// exceptions propagate unchanged, and the finally block still runs for both.
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			// Resources are closed in the reverse order of opening: result set, then statement,
			// then connection. If one close throws, the later closes are skipped.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findLocalUnsentCustomFieldValueOption(
		destClientId: Int,
		limit: Int,
		clientId: Int,
	): List<CustomFieldValueOption>? {
		val _result = mutableListOf<CustomFieldValueOption>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// The inner query keeps only rows last changed by this node (SyncNode.nodeClientId)
			// whose LCSN is above the csn tracked for destClientId, or above 0 if there is none.
			// LIMIT applies before the outer filter on clientId, so fewer than limit rows can come
			// back even when more qualify.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionLCSN > COALESCE((SELECT \n" +
					"MAX(csn) FROM CustomFieldValueOption_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"CustomFieldValueOption.customFieldValueOptionUid \n" +
					"AND rx), 0) \n" +
					"AND customFieldValueOptionLCB != ?))")
			_stmtToClose = _stmt
			// Binding order follows the text: destClientId for the inner tracker lookup, limit,
			// then clientId three times for the outer filter. Swapping destClientId and clientId
			// changes which rows count as already sent.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
				val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
				val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
				val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
				val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
				val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
				val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
				val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
				val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
				val _entity = CustomFieldValueOption()
				_entity.customFieldValueOptionUid = tmp_customFieldValueOptionUid
				_entity.customFieldValueOptionName = tmp_customFieldValueOptionName
				_entity.customFieldValueOptionFieldUid = tmp_customFieldValueOptionFieldUid
				_entity.customFieldValueOptionIcon = tmp_customFieldValueOptionIcon
				_entity.customFieldValueOptionMessageId = tmp_customFieldValueOptionMessageId
				_entity.customFieldValueOptionActive = tmp_customFieldValueOptionActive
				_entity.customFieldValueOptionMCSN = tmp_customFieldValueOptionMCSN
				_entity.customFieldValueOptionLCSN = tmp_customFieldValueOptionLCSN
				_entity.customFieldValueOptionLCB = tmp_customFieldValueOptionLCB
				_result.add(_entity)
			}
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findMasterUnsentPerson(clientId: Int): List<Person>? {
		val _result = mutableListOf<Person>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// The rows visible to a device come from the person behind DeviceSession.dsPersonUid.
			// An admin person matches every Person row. Otherwise a row matches for the person
			// themself or through an EntityRole on that person, on a class they belong to, or on a
			// school they belong to directly or through a class. No DISTINCT is applied, so a
			// person reached through several memberships or roles appears once per match.
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT Person.*\n" +
					"        FROM\n" +
					"         DeviceSession\n" +
					"         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n" +
					"         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
					"         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n" +
					"         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n" +
					"             OR (Person.personUid = DeviceSession.dsPersonUid)\n" +
					"             OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n" +
					"             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n" +
					"             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n" +
					"             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
					"             SELECT DISTINCT Clazz.clazzSchoolUid \n" +
					"             FROM Clazz\n" +
					"             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
					"             )))\n" +
					"         WHERE\n" +
					"         DeviceSession.dsDeviceId = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM Person_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"Person.personUid \n" +
					"AND rx), 0) \n" +
					"AND personLastChangedBy != ?))")
			_stmtToClose = _stmt
			// clientId is used twice over: as DeviceSession.dsDeviceId for the visibility query,
			// and as the tracker client for the unsent filter.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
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
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override suspend fun _findLocalUnsentPerson(
		destClientId: Int,
		limit: Int,
		clientId: Int,
	): List<Person>? {
		val _result = mutableListOf<Person>()
		var _stmt: PreparedStatement? = null
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			_stmt = _con.prepareStatement(
					"SELECT * FROM (SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM Person_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"Person.personUid \n" +
					"AND rx), 0) \n" +
					"AND personLastChangedBy != ?))")
			_stmtToClose = _stmt
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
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
		} catch(_e: SQLException) {
			_e.printStackTrace()
			throw java.lang.RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}
}
