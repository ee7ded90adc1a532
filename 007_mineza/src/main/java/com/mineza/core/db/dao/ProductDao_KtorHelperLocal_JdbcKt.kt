/*
 * Reads products, products with a stock total, and categories linked to products, through plain
 * JDBC on connections taken from the DoorDatabase handle. Every method runs the same path: open a
 * connection, prepare one SQL statement, bind its placeholders in textual order, execute it, copy
 * each row column by column into a new entity, then close the result set, statement and connection
 * in a finally block. Each query wraps its inner select in an outer filter driven by clientId,
 * compared with change numbers kept in a tracker table. No state beyond _db is kept between calls,
 * so the methods need no particular call order. An SQLException is printed and rethrown as a
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no per-call state beyond the database handle, so one instance can serve many calls. Every
 * override opens its own connection and releases it before returning.
 */
public class ProductDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : ProductDao_KtorHelperLocal() {
  /**
   * Looks up one active product by exact productName and returns null when nothing passes both the
   * inner name and active test and the outer client filter. Although declared suspend, the body
   * has no suspension point, so its JDBC calls block the thread running the coroutine.
   */
  public override suspend fun findByName(name: String, clientId: Int): Product? {
    // Stays null unless the result set yields a row.
    var _result: Product? = null
    // These nullable holders let the finally block close only what was actually opened. If
    // openConnection throws, all three are still null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Each call obtains its own connection from _db and holds it only for this one query.
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer test reads ? = 0 OR (productLCSN > tracked max AND
      // productLCB != ?). With clientId 0 every active match passes. With clientId 5, a row with
      // productLCSN 12 and productLCB 3 passes when the highest rx csn in Product_trk for client 5
      // and this productUid is 10. The same row is dropped with productLCB 5 or with productLCSN
      // 10. With no tracker rows, COALESCE gives 0, so any productLCSN above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      // Placeholders are numbered in the order they appear in the SQL text. The name goes first,
      // and clientId fills the remaining three: the zero test, the Product_trk clientId and the
      // productLCB comparison.
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // Runs the single SELECT. An SQLException from preparing, binding or executing lands in the
      // catch below.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. The query has no ORDER BY, so if several active products share
      // the name, which one is returned is left to the database.
      if(_resultSet.next()) {
        // Columns are read by name, not position, so the order of the outer SELECT * does not
        // affect the mapping. Per JDBC, getLong, getInt and getFloat give 0 and getBoolean gives
        // false for SQL NULL, while getString gives null.
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        // The entity is built with its no-argument constructor and filled field by field, so every
        // mapped column needs a matching settable property on Product.
        val _entity = Product()
        _entity.productUid = _tmpProductUid
        _entity.productName = _tmpProductName
        _entity.productNameDari = _tmpProductNameDari
        _entity.productDescDari = _tmpProductDescDari
        _entity.productNamePashto = _tmpProductNamePashto
        _entity.productDescPashto = _tmpProductDescPashto
        _entity.productDesc = _tmpProductDesc
        _entity.productDateAdded = _tmpProductDateAdded
        _entity.productPersonAdded = _tmpProductPersonAdded
        _entity.productPictureUid = _tmpProductPictureUid
        _entity.productActive = _tmpProductActive
        _entity.productBasePrice = _tmpProductBasePrice
        _entity.productMCSN = _tmpProductMCSN
        _entity.productLCSN = _tmpProductLCSN
        _entity.productLCB = _tmpProductLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The stack trace is printed before the SQLException is rethrown unchecked. Callers see a
      // RuntimeException whose cause is the original, never a null result for a database error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening, each one only if it was assigned before any failure.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when no exception escaped; null means no row passed both filters.
    return _result
  }

  /**
   * Blocking twin of findByName: identical SQL, bindings and mapping, without the suspend
   * modifier, so it can be called outside a coroutine.
   */
  public override fun findByNameSync(name: String, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text matches the query in findByName character for character, which is why both
      // methods return the same product for the same inputs.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Any further matching rows are left unread and dropped when the result set closes.
      if(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _entity = Product()
        _entity.productUid = _tmpProductUid
        _entity.productName = _tmpProductName
        _entity.productNameDari = _tmpProductNameDari
        _entity.productDescDari = _tmpProductDescDari
        _entity.productNamePashto = _tmpProductNamePashto
        _entity.productDescPashto = _tmpProductDescPashto
        _entity.productDesc = _tmpProductDesc
        _entity.productDateAdded = _tmpProductDateAdded
        _entity.productPersonAdded = _tmpProductPersonAdded
        _entity.productPictureUid = _tmpProductPictureUid
        _entity.productActive = _tmpProductActive
        _entity.productBasePrice = _tmpProductBasePrice
        _entity.productMCSN = _tmpProductMCSN
        _entity.productLCSN = _tmpProductLCSN
        _entity.productLCB = _tmpProductLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through all active products that pass the client filter. When nothing matches, the list
   * is empty rather than null.
   */
  public override fun findAllActiveProducts(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Product> {
    // Created before the try, so an empty list is returned when the query yields no rows.
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT and OFFSET sit on the outer query, so paging counts only rows that survived the
      // client filter. With limit 20 and offset 40, the caller gets filtered rows 41 to 60. No
      // ORDER BY is given, so which rows land on which page relies on the database's row order.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // clientId is bound three times because the outer filter uses it in three places.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // limit is bound before offset to match LIMIT ? OFFSET ? in the SQL, even though the method
      // takes offset first. Swapping these two calls would give a page whose size is the offset.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a fresh Product, appended in result-set order.
      while(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _item = Product()
        _item.productUid = _tmpProductUid
        _item.productName = _tmpProductName
        _item.productNameDari = _tmpProductNameDari
        _item.productDescDari = _tmpProductDescDari
        _item.productNamePashto = _tmpProductNamePashto
        _item.productDescPashto = _tmpProductDescPashto
        _item.productDesc = _tmpProductDesc
        _item.productDateAdded = _tmpProductDateAdded
        _item.productPersonAdded = _tmpProductPersonAdded
        _item.productPictureUid = _tmpProductPictureUid
        _item.productActive = _tmpProductActive
        _item.productBasePrice = _tmpProductBasePrice
        _item.productMCSN = _tmpProductMCSN
        _item.productLCSN = _tmpProductLCSN
        _item.productLCB = _tmpProductLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Fetches one active product by uid, together with a stock total for it as seen by the person
   * leUid.
   */
  public override suspend fun findProductWithInventoryCountAsync(
    uid: Long,
    leUid: Long,
    clientId: Int,
  ): ProductWithInventoryCount? {
    // Null until a row is mapped. The method returns null when the product is inactive, absent, or
    // filtered out for clientId.
    var _result: ProductWithInventoryCount? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The stock subquery sums inventoryItemQuantity over active InventoryItem rows for this
      // product. If the LE person has admin set, every such row counts; otherwise only rows whose
      // inventoryItemLeUid equals leUid count. CASE turns a missing or non-positive sum into 0:
      // items of 4 and 6 give 10, items of 3 and -5 give 0, and no items give 0 because a NULL sum
      // fails the > 0 test. An unknown leUid keeps the product through the LEFT JOIN, but with
      // NULL LE columns, so stock is 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n                SELECT Product.* ,\n                 (\n                SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n                    FROM Product\n                    LEFT JOIN PERSON AS LE ON LE.personUid = ?\n                    WHERE Product.productUid = ? \n                 AND CAST(productActive AS INTEGER) = 1\n                 \n) AS ProductWithInventoryCount WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProductWithInventoryCount.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      // Bindings follow the placeholder order in the text: leUid for the Person join, then uid,
      // then clientId three times for the outer filter.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped into the result.
      if(_resultSet.next()) {
        // stock comes from the computed column alias, not from a Product column, and is set
        // alongside the copied Product fields.
        val _tmpStock = _resultSet.getInt("stock")
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        // ProductWithInventoryCount carries every Product field plus stock, so this mapping is the
        // Product mapping with one extra column.
        val _entity = ProductWithInventoryCount()
        _entity.stock = _tmpStock
        _entity.productUid = _tmpProductUid
        _entity.productName = _tmpProductName
        _entity.productNameDari = _tmpProductNameDari
        _entity.productDescDari = _tmpProductDescDari
        _entity.productNamePashto = _tmpProductNamePashto
        _entity.productDescPashto = _tmpProductDescPashto
        _entity.productDesc = _tmpProductDesc
        _entity.productDateAdded = _tmpProductDateAdded
        _entity.productPersonAdded = _tmpProductPersonAdded
        _entity.productPictureUid = _tmpProductPictureUid
        _entity.productActive = _tmpProductActive
        _entity.productBasePrice = _tmpProductBasePrice
        _entity.productMCSN = _tmpProductMCSN
        _entity.productLCSN = _tmpProductLCSN
        _entity.productLCB = _tmpProductLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through active products visible to leUid, matched by search text against three name
   * columns and optionally by category. Each product carries the same stock total as in
   * findProductWithInventoryCountAsync.
   */
  public override fun findAllActiveProductWithInventoryCount(
    leUid: Long,
    searchText: String?,
    categoryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ProductWithInventoryCount> {
    // The list stays empty if the search, visibility or category tests reject every product.
    val _result = mutableListOf<ProductWithInventoryCount>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A product is kept only if productPersonAdded equals leUid or LE has admin set, so an
      // unknown leUid yields an empty list. Each name column is lowered and compared with
      // searchText using LIKE, so wildcards come from the caller; a pattern of %tea% matches a
      // productName of Green Tea. A categoryUid of 0 switches the category test off. Any other
      // value keeps only products with an active ProductCategoryJoin row for that category.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT Product.*, \n                (\n                SELECT CASE WHEN    \n                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n            FROM Product \n            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n            WHERE CAST(productActive AS INTEGER) = 1\n             \n             AND (lower(Product.productName) like ? OR\n                     lower(Product.productNameDari) like ? OR \n                    lower(Product.productNamePashto) like ? )\n             \n            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            \n            AND (? = 0 OR Product.productUid IN \n                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin\n                    WHERE\n                    productCategoryJoinCategoryUid = ?\n                    AND CAST(productCategoryJoinActive AS INTEGER) = 1\n                    )\n                )\n        \n) AS ProductWithInventoryCount WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProductWithInventoryCount.productUid \nAND rx), 0) \nAND productLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, leUid)
      // The same searchText fills all three LIKE placeholders, so a row matches when productName,
      // productNameDari or productNamePashto matches.
      _stmt.setString(2, searchText)
      _stmt.setString(3, searchText)
      _stmt.setString(4, searchText)
      // categoryUid is bound twice: once for the = 0 switch and once for the join-table lookup.
      _stmt.setLong(5, categoryUid)
      _stmt.setLong(6, categoryUid)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      // limit precedes offset here as well, matching LIMIT ? OFFSET ? at the end of the text.
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // The stock alias is computed per product by the subquery and read before the Product
        // columns.
        val _tmpStock = _resultSet.getInt("stock")
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _item = ProductWithInventoryCount()
        _item.stock = _tmpStock
        _item.productUid = _tmpProductUid
        _item.productName = _tmpProductName
        _item.productNameDari = _tmpProductNameDari
        _item.productDescDari = _tmpProductDescDari
        _item.productNamePashto = _tmpProductNamePashto
        _item.productDescPashto = _tmpProductDescPashto
        _item.productDesc = _tmpProductDesc
        _item.productDateAdded = _tmpProductDateAdded
        _item.productPersonAdded = _tmpProductPersonAdded
        _item.productPictureUid = _tmpProductPictureUid
        _item.productActive = _tmpProductActive
        _item.productBasePrice = _tmpProductBasePrice
        _item.productMCSN = _tmpProductMCSN
        _item.productLCSN = _tmpProductLCSN
        _item.productLCB = _tmpProductLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through active products whose productName matches searchText, ordered by name according
   * to sortOrder.
   */
  public override fun findAllActiveProductsSorted(
    sortOrder: Int,
    searchText: String,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Product> {
    // Empty when no active productName matches the pattern or every match is filtered out for
    // clientId.
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Each CASE yields productName only for its own code and '' otherwise. sortOrder 1 makes the
      // first key the name ascending and leaves the second key constant. sortOrder 2 does the
      // reverse, giving name descending. Any other value makes both keys '', so no order is
      // imposed. Unlike findAllActiveProductWithInventoryCount, the LIKE here tests productName
      // alone, without lower().
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM Product \n        WHERE CAST(productActive AS INTEGER) = 1\n         AND Product.productName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Product.productName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Product.productName\n                ELSE ''\n            END DESC\n    \n) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // searchText goes first, then sortOrder twice for the two CASE expressions, then clientId
      // three times, then limit and offset.
      _stmt.setString(1, searchText)
      _stmt.setInt(2, sortOrder)
      _stmt.setInt(3, sortOrder)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Rows are mapped exactly as in findAllActiveProducts; only the query and its parameters
      // differ.
      while(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _item = Product()
        _item.productUid = _tmpProductUid
        _item.productName = _tmpProductName
        _item.productNameDari = _tmpProductNameDari
        _item.productDescDari = _tmpProductDescDari
        _item.productNamePashto = _tmpProductNamePashto
        _item.productDescPashto = _tmpProductDescPashto
        _item.productDesc = _tmpProductDesc
        _item.productDateAdded = _tmpProductDateAdded
        _item.productPersonAdded = _tmpProductPersonAdded
        _item.productPictureUid = _tmpProductPictureUid
        _item.productActive = _tmpProductActive
        _item.productBasePrice = _tmpProductBasePrice
        _item.productMCSN = _tmpProductMCSN
        _item.productLCSN = _tmpProductLCSN
        _item.productLCB = _tmpProductLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every active Product that passes the client filter, with no paging, so the list grows
   * with the table. The query is the one in findAllActiveProducts without LIMIT and OFFSET.
   */
  public override fun findAllActiveRolesLive(clientId: Int): List<Product> {
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      // Only three bindings, all clientId, because this query has no other placeholders.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _item = Product()
        _item.productUid = _tmpProductUid
        _item.productName = _tmpProductName
        _item.productNameDari = _tmpProductNameDari
        _item.productDescDari = _tmpProductDescDari
        _item.productNamePashto = _tmpProductNamePashto
        _item.productDescPashto = _tmpProductDescPashto
        _item.productDesc = _tmpProductDesc
        _item.productDateAdded = _tmpProductDateAdded
        _item.productPersonAdded = _tmpProductPersonAdded
        _item.productPictureUid = _tmpProductPictureUid
        _item.productActive = _tmpProductActive
        _item.productBasePrice = _tmpProductBasePrice
        _item.productMCSN = _tmpProductMCSN
        _item.productLCSN = _tmpProductLCSN
        _item.productLCB = _tmpProductLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Fetches one active product by uid, or null when it is inactive, absent, or filtered out for
   * clientId. The body has no suspension point, so the JDBC work blocks the thread running the
   * coroutine.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      // uid fills the inner filter. The three clientId bindings follow the same order as in every
      // other Product query here.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped, even if more than one row shares the uid.
      if(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _entity = Product()
        _entity.productUid = _tmpProductUid
        _entity.productName = _tmpProductName
        _entity.productNameDari = _tmpProductNameDari
        _entity.productDescDari = _tmpProductDescDari
        _entity.productNamePashto = _tmpProductNamePashto
        _entity.productDescPashto = _tmpProductDescPashto
        _entity.productDesc = _tmpProductDesc
        _entity.productDateAdded = _tmpProductDateAdded
        _entity.productPersonAdded = _tmpProductPersonAdded
        _entity.productPictureUid = _tmpProductPictureUid
        _entity.productActive = _tmpProductActive
        _entity.productBasePrice = _tmpProductBasePrice
        _entity.productMCSN = _tmpProductMCSN
        _entity.productLCSN = _tmpProductLCSN
        _entity.productLCB = _tmpProductLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking form of findByUidAsync with the same SQL, bindings and mapping. It returns a single
   * value read at call time.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _entity = Product()
        _entity.productUid = _tmpProductUid
        _entity.productName = _tmpProductName
        _entity.productNameDari = _tmpProductNameDari
        _entity.productDescDari = _tmpProductDescDari
        _entity.productNamePashto = _tmpProductNamePashto
        _entity.productDescPashto = _tmpProductDescPashto
        _entity.productDesc = _tmpProductDesc
        _entity.productDateAdded = _tmpProductDateAdded
        _entity.productPersonAdded = _tmpProductPersonAdded
        _entity.productPictureUid = _tmpProductPictureUid
        _entity.productActive = _tmpProductActive
        _entity.productBasePrice = _tmpProductBasePrice
        _entity.productMCSN = _tmpProductMCSN
        _entity.productLCSN = _tmpProductLCSN
        _entity.productLCB = _tmpProductLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through the categories linked to productUid by active ProductCategoryJoin rows, newest
   * categoryDateAdded first.
   */
  public override fun findAllCategoriesOfProductUid(
    productUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // GROUP BY Category.categoryUid collapses several active join rows for the same category
      // into one row. The outer filter works like the Product one but reads Category_trk,
      // categoryLCSN and categoryLCB. Because Category is LEFT JOINed, a join row pointing at no
      // category gives NULL category columns. With clientId 0 such a row passes and maps to a
      // Category with uid 0 and null strings. With any other clientId, the NULL categoryLCSN fails
      // the > test and the row is dropped.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = ?\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        \n) AS Category WHERE (( ? = 0 OR categoryLCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // productUid fills the join filter, then clientId three times for the Category_trk filter,
      // then limit and offset.
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // The Category mapping reads fourteen columns by name and has no price column, unlike
        // Product.
        val _tmpCategoryUid = _resultSet.getLong("categoryUid")
        val _tmpCategoryName = _resultSet.getString("categoryName")
        val _tmpCategoryNameDari = _resultSet.getString("categoryNameDari")
        val _tmpCategoryDescDari = _resultSet.getString("categoryDescDari")
        val _tmpCategoryNamePashto = _resultSet.getString("categoryNamePashto")
        val _tmpCategoryDescPashto = _resultSet.getString("categoryDescPashto")
        val _tmpCategoryDesc = _resultSet.getString("categoryDesc")
        val _tmpCategoryDateAdded = _resultSet.getLong("categoryDateAdded")
        val _tmpCategoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
        val _tmpCategoryPictureUid = _resultSet.getLong("categoryPictureUid")
        val _tmpCategoryActive = _resultSet.getBoolean("categoryActive")
        val _tmpCategoryMCSN = _resultSet.getLong("categoryMCSN")
        val _tmpCategoryLCSN = _resultSet.getLong("categoryLCSN")
        val _tmpCategoryLCB = _resultSet.getInt("categoryLCB")
        // Each category becomes a new Category, appended in result-set order.
        val _item = Category()
        _item.categoryUid = _tmpCategoryUid
        _item.categoryName = _tmpCategoryName
        _item.categoryNameDari = _tmpCategoryNameDari
        _item.categoryDescDari = _tmpCategoryDescDari
        _item.categoryNamePashto = _tmpCategoryNamePashto
        _item.categoryDescPashto = _tmpCategoryDescPashto
        _item.categoryDesc = _tmpCategoryDesc
        _item.categoryDateAdded = _tmpCategoryDateAdded
        _item.categoryPersonAdded = _tmpCategoryPersonAdded
        _item.categoryPictureUid = _tmpCategoryPictureUid
        _item.categoryActive = _tmpCategoryActive
        _item.categoryMCSN = _tmpCategoryMCSN
        _item.categoryLCSN = _tmpCategoryLCSN
        _item.categoryLCB = _tmpCategoryLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the Product rows with the given uid, paged, without the productActive test used in
   * findByUidAsync, so an inactive product is still returned. Each element is a full Product,
   * whose productPictureUid is one of the mapped fields.
   */
  public override fun findAllProductPictures(
    productUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Product> {
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT * From Product WHERE productUid = ?\n    \n) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // productUid first, then clientId three times, then limit and offset.
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Rows map to Product exactly as in the other Product queries.
      while(_resultSet.next()) {
        val _tmpProductUid = _resultSet.getLong("productUid")
        val _tmpProductName = _resultSet.getString("productName")
        val _tmpProductNameDari = _resultSet.getString("productNameDari")
        val _tmpProductDescDari = _resultSet.getString("productDescDari")
        val _tmpProductNamePashto = _resultSet.getString("productNamePashto")
        val _tmpProductDescPashto = _resultSet.getString("productDescPashto")
        val _tmpProductDesc = _resultSet.getString("productDesc")
        val _tmpProductDateAdded = _resultSet.getLong("productDateAdded")
        val _tmpProductPersonAdded = _resultSet.getLong("productPersonAdded")
        val _tmpProductPictureUid = _resultSet.getLong("productPictureUid")
        val _tmpProductActive = _resultSet.getBoolean("productActive")
        val _tmpProductBasePrice = _resultSet.getFloat("productBasePrice")
        val _tmpProductMCSN = _resultSet.getLong("productMCSN")
        val _tmpProductLCSN = _resultSet.getLong("productLCSN")
        val _tmpProductLCB = _resultSet.getInt("productLCB")
        val _item = Product()
        _item.productUid = _tmpProductUid
        _item.productName = _tmpProductName
        _item.productNameDari = _tmpProductNameDari
        _item.productDescDari = _tmpProductDescDari
        _item.productNamePashto = _tmpProductNamePashto
        _item.productDescPashto = _tmpProductDescPashto
        _item.productDesc = _tmpProductDesc
        _item.productDateAdded = _tmpProductDateAdded
        _item.productPersonAdded = _tmpProductPersonAdded
        _item.productPictureUid = _tmpProductPictureUid
        _item.productActive = _tmpProductActive
        _item.productBasePrice = _tmpProductBasePrice
        _item.productMCSN = _tmpProductMCSN
        _item.productLCSN = _tmpProductLCSN
        _item.productLCB = _tmpProductLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Unpaged suspend counterpart of findAllCategoriesOfProductUid. It uses the same joins,
   * grouping, ordering and Category_trk filter, and returns every linked category at once.
   */
  public override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long, clientId: Int):
      List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = ?\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        \n) AS Category WHERE (( ? = 0 OR categoryLCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))")
      _stmtToClose = _stmt
      // Only four placeholders here, since LIMIT and OFFSET are absent.
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // All rows are collected into the list before the finally block closes the result set.
      while(_resultSet.next()) {
        val _tmpCategoryUid = _resultSet.getLong("categoryUid")
        val _tmpCategoryName = _resultSet.getString("categoryName")
        val _tmpCategoryNameDari = _resultSet.getString("categoryNameDari")
        val _tmpCategoryDescDari = _resultSet.getString("categoryDescDari")
        val _tmpCategoryNamePashto = _resultSet.getString("categoryNamePashto")
        val _tmpCategoryDescPashto = _resultSet.getString("categoryDescPashto")
        val _tmpCategoryDesc = _resultSet.getString("categoryDesc")
        val _tmpCategoryDateAdded = _resultSet.getLong("categoryDateAdded")
        val _tmpCategoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
        val _tmpCategoryPictureUid = _resultSet.getLong("categoryPictureUid")
        val _tmpCategoryActive = _resultSet.getBoolean("categoryActive")
        val _tmpCategoryMCSN = _resultSet.getLong("categoryMCSN")
        val _tmpCategoryLCSN = _resultSet.getLong("categoryLCSN")
        val _tmpCategoryLCB = _resultSet.getInt("categoryLCB")
        val _item = Category()
        _item.categoryUid = _tmpCategoryUid
        _item.categoryName = _tmpCategoryName
        _item.categoryNameDari = _tmpCategoryNameDari
        _item.categoryDescDari = _tmpCategoryDescDari
        _item.categoryNamePashto = _tmpCategoryNamePashto
        _item.categoryDescPashto = _tmpCategoryDescPashto
        _item.categoryDesc = _tmpCategoryDesc
        _item.categoryDateAdded = _tmpCategoryDateAdded
        _item.categoryPersonAdded = _tmpCategoryPersonAdded
        _item.categoryPictureUid = _tmpCategoryPictureUid
        _item.categoryActive = _tmpCategoryActive
        _item.categoryMCSN = _tmpCategoryMCSN
        _item.categoryLCSN = _tmpCategoryLCSN
        _item.categoryLCB = _tmpCategoryLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Lists the categories attached through active join rows to any product that leUid added, or to
   * any product at all when that person has admin set.
   */
  public override suspend fun findAllCategoriesByLeUidAsync(leUid: Long, clientId: Int):
      List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The OR sits inside the parenthesised Product subquery of IN, so the
      // productCategoryJoinActive test still applies to every join row. If leUid matches no
      // Person, the LE columns are NULL, the subquery returns no products, and the result is
      // empty. For example, a leUid of 7 that is not admin and added products 1 and 2 gets the
      // distinct categories joined to 1 or 2. An admin gets every category that has an active join
      // row.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            LEFT JOIN Person AS LE ON LE.personUid = ?\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid IN \n    \n            (SELECT Product.productUid FROM Product WHERE \n                Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1\n            )\n            \n            \n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1\n             GROUP BY Category.categoryUid\n             ORDER BY Category.categoryDateAdded DESC\n        \n) AS Category WHERE (( ? = 0 OR categoryLCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))")
      _stmtToClose = _stmt
      // leUid goes first for the Person join, then clientId three times for the outer filter.
      _stmt.setLong(1, leUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpCategoryUid = _resultSet.getLong("categoryUid")
        val _tmpCategoryName = _resultSet.getString("categoryName")
        val _tmpCategoryNameDari = _resultSet.getString("categoryNameDari")
        val _tmpCategoryDescDari = _resultSet.getString("categoryDescDari")
        val _tmpCategoryNamePashto = _resultSet.getString("categoryNamePashto")
        val _tmpCategoryDescPashto = _resultSet.getString("categoryDescPashto")
        val _tmpCategoryDesc = _resultSet.getString("categoryDesc")
        val _tmpCategoryDateAdded = _resultSet.getLong("categoryDateAdded")
        val _tmpCategoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
        val _tmpCategoryPictureUid = _resultSet.getLong("categoryPictureUid")
        val _tmpCategoryActive = _resultSet.getBoolean("categoryActive")
        val _tmpCategoryMCSN = _resultSet.getLong("categoryMCSN")
        val _tmpCategoryLCSN = _resultSet.getLong("categoryLCSN")
        val _tmpCategoryLCB = _resultSet.getInt("categoryLCB")
        val _item = Category()
        _item.categoryUid = _tmpCategoryUid
        _item.categoryName = _tmpCategoryName
        _item.categoryNameDari = _tmpCategoryNameDari
        _item.categoryDescDari = _tmpCategoryDescDari
        _item.categoryNamePashto = _tmpCategoryNamePashto
        _item.categoryDescPashto = _tmpCategoryDescPashto
        _item.categoryDesc = _tmpCategoryDesc
        _item.categoryDateAdded = _tmpCategoryDateAdded
        _item.categoryPersonAdded = _tmpCategoryPersonAdded
        _item.categoryPictureUid = _tmpCategoryPictureUid
        _item.categoryActive = _tmpCategoryActive
        _item.categoryMCSN = _tmpCategoryMCSN
        _item.categoryLCSN = _tmpCategoryLCSN
        _item.categoryLCB = _tmpCategoryLCB
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list, not null, is returned when no category passes.
    return _result
  }
}
