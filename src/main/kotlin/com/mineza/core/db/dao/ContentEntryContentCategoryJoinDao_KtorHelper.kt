package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

/**
 * The queries of ContentEntryContentCategoryJoinDao that the server runs for a client node (`clientId`): [ContentEntryContentCategoryJoinDao_KtorHelperMaster]
 * on the primary database, [ContentEntryContentCategoryJoinDao_KtorHelperLocal] on a local one.
 */
interface ContentEntryContentCategoryJoinDao_KtorHelper {

    fun publicContentEntryContentCategoryJoins(clientId: Int): List<ContentEntryContentCategoryJoin>

    fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long, clientId: Int): ContentEntryContentCategoryJoin?
}

/** [ContentEntryContentCategoryJoinDao_KtorHelper] on the primary database. */
abstract class ContentEntryContentCategoryJoinDao_KtorHelperMaster : ContentEntryContentCategoryJoinDao_KtorHelper

/** [ContentEntryContentCategoryJoinDao_KtorHelper] on the local database. */
abstract class ContentEntryContentCategoryJoinDao_KtorHelperLocal : ContentEntryContentCategoryJoinDao_KtorHelper
