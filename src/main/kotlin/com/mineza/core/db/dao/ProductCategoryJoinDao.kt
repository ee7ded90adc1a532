package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ProductCategoryJoin

/**
 * The ProductCategoryJoinDao writes; ProductCategoryJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ProductCategoryJoinDao : BaseDao<ProductCategoryJoin> {

    abstract suspend fun insertListAsync(entityList: List<ProductCategoryJoin>)

    abstract suspend fun updateListAsync(entityList: List<ProductCategoryJoin>)
}
