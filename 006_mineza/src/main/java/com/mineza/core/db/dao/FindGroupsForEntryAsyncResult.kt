/*
 * Supplies LearnerGroup results for one content entry as live data, a limit/offset page from
 * getData and a total count from getLength. Each is built from the dao's database and the
 * LearnerGroup and GroupLearningSession table names.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.lib.db.entities.LearnerGroup

class FindGroupsForEntryAsyncResult(
	private val dao: LearnerGroupDao_JdbcKt,
	private val contentEntryUid: Long,
) : DoorDataSourceFactory<Int, LearnerGroup>() {
	override fun getData(
		_offset: Int,
		_limit: Int,
	): DoorLiveData<List<LearnerGroup>> = DoorLiveDataImpl(dao._db, listOf("LearnerGroup",
			"GroupLearningSession"), FindGroupsForEntryAsyncGetData(dao, contentEntryUid, _limit, _offset))

	override fun getLength(): DoorLiveData<Int> = DoorLiveDataImpl(dao._db, listOf("LearnerGroup",
			"GroupLearningSession"), FindGroupsForEntryAsyncGetLength(dao, contentEntryUid))
}
