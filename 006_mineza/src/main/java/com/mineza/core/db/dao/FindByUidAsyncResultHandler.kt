/*
 * Reads the first row of a query result, if there is one, into a new PersonGroup and writes it
 * into a Ref holder shared with the caller, who reads the holder after the query finishes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindByUidAsyncResultHandler(
	private val _result: Ref.ObjectRef<PersonGroup?>
): (ResultSet) -> Unit {
	
	override fun invoke(_resultSet: ResultSet) {
		// Only the first row is read, and an empty result leaves the holder untouched, keeping its
		// previous value.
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
			_result.element = _entity
		}
	}
}
