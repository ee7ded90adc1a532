package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroup_trk

/**
 * Stores rows of LearnerGroup that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface LearnerGroupDao_SyncHelper {

    suspend fun _replaceLearnerGroup(entityList: List<LearnerGroup>)

    suspend fun _replaceLearnerGroup_trk(entityTrackerList: List<LearnerGroup_trk>)
}
