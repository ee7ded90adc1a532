package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount

/**
 * The queries of ProductDao that the server runs for a client node (`clientId`), leaving out the
 * rows that client has received or changed last: [ProductDao_KtorHelperMaster] on the primary
 * database, [ProductDao_KtorHelperLocal] on a local one.
 */
interface ProductDao_KtorHelper {

    suspend fun findByName(name: String, clientId: Int): Product?

    fun findByNameSync(name: String, clientId: Int): Product?

    fun findAllActiveProducts(offset: Int, limit: Int, clientId: Int): List<Product>

    suspend fun findProductWithInventoryCountAsync(uid: Long, leUid: Long, clientId: Int): ProductWithInventoryCount?

    fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long, offset: Int, limit: Int, clientId: Int): List<ProductWithInventoryCount>

    fun findAllActiveProductsSorted(sortOrder: Int, searchText: String, offset: Int, limit: Int, clientId: Int): List<Product>

    fun findAllActiveRolesLive(clientId: Int): List<Product>

    suspend fun findByUidAsync(uid: Long, clientId: Int): Product?

    fun findByUidLive(uid: Long, clientId: Int): Product?

    fun findAllCategoriesOfProductUid(productUid: Long, offset: Int, limit: Int, clientId: Int): List<Category>

    fun findAllProductPictures(productUid: Long, offset: Int, limit: Int, clientId: Int): List<Product>

    suspend fun findAllCategoriesOfProductUidAsync(productUid: Long, clientId: Int): List<Category>

    suspend fun findAllCategoriesByLeUidAsync(leUid: Long, clientId: Int): List<Category>
}

/** [ProductDao_KtorHelper] on the primary database. */
abstract class ProductDao_KtorHelperMaster : ProductDao_KtorHelper
