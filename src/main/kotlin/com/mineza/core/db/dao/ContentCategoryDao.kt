package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

/**
 * The ContentCategoryDao queries; ContentCategoryDao_JdbcKt runs them on JDBC.
 */
abstract class ContentCategoryDao : BaseDao<ContentCategory> {

    abstract fun publicContentCategories(): List<ContentCategory>

    abstract fun findCategoryBySchemaIdAndName(schemaId: Long, name: String): ContentCategory?

}
