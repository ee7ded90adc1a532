/*
 * Suspends and returns the DownloadJobSizeInfo that getRecursiveDownloadTotals yields for
 * contentEntryUid, without altering it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DownloadJobSizeInfo

internal suspend fun getRecursiveDownloadTotalsResult(dao: ContentEntryDao, contentEntryUid: Long): DownloadJobSizeInfo {
    return dao.getRecursiveDownloadTotals(contentEntryUid)
}
