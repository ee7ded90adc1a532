/*
 * Declares, for each of five tables, one suspending method that takes entity rows and one that
 * takes the table's _trk tracker rows. Every method takes a whole list, so a batch goes in with
 * one call per table and per kind of row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk

/**
 * Stores rows of ClazzWorkContentJoin, Container, ContentEntry, ContentEntryParentChildJoin, ContentEntryProgress that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ClazzWorkContentJoinDao_SyncHelper {

    /**
     * Pairs with the _trk method below it; the same pairing of entity and tracker repeats for
     * Container, ContentEntry, ContentEntryParentChildJoin and ContentEntryProgress.
     */
    suspend fun _replaceClazzWorkContentJoin(entityList: List<ClazzWorkContentJoin>)

    /**
     * Takes ClazzWorkContentJoin_trk rows, a type apart from the entity, so trackers and entities
     * go in separate calls.
     */
    suspend fun _replaceClazzWorkContentJoin_trk(entityTrackerList: List<ClazzWorkContentJoin_trk>)

    suspend fun _replaceContainer(entityList: List<Container>)

    suspend fun _replaceContainer_trk(entityTrackerList: List<Container_trk>)

    /**
     * ClazzWorkDao_JdbcKt's progress query reads these rows' ceInactive and publik flags to set
     * clazzWorkHasContent.
     */
    suspend fun _replaceContentEntry(entityList: List<ContentEntry>)

    suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>)

    suspend fun _replaceContentEntryParentChildJoin(entityList: List<ContentEntryParentChildJoin>)

    suspend fun _replaceContentEntryParentChildJoin_trk(entityTrackerList: List<ContentEntryParentChildJoin_trk>)

    /**
     * The student progress queries in ClazzWorkDao_JdbcKt sum this table's progress values, so
     * these rows feed mProgress.
     */
    suspend fun _replaceContentEntryProgress(entityList: List<ContentEntryProgress>)

    suspend fun _replaceContentEntryProgress_trk(entityTrackerList: List<ContentEntryProgress_trk>)
}
