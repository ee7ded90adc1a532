package com.mineza.core.db

import com.mineza.door.DoorDatabase

/**
 * JDBC queries that load the custom field value options and persons which still have to be
 * sent to a sync client, either from the master or from the local node.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
		private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

	/**
	 * Returns the CustomFieldValueOption rows still to be sent to clientId. Each call opens and
	 * closes its own connection.
	 */
	override suspend fun  _findMasterUnsentCustomFieldValueOption(clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption> {
		val _result = mutableListOf<com.mineza.lib.db.entities.CustomFieldValueOption>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// Without brackets AND binds before OR, so a clientId of 0 returns every row.
			// Otherwise a row qualifies when two things hold. Its master change number must be
			// above the highest rx tracker csn for that client, or above 0 when no such tracker
			// row exists. It must also not have been last changed by that same client.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValueOption) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValueOption_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValueOption.customFieldValueOptionUid \nAND rx), 0) \nAND customFieldValueOptionLCB != ?))")
			// Placeholders bind by position, and all three take clientId in the order they appear
			// in the SQL above.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				// For SQL NULL columns, getLong and getInt give 0, getBoolean gives false and
				// getString gives null.
				val _entity = com.mineza.lib.db.entities.CustomFieldValueOption().apply {
					customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
					customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
					customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
					customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
					customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
					customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
					customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
					customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
					customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			// Only SQLException is wrapped, after its trace is printed; any other exception thrown
			// here passes through unchanged.
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			// Resources close in reverse order of opening. The null-safe calls cover a failure
			// before a later resource was assigned.
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns at most limit options changed on this node that destClientId has not yet received,
	 * filtered again for clientId.
	 */
	override suspend fun  _findLocalUnsentCustomFieldValueOption(destClientId: Int,limit: Int,clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption> {
		val _result = mutableListOf<com.mineza.lib.db.entities.CustomFieldValueOption>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// The inner query picks rows last changed by this node whose local change number is
			// above the tracker csn for destClientId, and LIMIT applies there. The outer filter
			// then drops rows as in the master query, so fewer than limit rows can come back even
			// when more are pending.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValueOption WHERE (( ? = 0 OR customFieldValueOptionMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValueOption_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValueOption.customFieldValueOptionUid \nAND rx), 0) \nAND customFieldValueOptionLCB != ?))")
			// Binding order must follow the SQL: destClientId, then limit, then clientId three
			// times for the outer filter.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.CustomFieldValueOption().apply {
					customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
					customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
					customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
					customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
					customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
					customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
					customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
					customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
					customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns persons visible to the device session whose device id equals clientId and which that
	 * client has not yet acknowledged.
	 */
	override suspend fun  _findMasterUnsentPerson(clientId: Int): List<com.mineza.lib.db.entities.Person> {
		val _result = mutableListOf<com.mineza.lib.db.entities.Person>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			// If the session's own Person row has admin set, every Person matches. Otherwise a
			// person matches if they are the session's person or fall under an EntityRole of a
			// group that person belongs to. Nothing here is DISTINCT, so a person reachable
			// through several groups or roles can appear more than once.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT Person.*\n        FROM\n         DeviceSession\n         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n             OR (Person.personUid = DeviceSession.dsPersonUid)\n             OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n             SELECT DISTINCT Clazz.clazzSchoolUid \n             FROM Clazz\n             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n             )))\n         WHERE\n         DeviceSession.dsDeviceId = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
			// clientId fills the first placeholder, DeviceSession.dsDeviceId, as well as the three
			// placeholders of the outer filter.
			_stmt.setInt(1, clientId)
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.Person().apply {
					personUid = _resultSet.getLong("personUid")
					username = _resultSet.getString("username")
					firstNames = _resultSet.getString("firstNames")
					lastName = _resultSet.getString("lastName")
					emailAddr = _resultSet.getString("emailAddr")
					phoneNum = _resultSet.getString("phoneNum")
					gender = _resultSet.getInt("gender")
					active = _resultSet.getBoolean("active")
					admin = _resultSet.getBoolean("admin")
					personNotes = _resultSet.getString("personNotes")
					fatherName = _resultSet.getString("fatherName")
					fatherNumber = _resultSet.getString("fatherNumber")
					motherName = _resultSet.getString("motherName")
					motherNum = _resultSet.getString("motherNum")
					dateOfBirth = _resultSet.getLong("dateOfBirth")
					personAddress = _resultSet.getString("personAddress")
					personOrgId = _resultSet.getString("personOrgId")
					personGroupUid = _resultSet.getLong("personGroupUid")
					personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Returns at most limit persons changed on this node that destClientId has not yet received,
	 * filtered again for clientId.
	 */
	override suspend fun  _findLocalUnsentPerson(destClientId: Int,limit: Int,clientId: Int): List<com.mineza.lib.db.entities.Person> {
		val _result = mutableListOf<com.mineza.lib.db.entities.Person>()
		var  _stmt : java.sql.PreparedStatement? = null
		var  _resultSet : java.sql.ResultSet? = null
		var  _con : java.sql.Connection? = null
		try {
			_con = _db.openConnection()
			
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			_stmt.setInt(5, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = com.mineza.lib.db.entities.Person().apply {
					personUid = _resultSet.getLong("personUid")
					username = _resultSet.getString("username")
					firstNames = _resultSet.getString("firstNames")
					lastName = _resultSet.getString("lastName")
					emailAddr = _resultSet.getString("emailAddr")
					phoneNum = _resultSet.getString("phoneNum")
					gender = _resultSet.getInt("gender")
					active = _resultSet.getBoolean("active")
					admin = _resultSet.getBoolean("admin")
					personNotes = _resultSet.getString("personNotes")
					fatherName = _resultSet.getString("fatherName")
					fatherNumber = _resultSet.getString("fatherNumber")
					motherName = _resultSet.getString("motherName")
					motherNum = _resultSet.getString("motherNum")
					dateOfBirth = _resultSet.getLong("dateOfBirth")
					personAddress = _resultSet.getString("personAddress")
					personOrgId = _resultSet.getString("personOrgId")
					personGroupUid = _resultSet.getLong("personGroupUid")
					personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					
				}
				_result.add(_entity)
			}
			
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}
}
