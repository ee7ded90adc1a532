package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

/**
 * The queries of ContentCategoryDao that the server runs for a client node (`clientId`): [ContentCategoryDao_KtorHelperMaster]
 * on the primary database, [ContentCategoryDao_KtorHelperLocal] on a local one.
 */
interface ContentCategoryDao_KtorHelper {

    fun publicContentCategories(clientId: Int): List<ContentCategory>

    fun findCategoryBySchemaIdAndName(schemaId: Long, name: String, clientId: Int): ContentCategory?
}

/** [ContentCategoryDao_KtorHelper] on the primary database. */
abstract class ContentCategoryDao_KtorHelperMaster : ContentCategoryDao_KtorHelper

/** [ContentCategoryDao_KtorHelper] on the local database. */
abstract class ContentCategoryDao_KtorHelperLocal : ContentCategoryDao_KtorHelper
