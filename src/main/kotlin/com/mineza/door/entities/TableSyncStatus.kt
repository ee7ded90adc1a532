package com.mineza.door.entities

/**
 * When the table [tsTableId] last changed locally and when it was last synced.
 */
class TableSyncStatus(var tsTableId: Int = 0, var tsLastChanged: Long = 0, var tsLastSynced: Long = 0)
