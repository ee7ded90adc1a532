package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Repository wrapper for ProductDao: returns the local DAO result and runs a repository
 * request in the background to refresh it.
 */
class ProductDao_Repo(private val _dao: ProductDao): ProductDao() {

    /**
     * GROUP BY collapses repeated active join rows for the same category into one row.
     */
    override @androidx.room.Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        ")
    fun findAllCategoriesOfProductUid(productUid: Long): DataSource.Factory<Int, Category> {
        val _daoResult = _dao.findAllCategoriesOfProductUid(productUid)
        // GlobalScope ties the request to no caller, so it keeps running after the caller is gone.
        GlobalScope.launch {
            try {
                val _loadHelper = RepositoryLoadHelper(get_repo(),checkPendingJob=false,methodName="ProductDao/findAllCategoriesOfProductUid",loader = findAllCategoriesOfProductUidLoader(productUid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                // Any request failure is swallowed, so callers always get the local result; the
                // exception's details are not printed.
                println("Caught doRequest exception:")
            }
        }

        // Returned straight away; the background request never delays or replaces this value.
        return _daoResult
    }

    override @androidx.room.Query("\n        SELECT * From Product WHERE productUid = :productUid\n    ")
    fun findAllProductPictures(productUid: Long): DataSource.Factory<Int, Product> {
        val _daoResult = _dao.findAllProductPictures(productUid)
        GlobalScope.launch {
            try {
                val _loadHelper = RepositoryLoadHelper(get_repo(),checkPendingJob=false,methodName="ProductDao/findAllProductPictures",loader = findAllProductPicturesLoader(productUid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                println("Caught doRequest exception:")
            }
        }

        return _daoResult
    }

    /**
     * An inactive product yields null here, the same as a missing one.
     */
    override @androidx.room.Query("SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1")
    fun findByUidLive(uid: Long): DoorLiveData<Product?> {
        val _daoResult = _dao.findByUidLive(uid)
        GlobalScope.launch {
            try {
                // Only this method passes daoResult to the load helper; the paged methods above do
                // not.
                val _loadHelper = RepositoryLoadHelper(get_repo(),checkPendingJob=false,daoResult=_daoResult,methodName="ProductDao/findByUidLive",loader = findByUidLiveLoader(uid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                println("Caught doRequest exception:")
            }
        }

        return _daoResult
    }

}
