/*
 * Writes every column of one ScrapeQueueItem into a caller-supplied UPDATE statement and runs it.
 * It returns the number of rows changed. Parameters 1 to 14 hold the column values and parameter
 * 15 holds sqiUid, so the statement's last placeholder must select the row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement

internal class ScrapeQueueItemDaoJdbcUpdate(private val entity: ScrapeQueueItem): (PreparedStatement) -> kotlin.Int {
  override fun invoke(_stmt: PreparedStatement): kotlin.Int {
        _stmt.setLong(1, entity.sqiContentEntryParentUid)
        _stmt.setLong(2, entity.sqiContentEntryUid)
        _stmt.setString(3, entity.destDir)
        _stmt.setString(4, entity.scrapeUrl)
        _stmt.setInt(5, entity.status)
        _stmt.setInt(6, entity.runId)
        _stmt.setInt(7, entity.itemType)
        _stmt.setInt(8, entity.errorCode)
        _stmt.setString(9, entity.contentType)
        _stmt.setLong(10, entity.timeAdded)
        _stmt.setLong(11, entity.timeStarted)
        _stmt.setLong(12, entity.timeFinished)
        _stmt.setInt(13, entity.priority)
        _stmt.setBoolean(14, entity.overrideEntry)
        _stmt.setInt(15, entity.sqiUid)
        // The result is the driver's affected-row count, so 0 means no row has this sqiUid.
        return _stmt.executeUpdate()

  }
}
