/*
 * Reads Product and Category rows for a sync helper. Every query wraps an inner select in the same
 * outer filter. With clientId 0 the filter passes every inner row. Otherwise a row passes only
 * when its change sequence (productLCSN or categoryLCSN) is above the highest csn logged for that
 * client and row in the matching _trk table where rx holds, and the row's LCB column is not that
 * client. Some queries page with LIMIT/OFFSET. Two queries also work out a per-person stock total
 * from InventoryItem rows.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount

/**
 * Local Ktor helper queries for Product. Each query only returns rows that the given client
 * has not yet received (or all rows when clientId is 0).
 */
@Dao
abstract class ProductDao_KtorHelperLocal: ProductDao_KtorHelper {

    /**
     * Find all Products which are active
     *
     * @param offset offset of the first row to return
     *
     * @param limit maximum number of rows to return
     *
     * @param clientId client ID
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))" + " " +
            "LIMIT :limit OFFSET :offset")
    /**
     * The inner select keeps rows whose productActive casts to 1, then the shared outer filter
     * applies, then LIMIT/OFFSET pages the result. Worked case for clientId 5 and a product with
     * uid 10: Product_trk rows for client 5 and epk 10 with rx set have csn 3 and 7, so MAX gives
     * 7. A productLCSN of 9 with productLCB 2 passes, but a productLCSN of 7 is dropped. With no
     * matching tracker rows, COALESCE gives 0, so any positive productLCSN passes. A productLCB of
     * 5 is always dropped for client 5.
     */
    abstract override fun findAllActiveProducts(offset: Int, limit: Int, clientId: Int) : List<Product>

    /**
     * Find all Products which are active
     *
     * @param sortOrder 1 sorts by name ascending, 2 sorts by name descending
     *
     * @param searchText text to match against the product name
     *
     * @param offset offset of the first row to return
     *
     * @param limit maximum number of rows to return
     *
     * @param clientId client ID
     */
    @Query("SELECT * FROM (\n" +
            "SELECT * FROM Product \n" +
            "        WHERE CAST(productActive AS INTEGER) = 1\n" +
            "         AND Product.productName LIKE :searchText\n" +
            "        ORDER BY CASE(:sortOrder)\n" +
            "                WHEN 1 THEN Product.productName\n" +
            "                ELSE ''\n" +
            "            END ASC,\n" +
            "            CASE(:sortOrder)\n" +
            "                WHEN 2 THEN Product.productName\n" +
            "                ELSE ''\n" +
            "            END DESC\n" +
            "    \n" +
            ") AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))" + " " +
            "LIMIT :limit OFFSET :offset")
    /**
     * searchText goes straight into LIKE, so the caller adds any % wildcards. Each CASE gives
     * productName only for its own sortOrder and '' otherwise. With sortOrder 1 the first key
     * sorts names ascending and the second key is constant. With 2 the first key is constant and
     * names sort descending. Any other value makes both keys '', which leaves the order unset. The
     * ordering sits in the inner select, before the sync filter and the paging.
     */
    abstract override fun findAllActiveProductsSorted(sortOrder: Int, searchText: String,offset: Int, limit: Int,
                                     clientId: Int) : List<Product>


    /**
     * Find all Products which are active
     *
     * @param clientId client ID
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * Same active filter as findAllActiveProducts, but with no LIMIT or OFFSET, so every matching
     * row comes back in one list.
     */
    abstract override fun findAllActiveRolesLive(clientId: Int) : List<Product>

    /**
     * Find the active Product for the given uid
     *
     * @param clientId client ID
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * Blocking version of the query in findByUidAsync. It returns null when the uid is missing,
     * the product is inactive, or the sync filter drops the row.
     */
    abstract override fun findByUidLive(uid: Long,clientId:Int): Product?


    /**
     * Find Product by Name
     * @param name name of product to search
     * @param clientId client ID
     *
     * @return Product
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * Name match is exact equality, not LIKE. The result is null when nothing passes. When several
     * active products share the name, Room maps only the first row returned.
     */
    abstract override fun findByNameSync(name: String,clientId:Int): Product?

    /**
     * Find Product by Name
     * @param name name of product to search
     * @param clientId client ID
     *
     * @return Product
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * Suspending counterpart of findByNameSync with the identical query, so both give the same
     * answer for the same data.
     */
    abstract override suspend fun findByName(name: String,clientId: Int): Product?

    /**
     * Find Product by Uid
     * @param uid Uid of product to search
     * @param clientId client ID
     *
     * @return Product
     */
    @Query("SELECT * FROM (" +
            "SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1) AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * Uid lookup limited to active products, with the sync filter checked against Product_trk
     * using the product's own uid.
     */
    abstract override suspend fun findByUidAsync(uid: Long, clientId:Int): Product?

    @Query("""SELECT * FROM (

                SELECT Product.* ,
                 (
                SELECT 
                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 
                        THEN SUM(InventoryItem.inventoryItemQuantity) 
                        ELSE 0 
                    END
                FROM InventoryItem WHERE
                InventoryItem.inventoryItemProductUid = Product.productUid
                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
                ) as stock
                    FROM Product
                    LEFT JOIN PERSON AS LE ON LE.personUid = :leUid
                    WHERE Product.productUid = :uid 
                 AND CAST(productActive AS INTEGER) = 1
                 
) AS ProductWithInventoryCount """ +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ProductWithInventoryCount.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))")
    /**
     * The stock subquery sums inventoryItemQuantity over active InventoryItem rows for this
     * product. The person joined by leUid limits which rows count: every row if admin casts to 1,
     * otherwise only rows whose inventoryItemLeUid is that person. A positive sum is returned as
     * is. A zero or negative sum, or a NULL sum when no rows match, becomes 0. For example,
     * quantities 3 and -1 give 2, and quantities -4 and 1 give 0. If leUid matches no person, both
     * LE tests fail, so stock is 0.
     */
    abstract override suspend fun findProductWithInventoryCountAsync(uid: Long, leUid:Long, clientId:Int): ProductWithInventoryCount?


    @Query("SELECT * FROM (\n\n" +
            "            SELECT Category.* FROM ProductCategoryJoin\n" +
            "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
            "            WHERE \n" +
            "            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n" +
            "            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n" +
            "            GROUP BY Category.categoryUid\n" +
            "            ORDER BY Category.categoryDateAdded DESC\n" +
            "        \n" +
            ") AS Category " +
            "WHERE (( :clientId = 0 OR categoryLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Category_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Category.categoryUid \n" +
            "AND rx), 0) \n" +
            "AND categoryLCB != :clientId))" + " " +
            "LIMIT :limit OFFSET :offset")
    /**
     * Gathers categories through active ProductCategoryJoin rows for one product. GROUP BY
     * categoryUid folds duplicate joins into one row per category. Rows are ordered newest
     * categoryDateAdded first, then filtered against Category_trk, then paged.
     */
    abstract override fun findAllCategoriesOfProductUid(productUid: Long,offset: Int, limit: Int,
                                               clientId: Int) : List<Category>
    /**
     * Same category query as findAllCategoriesOfProductUid, but without paging, so it returns
     * every passing category.
     */
    @Query("SELECT * FROM (\n\n" +
            "            SELECT Category.* FROM ProductCategoryJoin\n" +
            "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
            "            WHERE \n" +
            "            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n" +
            "            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n" +
            "            GROUP BY Category.categoryUid\n" +
            "            ORDER BY Category.categoryDateAdded DESC\n" +
            "        \n" +
            ") AS Category " +
            "WHERE (( :clientId = 0 OR categoryLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Category_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Category.categoryUid \n" +
            "AND rx), 0) \n" +
            "AND categoryLCB != :clientId))")
    abstract override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long,clientId: Int) :List<Category>

    /**
     * Find the active categories of all products visible to the given person
     * (products they added, or all products if they are an admin)
     */
    @Query("SELECT * FROM (\n\n" +
            "            SELECT Category.* FROM ProductCategoryJoin\n" +
            "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
            "            LEFT JOIN Person AS LE ON LE.personUid = :leUid\n" +
            "            WHERE \n" +
            "            ProductCategoryJoin.productCategoryJoinProductUid IN \n" +
            "    \n" +
            "            (SELECT Product.productUid FROM Product WHERE \n" +
            "                Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1\n" +
            "            )\n" +
            "            \n" +
            "            \n" +
            "            AND CAST(productCategoryJoinActive AS INTEGER ) = 1\n" +
            "             GROUP BY Category.categoryUid\n" +
            "             ORDER BY Category.categoryDateAdded DESC\n" +
            "        \n" +
            ") AS Category " +
            "WHERE (( :clientId = 0 OR categoryLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Category_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Category.categoryUid \n" +
            "AND rx), 0) \n" +
            "AND categoryLCB != :clientId))")
    /**
     * The IN subquery takes every product, active or not, that the person added, or every product
     * when the person's admin casts to 1. Active joins to those products give the categories, one
     * row per categoryUid, newest first. If leUid matches no person, LE columns are NULL and the
     * subquery is empty, so no categories are returned.
     */
    abstract override suspend fun findAllCategoriesByLeUidAsync(leUid: Long, clientId: Int) : List<Category>


    /**
     * productActive is not checked here, so inactive products with the uid are still returned. The
     * sync filter and paging apply as in the other Product queries.
     */
    @Query("SELECT * FROM (\n\n" +
            "        SELECT * From Product WHERE productUid = :productUid\n" +
            "    \n" +
            ") AS Product " +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Product.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))" + " " +
            "LIMIT :limit OFFSET :offset")
    abstract override fun  findAllProductPictures(productUid: Long,offset: Int, limit: Int,
                                         clientId: Int) : List<Product>


    /**
     * The stock column is worked out as in findProductWithInventoryCountAsync. Rows must be active
     * and match searchText against the lower-cased English, Dari or Pashto name. A null searchText
     * makes every LIKE NULL, so no rows match. The product must also have been added by the
     * person, unless the person is an admin. A categoryUid of 0 turns the category test off. Any
     * other value keeps only products with an active join to that category.
     */
    @Query("""SELECT * FROM (

            SELECT Product.*, 
                (
                SELECT CASE WHEN    
                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 
                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END
                FROM InventoryItem WHERE
                InventoryItem.inventoryItemProductUid = Product.productUid
                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
                ) as stock
            FROM Product 
            LEFT JOIN PERSON AS LE ON LE.personUid = :leUid
            WHERE CAST(productActive AS INTEGER) = 1
             
             AND (lower(Product.productName) like :searchText OR
                     lower(Product.productNameDari) like :searchText OR 
                    lower(Product.productNamePashto) like :searchText )
             
            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)
            
            AND (:categoryUid = 0 OR Product.productUid IN 
                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin
                    WHERE
                    productCategoryJoinCategoryUid = :categoryUid
                    AND CAST(productCategoryJoinActive AS INTEGER) = 1
                    )
                )
        
) AS ProductWithInventoryCount """ +
            "WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \n" +
            "MAX(csn) FROM Product_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ProductWithInventoryCount.productUid \n" +
            "AND rx), 0) \n" +
            "AND productLCB != :clientId))" +
            " " +
            "LIMIT :limit OFFSET :offset")
    /**
     * Results come back in one page of at most limit rows starting at offset. The inner select has
     * no ORDER BY, so row order is unset.
     */
    abstract override fun findAllActiveProductWithInventoryCount(leUid:Long,searchText: String?, categoryUid: Long, offset: Int, limit: Int,
                                                 clientId: Int) : List<ProductWithInventoryCount>
}
