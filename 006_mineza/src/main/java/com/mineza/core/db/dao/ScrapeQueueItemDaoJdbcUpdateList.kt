/*
 * Updates many ScrapeQueueItem rows with one caller-supplied prepared statement. It binds the same
 * fifteen parameters as the single-item update, with sqiUid last, and commits once after every
 * item has been executed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement

internal class ScrapeQueueItemDaoJdbcUpdateList(private val entityList: List<ScrapeQueueItem>):
    (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // All rows are updated in a single transaction
    _stmt.connection.autoCommit = false
        // Each iteration overwrites all fifteen parameters, so no value from the previous item
        // carries over. An empty list just commits with no updates.
        entityList.forEach {
          _stmt.setLong(1, it.sqiContentEntryParentUid)
        _stmt.setLong(2, it.sqiContentEntryUid)
        _stmt.setString(3, it.destDir)
        _stmt.setString(4, it.scrapeUrl)
        _stmt.setInt(5, it.status)
        _stmt.setInt(6, it.runId)
        _stmt.setInt(7, it.itemType)
        _stmt.setInt(8, it.errorCode)
        _stmt.setString(9, it.contentType)
        _stmt.setLong(10, it.timeAdded)
        _stmt.setLong(11, it.timeStarted)
        _stmt.setLong(12, it.timeFinished)
        _stmt.setInt(13, it.priority)
        _stmt.setBoolean(14, it.overrideEntry)
        _stmt.setInt(15, it.sqiUid)
        // Row counts are discarded, and an exception here skips the commit below.
        _stmt.executeUpdate()
        }
      
    // autoCommit stays false after this returns.
    _stmt.connection.commit()
  }
}
