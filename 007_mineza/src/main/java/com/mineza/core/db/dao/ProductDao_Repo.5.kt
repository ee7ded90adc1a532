package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Query
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Repository overrides of the finder methods that return paged data sources or live data. Each
 * returns the local DAO result at once and starts a background load request.
 */
class ProductDao_Repo(val _repo: DoorDatabaseRepository, private val _dao: ProductDao) : ProductDao() {

    /**
     * Products are limited to those added by leUid unless that person is admin. If leUid matches
     * no Person row, the LE columns are NULL and no rows come back. categoryUid 0 turns off the
     * category filter. Stock sums only active items, or only that person's items for a non-admin,
     * and a zero or negative sum shows as 0.
     */
    @Query("\n            SELECT Product.*, \n                (\n                SELECT CASE WHEN    \n                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n            FROM Product \n            LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n            WHERE CAST(productActive AS INTEGER) = 1\n             \n             AND (lower(Product.productName) like :searchText OR\n                     lower(Product.productNameDari) like :searchText OR \n                    lower(Product.productNamePashto) like :searchText )\n             \n            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            \n            AND (:categoryUid = 0 OR Product.productUid IN \n                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin\n                    WHERE\n                    productCategoryJoinCategoryUid = :categoryUid\n                    AND CAST(productCategoryJoinActive AS INTEGER) = 1\n                    )\n                )\n        ")
    override fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long): DataSource.Factory<Int, com.mineza.lib.db.entities.ProductWithInventoryCount> {
        val _result = _dao.findAllActiveProductWithInventoryCount(leUid,searchText,categoryUid)
        // The local result is returned at once, whatever the remote load does. An exception from
        // the load is caught and only a fixed line is printed. The caller still gets local data,
        // and the exception's message is lost.
        GlobalScope.launch {
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          path = "ProductDao/findAllActiveProductWithInventoryCount",
                          loadFn = {_httpEndpoint ->
                      _dao.findAllActiveProductWithInventoryCount(leUid, searchText, categoryUid)
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {println("Caught doRequest exception:") }
        }
        return _result
                  }
  

    /**
     * sortOrder 1 sorts by name ascending and 2 by name descending. Any other value makes both
     * CASE keys '', so the rows have no name order.
     */
    @Query("SELECT * FROM Product \n        WHERE CAST(productActive AS INTEGER) = 1\n         AND Product.productName LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Product.productName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Product.productName\n                ELSE ''\n            END DESC\n    ")
    override fun findAllActiveProductsSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, com.mineza.lib.db.entities.Product> {
        val _result = _dao.findAllActiveProductsSorted(sortOrder,searchText)
        GlobalScope.launch {
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          path = "ProductDao/findAllActiveProductsSorted",
                          loadFn = {_httpEndpoint ->
                      _dao.findAllActiveProductsSorted(sortOrder, searchText)
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {println("Caught doRequest exception:") }
        }
        return _result
                  }
  

    @Query("SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ")
    override fun findAllActiveRolesLive(): DoorLiveData<List<com.mineza.lib.db.entities.Product>> {
        val _result = _dao.findAllActiveRolesLive()
        GlobalScope.launch {
            // Only this live-data finder passes its result to the helper. The paged finders above
            // pass none.
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          liveData = _result,
                          path = "ProductDao/findAllActiveRolesLive",
                          loadFn = {_httpEndpoint ->
                      _dao.findAllActiveRolesLive()
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {println("Caught doRequest exception:") }
        }
        return _result
                  }
}
