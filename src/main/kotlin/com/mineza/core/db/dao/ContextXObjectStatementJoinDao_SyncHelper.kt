package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin_trk

/**
 * Stores rows of ContextXObjectStatementJoin that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContextXObjectStatementJoinDao_SyncHelper {

    suspend fun _replaceContextXObjectStatementJoin(entityList: List<ContextXObjectStatementJoin>)

    suspend fun _replaceContextXObjectStatementJoin_trk(entityTrackerList: List<ContextXObjectStatementJoin_trk>)
}
