/*
 * Room entity for one named category, which belongs to a schema through
 * ctnCatContentCategorySchemaUid. ContentEntryContentCategoryJoin holds a ceccjContentCategoryUid
 * column for the other side.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentCategory table.
 */
@Entity
@Serializable
open class ContentCategory {

    @PrimaryKey(autoGenerate = true)
    var contentCategoryUid: Long = 0L

    var contentCategoryLastChangedBy: Int = 0

    var contentCategoryLct: Long = 0L

    var contentCategoryLocalChangeSeqNum: Long = 0L

    var contentCategoryMasterChangeSeqNum: Long = 0L

    var ctnCatContentCategorySchemaUid: Long = 0L

    var name: String? = null
}
