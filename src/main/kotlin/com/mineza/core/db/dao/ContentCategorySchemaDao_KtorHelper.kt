package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

/**
 * The queries of ContentCategorySchemaDao that the server runs for a client node (`clientId`): [ContentCategorySchemaDao_KtorHelperMaster]
 * on the primary database, [ContentCategorySchemaDao_KtorHelperLocal] on a local one.
 */
interface ContentCategorySchemaDao_KtorHelper {

    fun publicContentCategorySchemas(clientId: Int): List<ContentCategorySchema>

    fun findBySchemaUrl(schemaUrl: String, clientId: Int): ContentCategorySchema?
}

/** [ContentCategorySchemaDao_KtorHelper] on the primary database. */
abstract class ContentCategorySchemaDao_KtorHelperMaster : ContentCategorySchemaDao_KtorHelper

/** [ContentCategorySchemaDao_KtorHelper] on the local database. */
abstract class ContentCategorySchemaDao_KtorHelperLocal : ContentCategorySchemaDao_KtorHelper
