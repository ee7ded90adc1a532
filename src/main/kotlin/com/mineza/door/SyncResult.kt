package com.mineza.door

/**
 * The outcome of syncing one table: what was sent and received, and at which change sequence
 * numbers. Stored in the SyncResult table.
 */
class SyncResult(
    var srUid: Int = 0,
    var tableId: Int = 0,
    var status: Int = 0,
    var localCsn: Int = 0,
    var remoteCsn: Int = 0,
    var syncType: Int = 0,
    var timestamp: Long = 0,
    var sent: Int = 0,
    var received: Int = 0
) {

    companion object {

        /** The [status] of a table that synced without error. */
        const val STATUS_SUCCESS = 2
    }
}
