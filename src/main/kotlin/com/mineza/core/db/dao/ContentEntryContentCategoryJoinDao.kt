package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

/**
 * The ContentEntryContentCategoryJoinDao queries; implemented by ContentEntryContentCategoryJoinDao_JdbcKt and the generated wrappers.
 */
abstract class ContentEntryContentCategoryJoinDao : BaseDao<ContentEntryContentCategoryJoin> {

    abstract fun publicContentEntryContentCategoryJoins(): List<ContentEntryContentCategoryJoin>

    abstract fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long): ContentEntryContentCategoryJoin?

}
