/*
 * Declares Product reads by name and uid, paged and live product lists, the categories linked to
 * products, and uid-to-label lookups, on top of the writes BaseDao declares.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import com.mineza.lib.db.entities.UidAndLabel

/**
 * The ProductDao queries; ProductDao_JdbcKt runs them on JDBC.
 */
abstract class ProductDao : BaseDao<Product> {

    abstract suspend fun findByName(name: String): Product?

    abstract suspend fun insertOrReplace(entity: Product)

    /**
     * In ProductDao_JdbcKt the returned Int is the number of rows the UPDATE changed, which is 0
     * when no product has that uid.
     */
    abstract suspend fun updateAsync(entity: Product): Int

    abstract fun findByNameSync(name: String): Product?

    abstract fun findAllActiveProducts(): DataSource.Factory<Int, Product>

    abstract suspend fun findProductWithInventoryCountAsync(uid: Long, leUid: Long): ProductWithInventoryCount?

    abstract fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long): DataSource.Factory<Int, ProductWithInventoryCount>

    /**
     * In ProductDao_JdbcKt, sortOrder 1 sorts by name ascending, 2 sorts by name descending, and
     * any other value leaves the order unset.
     */
    abstract fun findAllActiveProductsSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, Product>

    abstract fun findAllActiveRolesLive(): DoorLiveData<List<Product>>

    abstract suspend fun findByUidAsync(uid: Long): Product?

    abstract fun findAllCategoriesOfProductUid(productUid: Long): DataSource.Factory<Int, Category>

    abstract fun findAllProductPictures(productUid: Long): DataSource.Factory<Int, Product>

    abstract fun findByUidLive(uid: Long): DoorLiveData<Product?>

    abstract suspend fun findAllCategoriesOfProductUidAsync(productUid: Long): List<Category>

    abstract suspend fun findAllCategoriesByLeUidAsync(leUid: Long): List<Category>

    /**
     * Returns one uid and name pair per matching product; uids with no product are simply absent.
     */
    abstract suspend fun getProductsFromUids(productList: List<Long>): List<UidAndLabel>
}
