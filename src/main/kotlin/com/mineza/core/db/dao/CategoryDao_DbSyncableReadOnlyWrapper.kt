/*
 * Holds no state beyond _dao. Each override either forwards its arguments unchanged and returns
 * _dao's result, or throws before _dao is reached, so a refused write leaves the table untouched.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.UidAndLabel

/**
 * Wraps a CategoryDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class CategoryDao_DbSyncableReadOnlyWrapper(private val _dao: CategoryDao) : CategoryDao() {

    /**
     * The upsert is refused just like insert and update, so callers of this wrapper must be ready
     * for an IllegalStateException from every single-entity write.
     */
    override suspend fun insertOrReplace(entity: Category) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun updateAsync(entity: Category): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findAllActiveCategories(): DataSource.Factory<Int, Category> {
        return _dao.findAllActiveCategories()
    }

    override suspend fun findByUidAsync(uid: Long): Category? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun getCategoriesFromUids(categoryList: List<Long>): List<UidAndLabel> {
        return _dao.getCategoriesFromUids(categoryList)
    }

    /**
     * No id is produced, because the call throws before any insert runs.
     */
    override fun insert(entity: Category): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Category): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<Category>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Category>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Category) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
