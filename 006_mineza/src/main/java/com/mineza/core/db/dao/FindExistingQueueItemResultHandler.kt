/*
 * Maps at most the first row of a query result to a ScrapeQueueItem and publishes it by writing
 * the caller-owned Ref holder, which FindExistingQueueItemStatementHandler passes in; the caller
 * reads element after the statement has run.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindExistingQueueItemResultHandler(
    private val _result: Ref.ObjectRef<ScrapeQueueItem?>,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Only one row is read: with no rows the holder keeps whatever the caller put there, and any
    // further rows are ignored.
    if(_resultSet.next()) {
      // Columns are looked up by label, so the query must select each of these names; per JDBC, a
      // SQL NULL in a numeric or boolean column reads as 0 or false, while string columns yield
      // null.
      val tmp_sqiUid = _resultSet.getInt("sqiUid")
      val tmp_sqiContentEntryParentUid = _resultSet.getLong("sqiContentEntryParentUid")
      val tmp_sqiContentEntryUid = _resultSet.getLong("sqiContentEntryUid")
      val tmp_destDir = _resultSet.getString("destDir")
      val tmp_scrapeUrl = _resultSet.getString("scrapeUrl")
      val tmp_status = _resultSet.getInt("status")
      val tmp_runId = _resultSet.getInt("runId")
      val tmp_itemType = _resultSet.getInt("itemType")
      val tmp_errorCode = _resultSet.getInt("errorCode")
      val tmp_contentType = _resultSet.getString("contentType")
      val tmp_timeAdded = _resultSet.getLong("timeAdded")
      val tmp_timeStarted = _resultSet.getLong("timeStarted")
      val tmp_timeFinished = _resultSet.getLong("timeFinished")
      val tmp_priority = _resultSet.getInt("priority")
      val tmp_overrideEntry = _resultSet.getBoolean("overrideEntry")
      val _entity = com.mineza.lib.db.entities.ScrapeQueueItem().apply {
        this.sqiUid = tmp_sqiUid
        this.sqiContentEntryParentUid = tmp_sqiContentEntryParentUid
        this.sqiContentEntryUid = tmp_sqiContentEntryUid
        this.destDir = tmp_destDir
        this.scrapeUrl = tmp_scrapeUrl
        this.status = tmp_status
        this.runId = tmp_runId
        this.itemType = tmp_itemType
        this.errorCode = tmp_errorCode
        this.contentType = tmp_contentType
        this.timeAdded = tmp_timeAdded
        this.timeStarted = tmp_timeStarted
        this.timeFinished = tmp_timeFinished
        this.priority = tmp_priority
        this.overrideEntry = tmp_overrideEntry
      }
      _result.element = _entity
    }
  }
}
