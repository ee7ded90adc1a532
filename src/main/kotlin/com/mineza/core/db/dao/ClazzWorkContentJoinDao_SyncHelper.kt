package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk

/**
 * Replaces the tracker rows of the entities that ClazzWorkContentJoinDao's queries return, as the
 * server does when a client acknowledges them (`_ack<Entity>Received`).
 */
interface ClazzWorkContentJoinDao_SyncHelper {

    suspend fun _replaceClazzWorkContentJoin_trk(entityTrackerList: List<ClazzWorkContentJoin_trk>)

    suspend fun _replaceContainer_trk(entityTrackerList: List<Container_trk>)

    suspend fun _replaceContentEntryParentChildJoin_trk(entityTrackerList: List<ContentEntryParentChildJoin_trk>)

    suspend fun _replaceContentEntryProgress_trk(entityTrackerList: List<ContentEntryProgress_trk>)

    suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>)
}
