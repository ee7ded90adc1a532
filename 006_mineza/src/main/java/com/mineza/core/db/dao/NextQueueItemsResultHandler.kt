/*
 * Converts every row of a query result into a ScrapeQueueItem and appends each to the list held by
 * the shared Ref, which NextQueueItemsStatementHandler supplies; unlike the single-row handlers,
 * it loops until next() returns false.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class NextQueueItemsResultHandler(
    private val _liveResult: Ref.ObjectRef<List<ScrapeQueueItem>>,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Zero rows leave the list unchanged; rows are appended in the order the query returns them,
    // after anything already in the list.
    while(_resultSet.next()) {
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
      (_liveResult.element as MutableList<ScrapeQueueItem>).add(_entity)
    }
  }
}
