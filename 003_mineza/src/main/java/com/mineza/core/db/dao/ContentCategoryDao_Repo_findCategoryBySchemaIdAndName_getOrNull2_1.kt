/*
 * Type-token subclass whose generic superclass carries ContentCategory for
 * receiveContentCategoryOrNull.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory
import io.ktor.client.call.TypeBase

class ContentCategoryDao_Repo_findCategoryBySchemaIdAndName_getOrNull2_1 :
    TypeBase<ContentCategory>()
