package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A content category with the name of its schema.
 */
@Serializable
open class DistinctCategorySchema {

    var contentCategoryUid: Long = 0L

    var categoryName: String? = null

    var contentCategorySchemaUid: Long = 0L

    var schemaName: String? = null
}
