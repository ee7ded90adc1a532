package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

/**
 * The ContentCategoryDao queries; implemented by ContentCategoryDao_JdbcKt and the generated wrappers.
 */
abstract class ContentCategoryDao : BaseDao<ContentCategory> {

    abstract fun publicContentCategories(): List<ContentCategory>

    abstract fun findCategoryBySchemaIdAndName(schemaId: Long, name: String): ContentCategory?

}
