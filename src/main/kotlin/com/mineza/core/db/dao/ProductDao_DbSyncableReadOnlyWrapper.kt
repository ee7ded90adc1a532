/*
 * The paged and live objects handed back are the ones _dao built, so any refreshing they do is
 * theirs; the wrapper holds no state beyond _dao. Besides insert, insertAsync and update, the
 * Product-specific insertOrReplace and updateAsync also throw.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import com.mineza.lib.db.entities.UidAndLabel

/**
 * Wraps a ProductDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class ProductDao_DbSyncableReadOnlyWrapper(private val _dao: ProductDao) : ProductDao() {

    override suspend fun findByName(name: String): Product? {
        return _dao.findByName(name)
    }

    /**
     * insertOrReplace counts as a single-entity write here and throws, even where it would only
     * overwrite an existing row.
     */
    override suspend fun insertOrReplace(entity: Product) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Declared to return Int but never returns; callers get the IllegalStateException instead of a
     * row count.
     */
    override suspend fun updateAsync(entity: Product): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findByNameSync(name: String): Product? {
        return _dao.findByNameSync(name)
    }

    /**
     * The DataSource.Factory comes straight from _dao, with its query and table list unchanged.
     */
    override fun findAllActiveProducts(): DataSource.Factory<Int, Product> {
        return _dao.findAllActiveProducts()
    }

    override suspend fun findProductWithInventoryCountAsync(uid: Long, leUid: Long): ProductWithInventoryCount? {
        return _dao.findProductWithInventoryCountAsync(uid, leUid)
    }

    override fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long): DataSource.Factory<Int, ProductWithInventoryCount> {
        return _dao.findAllActiveProductWithInventoryCount(leUid, searchText, categoryUid)
    }

    override fun findAllActiveProductsSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, Product> {
        return _dao.findAllActiveProductsSorted(sortOrder, searchText)
    }

    /**
     * Returns the very live object _dao gives, without wrapping it.
     */
    override fun findAllActiveRolesLive(): DoorLiveData<List<Product>> {
        return _dao.findAllActiveRolesLive()
    }

    override suspend fun findByUidAsync(uid: Long): Product? {
        return _dao.findByUidAsync(uid)
    }

    override fun findAllCategoriesOfProductUid(productUid: Long): DataSource.Factory<Int, Category> {
        return _dao.findAllCategoriesOfProductUid(productUid)
    }

    override fun findAllProductPictures(productUid: Long): DataSource.Factory<Int, Product> {
        return _dao.findAllProductPictures(productUid)
    }

    override fun findByUidLive(uid: Long): DoorLiveData<Product?> {
        return _dao.findByUidLive(uid)
    }

    override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long): List<Category> {
        return _dao.findAllCategoriesOfProductUidAsync(productUid)
    }

    override suspend fun findAllCategoriesByLeUidAsync(leUid: Long): List<Category> {
        return _dao.findAllCategoriesByLeUidAsync(leUid)
    }

    /**
     * The uid list is passed on as is, and the label list returned is the wrapped DAO's.
     */
    override suspend fun getProductsFromUids(productList: List<Long>): List<UidAndLabel> {
        return _dao.getProductsFromUids(productList)
    }

    override fun insert(entity: Product): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Product): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * A list insert goes through to _dao, so blocking single inserts does not stop rows being
     * added in bulk; a one-element list is enough.
     */
    override fun insertList(entityList: List<Product>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Product>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Product) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
