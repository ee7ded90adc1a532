/*
 * Declares suspend bulk-replace calls for five entity types, Container,
 * ContentEntryParentChildJoin, ContentEntryProgress, ContentEntry and Language. Each type has two
 * calls, one taking entity rows and one taking its matching _trk tracker rows, so each type's data
 * and its tracking data are written separately.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.Language_trk

/**
 * There are ten calls in five pairs, and each _trk call takes the tracker type of the entity named
 * before it.
 */
interface ContentEntryDao_SyncHelper {
    suspend fun _replaceContainer(entityList: List<Container>)
    suspend fun _replaceContainer_trk(entityTrackerList: List<Container_trk>)
    suspend fun _replaceContentEntryParentChildJoin(entityList: List<ContentEntryParentChildJoin>)
    suspend fun _replaceContentEntryParentChildJoin_trk(entityTrackerList: List<ContentEntryParentChildJoin_trk>)
    suspend fun _replaceContentEntryProgress(entityList: List<ContentEntryProgress>)
    suspend fun _replaceContentEntryProgress_trk(entityTrackerList: List<ContentEntryProgress_trk>)
    suspend fun _replaceContentEntry(entityList: List<ContentEntry>)
    suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>)
    suspend fun _replaceLanguage(entityList: List<Language>)
    suspend fun _replaceLanguage_trk(entityTrackerList: List<Language_trk>)
}
