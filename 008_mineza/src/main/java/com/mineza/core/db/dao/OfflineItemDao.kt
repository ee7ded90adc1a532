/*
 * Declares the storage contract for offline items: insert one, observe a per-user, per-container
 * summary as a Flow, and set an item's active flag.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.OfflineItemSummary
import com.mineza.lib.db.entities.OfflineItem
import kotlinx.coroutines.flow.Flow

abstract class OfflineItemDao {

    abstract suspend fun insert(offlineItem: OfflineItem): Long

    abstract fun getItemsFlow(activeUserId: Long, containerUid: Long) : Flow<OfflineItemSummary>

    abstract suspend fun updateItemActive(uid: Long, active: Boolean)
}
