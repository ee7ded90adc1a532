/*
 * Maps the first row of a query result, if any, into a new PersonGroup and stores it in the
 * _liveResult holder that FindByUidLiveStatementSetter passes in and shares with its own caller.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindByUidLiveResultHandler(
	private val _liveResult: Ref.ObjectRef<PersonGroup?>
): (ResultSet) -> Unit {
	
	override fun invoke(_resultSet: ResultSet) {
		// Rows after the first are ignored, and an empty result writes nothing, so it reads as no
		// entity only if the holder started as null.
		if(_resultSet.next()) {
			val tmp_groupUid = _resultSet.getLong("groupUid")
			val tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
			val tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
			val tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
			val tmp_groupLct = _resultSet.getLong("groupLct")
			val tmp_groupName = _resultSet.getString("groupName")
			val tmp_groupActive = _resultSet.getBoolean("groupActive")
			val tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
			val _entity = PersonGroup().apply {
				groupUid = tmp_groupUid
				groupMasterCsn = tmp_groupMasterCsn
				groupLocalCsn = tmp_groupLocalCsn
				groupLastChangedBy = tmp_groupLastChangedBy
				groupLct = tmp_groupLct
				groupName = tmp_groupName
				groupActive = tmp_groupActive
				personGroupFlag = tmp_personGroupFlag
			}
			_liveResult.element = _entity
		}
	}
}
