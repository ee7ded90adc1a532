/*
 * A suspending single-row lookup that binds cjiUid to the first placeholder, runs the query
 * asynchronously and maps the first row, if any, into a ContentJobItem. Callers read result after
 * invoke completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

class FindByUidAsyncStatement(
	private val cjiUid: Long
) : suspend (PreparedStatement) -> Unit {
	/**
	 * This stays null when the query returns no row. It is not reset at the start of invoke, so
	 * reusing an instance after a successful lookup keeps the earlier item if a later query finds
	 * nothing.
	 */
	var result: ContentJobItem? = null

	override suspend fun invoke(stmt: PreparedStatement) {
		stmt.setLong(1, cjiUid)
		stmt.executeQueryAsyncKmp().useResults { _result_ ->
			if(_result_.next()) {
				result = ContentJobItem().apply {
					// This uses the same by-name mapping as the job-id list query. SQL NULL in
					// numeric or boolean columns reads as 0 or false, and only the String columns
					// keep null.
					cjiUid = _result_.getLong("cjiUid")
					cjiJobUid = _result_.getLong("cjiJobUid")
					sourceUri = _result_.getString("sourceUri")
					cjiIsLeaf = _result_.getBoolean("cjiIsLeaf")
					cjiContentEntryUid = _result_.getLong("cjiContentEntryUid")
					cjiParentContentEntryUid = _result_.getLong("cjiParentContentEntryUid")
					cjiContainerUid = _result_.getLong("cjiContainerUid")
					cjiItemProgress = _result_.getLong("cjiItemProgress")
					cjiItemTotal = _result_.getLong("cjiItemTotal")
					cjiRecursiveProgress = _result_.getLong("cjiRecursiveProgress")
					cjiRecursiveTotal = _result_.getLong("cjiRecursiveTotal")
					cjiStatus = _result_.getInt("cjiStatus")
					cjiRecursiveStatus = _result_.getInt("cjiRecursiveStatus")
					cjiConnectivityNeeded = _result_.getBoolean("cjiConnectivityNeeded")
					cjiPluginId = _result_.getInt("cjiPluginId")
					cjiAttemptCount = _result_.getInt("cjiAttemptCount")
					cjiParentCjiUid = _result_.getLong("cjiParentCjiUid")
					cjiServerJobId = _result_.getLong("cjiServerJobId")
					cjiStartTime = _result_.getLong("cjiStartTime")
					cjiFinishTime = _result_.getLong("cjiFinishTime")
					cjiUploadSessionUid = _result_.getString("cjiUploadSessionUid")
					cjiContentDeletedOnCancellation = _result_.getBoolean("cjiContentDeletedOnCancellation")
					cjiContainerProcessed = _result_.getBoolean("cjiContainerProcessed")
				}
			}
		}
	}
}
