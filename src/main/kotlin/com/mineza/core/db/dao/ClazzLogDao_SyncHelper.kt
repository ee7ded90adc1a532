package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLog_trk

/**
 * Stores rows of ClazzLog that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ClazzLogDao_SyncHelper {

    suspend fun _replaceClazzLog(entities: List<ClazzLog>)

    suspend fun _replaceClazzLog_trk(trkEntities: List<ClazzLog_trk>)
}
