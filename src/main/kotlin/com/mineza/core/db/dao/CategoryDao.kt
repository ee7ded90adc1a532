/*
 * Adds to the BaseDao writes an upsert, an update that returns a count, a paged list of active
 * categories, an active-only lookup by uid, and uid-and-label pairs for a list of uids.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.UidAndLabel

/**
 * The CategoryDao queries; CategoryDao_JdbcKt runs them on JDBC.
 */
abstract class CategoryDao : BaseDao<Category> {

    abstract suspend fun insertOrReplace(entity: Category)

    abstract suspend fun updateAsync(entity: Category): Int

    abstract fun findAllActiveCategories(): DataSource.Factory<Int, Category>

    abstract suspend fun findByUidAsync(uid: Long): Category?

    abstract suspend fun getCategoriesFromUids(categoryList: List<Long>): List<UidAndLabel>
}
