/*
 * Provides paged lists of one submitter's private comments on a single entity, together with a
 * live count of them. getData passes the filter values, limit and offset to
 * findPrivateByEntityTypeAndUidAndForPersonLive2Data. getLength runs its own COUNT query over the
 * same filter. Both results are wrapped in DoorLiveDataImpl, given the Comments and Person table
 * names.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson

class FindPrivateByEntityTypeAndUidAndForPersonLive2Factory(
	private val dao: CommentsDao_JdbcKt,
	private val entityType: Int,
	private val entityUid: Long,
	private val submitterUid: Long) : DoorDataSourceFactory<Int, CommentsWithPerson>() {
	/**
	 * The helper receives _limit before _offset, the reverse of this method's parameter order.
	 */
	override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<CommentsWithPerson>> =
			DoorLiveDataImpl(dao._db, listOf("Comments", "Person"),
			findPrivateByEntityTypeAndUidAndForPersonLive2Data(dao, entityType,entityUid,submitterUid, _limit, _offset))

	override fun getLength(): DoorLiveData<Int> = DoorLiveDataImpl(dao._db, listOf("Comments", "Person"))
		{
			var _liveResult = 0
			// The count covers comments that are not flagged, not inactive and not public. The
			// CAST lets those boolean columns be compared with 0 as integers.
			dao._db.prepareAndUseStatementAsync(
					PreparedStatementConfig("SELECT COUNT(*) FROM (\n            SELECT Comments.*, \n                   Person.* \n              FROM Comments\n                   LEFT JOIN Person \n                   ON Person.personUid = Comments.commentsPersonUid\n             WHERE Comments.commentsEntityType = ? \n               AND Comments.commentsEntityUid = ?\n               AND Comments.commentSubmitterUid = ?  \n               AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n               AND CAST(Comments.commentsInActive AS INTEGER) = 0\n               AND CAST(Comments.commentsPublic AS INTEGER) = 0\n          ORDER BY Comments.commentsDateTimeAdded DESC \n    ) ",false, 0, 0,"SELECT COUNT(*) FROM (\n            SELECT Comments.*, \n                   Person.* \n              FROM Comments\n                   LEFT JOIN Person \n                   ON Person.personUid = Comments.commentsPersonUid\n             WHERE Comments.commentsEntityType = ? \n               AND Comments.commentsEntityUid = ?\n               AND Comments.commentSubmitterUid = ?  \n               AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n               AND CAST(Comments.commentsInActive AS INTEGER) = 0\n               AND CAST(Comments.commentsPublic AS INTEGER) = 0\n          ORDER BY Comments.commentsDateTimeAdded DESC \n    ) \n" ) )
			{
				_stmt ->
				_stmt.setInt(1, entityType)
				_stmt.setLong(2, entityUid)
				_stmt.setLong(3, submitterUid)
				_stmt.executeQueryAsyncKmp().useResults{ _resultSet ->
					if(_resultSet.next()) {
						val _entity: Int
						_entity = _resultSet.getInt(1)
						_liveResult = _entity
					}
				}
			}
			_liveResult
		}
}
