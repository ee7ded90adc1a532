/*
 * Adds two reads to the BaseDao writes for the join of content entries and categories: every row,
 * and the single row for a category-entry pair, or null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

/**
 * The ContentEntryContentCategoryJoinDao queries; ContentEntryContentCategoryJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ContentEntryContentCategoryJoinDao : BaseDao<ContentEntryContentCategoryJoin> {

    abstract fun publicContentEntryContentCategoryJoins(): List<ContentEntryContentCategoryJoin>

    abstract fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long): ContentEntryContentCategoryJoin?

}
