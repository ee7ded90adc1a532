/*
 * Runs a job-item query and collects every matching row as a ContentJobItem into a list the caller
 * supplies and reads afterwards. The caller prepares the SQL and passes this object as the
 * statement callback, which binds jobId, executes the query synchronously and maps each row by
 * column name.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

class FindAllByJobIdStatement(
	private val jobId: Long,
	private val result: MutableList<ContentJobItem>
) : (PreparedStatement) -> Unit {
	override fun invoke(stmt: PreparedStatement) {
		// The SQL must put the job id filter at the first placeholder, since that is the only
		// parameter bound.
		stmt.setLong(1, jobId)
		stmt.executeQuery().useResults { _result_ ->
			while(_result_.next()) {
				// Rows are appended and the list is never cleared, so invoking twice with the same
				// list yields each row twice. The query must select every column named below, or
				// the by-name getter throws SQLException.
				result += ContentJobItem().apply {
					// JDBC returns 0 from getLong or getInt and false from getBoolean for SQL
					// NULL, so null numeric and boolean columns become 0 or false here. Only the
					// String columns, sourceUri and cjiUploadSessionUid, keep null.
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
