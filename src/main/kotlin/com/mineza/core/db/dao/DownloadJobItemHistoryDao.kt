/*
 * Declares the operations on DownloadJobItemHistory rows: lookups by network node and time, or by
 * download job item, plus list and single insert, update, and a suspending delete of all rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DownloadJobItemHistory

/**
 * The DownloadJobItemHistoryDao queries; DownloadJobItemHistoryDao_JdbcKt runs them on JDBC.
 */
abstract class DownloadJobItemHistoryDao {

    /**
     * The since argument is a Long, so callers pass the same time representation the rows store.
     */
    abstract fun findHistoryItemsByNetworkNodeSince(nodeId: Long, since: Long): List<DownloadJobItemHistory>

    abstract suspend fun deleteAllAsync()

    abstract fun insertList(historyList: List<DownloadJobItemHistory>)

    abstract fun findHistoryItemsByDownloadJobItem(downloadJobItemId: Int): List<DownloadJobItemHistory>

    abstract fun insert(downloadJobItemHistory: DownloadJobItemHistory): Long

    abstract fun update(downloadJobItemHistory: DownloadJobItemHistory)

}
