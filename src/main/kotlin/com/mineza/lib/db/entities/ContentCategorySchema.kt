/*
 * Room entity for one category schema, holding a name string, a URL string and change-tracking
 * columns. ContentCategory rows carry its uid in ctnCatContentCategorySchemaUid.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentCategorySchema table.
 */
@Entity
@Serializable
open class ContentCategorySchema {

    @PrimaryKey(autoGenerate = true)
    var contentCategorySchemaUid: Long = 0L

    var contentCategorySchemaLastChangedBy: Int = 0

    var contentCategorySchemaLct: Long = 0L

    var contentCategorySchemaLocalChangeSeqNum: Long = 0L

    var contentCategorySchemaMasterChangeSeqNum: Long = 0L

    var schemaName: String? = null

    var schemaUrl: String? = null
}
