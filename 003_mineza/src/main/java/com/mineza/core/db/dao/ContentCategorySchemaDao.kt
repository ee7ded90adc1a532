/*
 * Declares the Room DAO for ContentCategorySchema rows. On top of BaseDao it adds a query for
 * every row and a lookup by schemaUrl that returns null when nothing matches, and the JDBC class
 * below overrides both with the same SQL.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.ContentCategorySchema

@Repository
@Dao
abstract class ContentCategorySchemaDao : BaseDao<ContentCategorySchema> {

    @Query("SELECT ContentCategorySchema.* FROM ContentCategorySchema")
    abstract fun publicContentCategorySchemas(): List<ContentCategorySchema>


    @Query("SELECT * FROM ContentCategorySchema WHERE schemaUrl = :schemaUrl")
    abstract fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema?
}
