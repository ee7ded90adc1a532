package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

/**
 * The queries of ContentEntryParentChildJoinDao that the server runs for a client node (`clientId`): [ContentEntryParentChildJoinDao_KtorHelperMaster]
 * on the primary database, [ContentEntryParentChildJoinDao_KtorHelperLocal] on a local one.
 */
interface ContentEntryParentChildJoinDao_KtorHelper {

    fun publicContentEntryParentChildJoins(clientId: Int): List<ContentEntryParentChildJoin>

    fun all(clientId: Int): List<ContentEntryParentChildJoin>

    fun findParentByChildUuids(childEntryContentUid: Long, clientId: Int): ContentEntryParentChildJoin?

    fun findListOfParentsByChildUuid(childEntryContentUid: Long, clientId: Int): List<ContentEntryParentChildJoin>

    fun findListOfChildsByParentUuid(parentUid: Long, clientId: Int): List<ContentEntryParentChildJoin>

    fun findJoinByParentChildUuids(parentUid: Long, childUid: Long, clientId: Int): ContentEntryParentChildJoin?

    suspend fun selectTopEntries(clientId: Int): List<ContentEntry>
}

/** [ContentEntryParentChildJoinDao_KtorHelper] on the primary database. */
abstract class ContentEntryParentChildJoinDao_KtorHelperMaster : ContentEntryParentChildJoinDao_KtorHelper

/** [ContentEntryParentChildJoinDao_KtorHelper] on the local database. */
abstract class ContentEntryParentChildJoinDao_KtorHelperLocal : ContentEntryParentChildJoinDao_KtorHelper
