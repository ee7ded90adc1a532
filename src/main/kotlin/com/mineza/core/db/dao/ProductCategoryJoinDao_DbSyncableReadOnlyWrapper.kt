/*
 * ProductCategoryJoinDao declares no queries, so everything this wrapper passes on is a list
 * write: insertList, insertListAsync, updateList and updateListAsync reach _dao as they are.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ProductCategoryJoin

/**
 * Wraps a ProductCategoryJoinDao so that reads and list writes pass through to the wrapped DAO,
 * while single-entity writes throw an IllegalStateException.
 */
class ProductCategoryJoinDao_DbSyncableReadOnlyWrapper(private val _dao: ProductCategoryJoinDao) : ProductCategoryJoinDao() {

    override suspend fun insertListAsync(entityList: List<ProductCategoryJoin>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ProductCategoryJoin>) {
        _dao.updateListAsync(entityList)
    }

    /**
     * Throws before _dao is called, so no id comes back and nothing reaches the wrapped DAO.
     */
    override fun insert(entity: ProductCategoryJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ProductCategoryJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<ProductCategoryJoin>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ProductCategoryJoin>) {
        _dao.updateList(entityList)
    }

    /**
     * An update of one join throws, but the same join sent as a one-element list through
     * updateList is forwarded.
     */
    override fun update(entity: ProductCategoryJoin) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
