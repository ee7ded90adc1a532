package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

/**
 * The queries of ContentEntryRelatedEntryJoinDao that the server runs for a client node (`clientId`):
 * [ContentEntryRelatedEntryJoinDao_KtorHelperMaster] on the primary database,
 * [ContentEntryRelatedEntryJoinDao_KtorHelperLocal] on a local one.
 */
interface ContentEntryRelatedEntryJoinDao_KtorHelper {

    fun publicContentEntryRelatedEntryJoins(clientId: Int): List<ContentEntryRelatedEntryJoin>

    fun findPrimaryByTranslation(contentEntryUid: Long, clientId: Int): ContentEntryRelatedEntryJoin?

    fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryRelatedEntryJoinWithLanguage>
}

/** [ContentEntryRelatedEntryJoinDao_KtorHelper] on the primary database. */
abstract class ContentEntryRelatedEntryJoinDao_KtorHelperMaster : ContentEntryRelatedEntryJoinDao_KtorHelper

/** [ContentEntryRelatedEntryJoinDao_KtorHelper] on the local database. */
abstract class ContentEntryRelatedEntryJoinDao_KtorHelperLocal : ContentEntryRelatedEntryJoinDao_KtorHelper
