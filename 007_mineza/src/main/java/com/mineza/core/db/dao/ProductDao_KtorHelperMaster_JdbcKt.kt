/*
 * Reads products and their categories from a relational store over JDBC and copies each result row
 * onto Product, ProductWithInventoryCount or Category objects. Every query method follows one
 * path: open a connection from the shared database object, prepare one SQL string, bind its
 * placeholders in order, execute it, copy columns into new entity objects, then close the result
 * set, statement and connection in a finally block. Each query is wrapped in an outer filter keyed
 * by clientId. That filter passes all rows when clientId is 0, and otherwise keeps only rows whose
 * MCSN column exceeds the largest csn recorded for that client in the matching _trk table. Methods
 * keep no state between calls beyond the database reference, so they can be called in any order.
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
 * The only field is the database handle _db, which each method uses to open a new connection per
 * call. No connection or statement is held across calls, so concurrent calls each open their own.
 */
class ProductDao_KtorHelperMaster_JdbcKt(
        public val _db: DoorDatabase) : ProductDao_KtorHelperMaster()  {
  /**
   * Returns the first active product whose productName equals name exactly and that passes the
   * client filter, or null when no row qualifies. There is no ORDER BY, so if several active
   * products share the name, which one comes back depends on the database's row order. Although
   * declared suspend, the body makes blocking JDBC calls with no suspension point, so it holds the
   * calling thread until the query finishes.
   */
  override suspend fun findByName(name: String, clientId: Int): Product? {
    // _result stays null unless a row is read, which is how "not found" reaches the caller.
    var _result: Product? = null
    // The three nullable holders are set only after each resource is obtained. The finally block
    // therefore closes exactly the resources that were opened, even when openConnection or
    // prepareStatement throws part way. Closing runs result set, then statement, then connection,
    // the reverse of opening.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // The outer WHERE reads as ? = 0 OR (productMCSN > max AND productLCB != ?), since AND binds
      // tighter than OR. Worked case with clientId 5: suppose the highest csn in Product_trk with
      // clientId 5, epk equal to the productUid and rx true is 12. Then a row with productMCSN 15
      // and productLCB 3 is returned, one with productMCSN 12 is not, and one with productLCB 5 is
      // not. With no tracking rows, COALESCE gives 0, so any positive productMCSN passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      // Placeholder indices follow the order of ? in the SQL text, and clientId fills slots 2 to 4
      // because the client filter uses it three times. Adding a condition before the filter shifts
      // every later index.
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      // Using if rather than while maps only the first row; any further rows are discarded when
      // the result set closes.
      if(_resultSet.next()) {
        // Columns are read by name, so a renamed column fails with SQLException at runtime rather
        // than at compile time. Under the JDBC contract, NULL numeric columns read as 0 and NULL
        // booleans as false, while strings stay null.
        _result = Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          // getBoolean reads a stored 1 as true. Because the active-only queries filter on
          // CAST(productActive AS INTEGER) = 1, objects they return have productActive true.
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        }
      }
    } catch(_e: SQLException) {
      // Any SQLException is printed and rethrown wrapped in an unchecked RuntimeException, so
      // callers must catch RuntimeException and inspect its cause. The finally block still closes
      // resources before the exception leaves the method.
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
   * Runs the same query, binding and mapping as findByName, but as a plain blocking function for
   * callers outside coroutines. Any change to the SQL or the column mapping of one must be
   * repeated in the other to keep their results equal.
   */
  override fun findByNameSync(name: String, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      // As in findByName, at most one row is mapped, and an empty result returns null.
      if(_resultSet.next()) {
        _result = Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        }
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
   * Returns one page of active products that pass the client filter. Paging is applied after
   * filtering, so with offset 20 and limit 10 the caller receives the 21st to 30th qualifying
   * rows. With no ORDER BY, page boundaries depend on the database returning rows in the same
   * order between calls. An empty page yields an empty list, never null.
   */
  override fun findAllActiveProducts(offset: Int, limit: Int, clientId: Int): List<Product> {
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // The inner select keeps active rows only, and the outer select applies the client filter
      // and then the paging to them.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?)) LIMIT ? OFFSET ?") 
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit is bound to index 4 and offset to index 5.
      // Swapping them would silently return a different page.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      // The while loop collects every row of the page, building the list in result-set order.
      while(_resultSet.next()) {
        _result.add(Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        })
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
   * Loads one active product by uid together with a stock total computed for the person leUid, or
   * returns null if no active product with that uid passes the client filter. The stock subquery
   * sums the product's active InventoryItem rows. An admin person counts items of all owners; any
   * other person counts only items whose inventoryItemLeUid equals their personUid.
   */
  override suspend fun findProductWithInventoryCountAsync(uid: Long, leUid: Long, clientId: Int):
      ProductWithInventoryCount? {
    var _result: ProductWithInventoryCount? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // The CASE clamps the total at zero: items of 4 and 6 give 10, items of 3 and -5 give 0. No
      // matching items gives a NULL sum, whose comparison is not true, so ELSE yields 0. Because
      // Person is LEFT JOINed, an unknown leUid still returns the product, but its LE columns are
      // NULL, so no item matches and stock is 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "                SELECT Product.* ,\n" +
          "                 (\n" +
          "                SELECT \n" +
          "                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n" +
          "                        THEN SUM(InventoryItem.inventoryItemQuantity) \n" +
          "                        ELSE 0 \n" +
          "                    END\n" +
          "                FROM InventoryItem WHERE\n" +
          "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
          "                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n" +
          "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
          "                ) as stock\n" +
          "                    FROM Product\n" +
          "                    LEFT JOIN PERSON AS LE ON LE.personUid = ?\n" +
          "                    WHERE Product.productUid = ? \n" +
          "                 AND CAST(productActive AS INTEGER) = 1\n" +
          "                 \n" +
          ") AS ProductWithInventoryCount WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ProductWithInventoryCount.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      // leUid goes first because the LEFT JOIN placeholder precedes the productUid condition in
      // the SQL text. uid is second, followed by clientId three times for the outer filter.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = ProductWithInventoryCount().apply {
          // stock comes from the alias computed in the inner select; it is the only column here
          // that is not stored on Product.
          this.stock = _resultSet.getInt("stock")
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        }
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
   * Returns one page of active products visible to person leUid, each with its stock total
   * computed as in findProductWithInventoryCountAsync. A product is visible when that person added
   * it or the person is an admin; with an unknown leUid the LE columns are NULL and no product is
   * returned. categoryUid 0 disables the category condition, while any other value keeps only
   * products with an active ProductCategoryJoin row to that category.
   */
  override fun findAllActiveProductWithInventoryCount(
    leUid: Long,
    searchText: String?,
    categoryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ProductWithInventoryCount> {
    val _result = mutableListOf<ProductWithInventoryCount>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // The search compares three lowercased name columns with the pattern exactly as given. The
      // caller must therefore supply any % wildcards and lowercase the text; for example "%tea%"
      // matches a productName of "Green Tea". A null searchText binds SQL NULL, and LIKE NULL is
      // never true, so the result is then empty.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "            SELECT Product.*, \n" +
          "                (\n" +
          "                SELECT CASE WHEN    \n" +
          "                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n" +
          "                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END\n" +
          "                FROM InventoryItem WHERE\n" +
          "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
          "                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n" +
          "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
          "                ) as stock\n" +
          "            FROM Product \n" +
          "            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n" +
          "            WHERE CAST(productActive AS INTEGER) = 1\n" +
          "             \n" +
          "             AND (lower(Product.productName) like ? OR\n" +
          "                     lower(Product.productNameDari) like ? OR \n" +
          "                    lower(Product.productNamePashto) like ? )\n" +
          "             \n" +
          "            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n" +
          "            \n" +
          "            AND (? = 0 OR Product.productUid IN \n" +
          "                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin\n" +
          "                    WHERE\n" +
          "                    productCategoryJoinCategoryUid = ?\n" +
          "                    AND CAST(productCategoryJoinActive AS INTEGER) = 1\n" +
          "                    )\n" +
          "                )\n" +
          "        \n" +
          ") AS ProductWithInventoryCount WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ProductWithInventoryCount.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?)) LIMIT ? OFFSET ?") 
      _stmtToClose = _stmt
      // The eleven placeholders are bound in text order. They are leUid, then the same searchText
      // for each of the three name columns, then categoryUid twice for the ? = 0 check and the
      // join lookup. Next come clientId three times, then limit and offset.
      _stmt.setLong(1, leUid)
      _stmt.setString(2, searchText)
      _stmt.setString(3, searchText)
      _stmt.setString(4, searchText)
      _stmt.setLong(5, categoryUid)
      _stmt.setLong(6, categoryUid)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      // Rows are mapped with the same column set as the single-row inventory lookup, so both
      // methods return objects of identical shape.
      while(_resultSet.next()) {
        _result.add(ProductWithInventoryCount().apply {
          this.stock = _resultSet.getInt("stock")
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        })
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
   * Returns a page of active products whose productName matches searchText by LIKE, with ordering
   * chosen by sortOrder. A value of 1 puts productName in the ascending key and 2 puts it in the
   * descending key. Any other value makes both keys the empty string, leaving row order to the
   * database. The name is not lowercased here, so case sensitivity follows the database's LIKE
   * rules and the caller supplies any wildcards.
   */
  override fun findAllActiveProductsSorted(
    sortOrder: Int,
    searchText: String,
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
      // Each CASE(?) is a simple CASE on the bound value. For sortOrder 2 the first key is '' for
      // every row, so ties fall through to the second key, productName descending. For sortOrder 1
      // the first key sorts by name and the second is constant.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT * FROM Product \n" +
          "        WHERE CAST(productActive AS INTEGER) = 1\n" +
          "         AND Product.productName LIKE ?\n" +
          "        ORDER BY CASE(?)\n" +
          "                WHEN 1 THEN Product.productName\n" +
          "                ELSE ''\n" +
          "            END ASC,\n" +
          "            CASE(?)\n" +
          "                WHEN 2 THEN Product.productName\n" +
          "                ELSE ''\n" +
          "            END DESC\n" +
          "    \n" +
          ") AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?)) LIMIT ? OFFSET ?") 
      _stmtToClose = _stmt
      _stmt.setString(1, searchText)
      // sortOrder is bound twice because each CASE reads its own placeholder.
      _stmt.setInt(2, sortOrder)
      _stmt.setInt(3, sortOrder)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        })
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
   * Returns every active product that passes the client filter, with no paging or search, so the
   * whole matching set is loaded into one list.
   */
  override fun findAllActiveRolesLive(clientId: Int): List<Product> {
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      // With only the client filter left in the SQL, clientId fills all three placeholders.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        })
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
   * Looks up one active product by uid. It returns null when the uid is absent, the product is
   * inactive, or the client filter drops it. Like findByName, it is a suspend function whose body
   * blocks the calling thread for the JDBC round trip.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      // uid binds the inner lookup, and the remaining three slots belong to the client filter.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        }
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
   * Runs the same query and mapping as findByUidAsync in blocking form. The two must be kept in
   * step whenever the SQL or the mapping changes.
   */
  override fun findByUidLive(uid: Long, clientId: Int): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?))") 
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        }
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
   * Returns a page of the categories linked to productUid through active ProductCategoryJoin rows,
   * newest categoryDateAdded first. The client filter here checks Category_trk, categoryMCSN and
   * categoryLCB instead of the product columns. GROUP BY categoryUid collapses duplicate join
   * rows, so a category linked twice appears once.
   */
  override fun findAllCategoriesOfProductUid(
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
      // Because Category is LEFT JOINed, a join row whose category row is absent still yields a
      // row whose Category columns are all NULL. Such a row passes the outer filter only when
      // clientId is 0, since the comparison on a NULL categoryMCSN is not true. When it does pass,
      // it is mapped to a Category with categoryUid 0 and null names.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "            SELECT Category.* FROM ProductCategoryJoin\n" +
          "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
          "            WHERE \n" +
          "            ProductCategoryJoin.productCategoryJoinProductUid = ?\n" +
          "            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n" +
          "            GROUP BY Category.categoryUid\n" +
          "            ORDER BY Category.categoryDateAdded DESC\n" +
          "        \n" +
          ") AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Category_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Category.categoryUid \n" +
          "AND rx), 0) \n" +
          "AND categoryLCB != ?)) LIMIT ? OFFSET ?") 
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // limit is bound before offset, matching LIMIT ? OFFSET ? in the text.
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Category has no base price, so its mapping has one column fewer than Product's.
        _result.add(Category().apply {
          this.categoryUid = _resultSet.getLong("categoryUid")
          this.categoryName = _resultSet.getString("categoryName")
          this.categoryNameDari = _resultSet.getString("categoryNameDari")
          this.categoryDescDari = _resultSet.getString("categoryDescDari")
          this.categoryNamePashto = _resultSet.getString("categoryNamePashto")
          this.categoryDescPashto = _resultSet.getString("categoryDescPashto")
          this.categoryDesc = _resultSet.getString("categoryDesc")
          this.categoryDateAdded = _resultSet.getLong("categoryDateAdded")
          this.categoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
          this.categoryPictureUid = _resultSet.getLong("categoryPictureUid")
          this.categoryActive = _resultSet.getBoolean("categoryActive")
          this.categoryMCSN = _resultSet.getLong("categoryMCSN")
          this.categoryLCSN = _resultSet.getLong("categoryLCSN")
          this.categoryLCB = _resultSet.getInt("categoryLCB")
        })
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
   * Returns, as a list, the product whose productUid equals productUid if it passes the client
   * filter, whether it is active or not. Unlike the other Product queries, there is no
   * productActive condition. When productUid matches one row, an offset of 1 or more returns an
   * empty list.
   */
  override fun findAllProductPictures(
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
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT * From Product WHERE productUid = ?\n" +
          "    \n" +
          ") AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Product_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Product.productUid \n" +
          "AND rx), 0) \n" +
          "AND productLCB != ?)) LIMIT ? OFFSET ?") 
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Product().apply {
          this.productUid = _resultSet.getLong("productUid")
          this.productName = _resultSet.getString("productName")
          this.productNameDari = _resultSet.getString("productNameDari")
          this.productDescDari = _resultSet.getString("productDescDari")
          this.productNamePashto = _resultSet.getString("productNamePashto")
          this.productDescPashto = _resultSet.getString("productDescPashto")
          this.productDesc = _resultSet.getString("productDesc")
          this.productDateAdded = _resultSet.getLong("productDateAdded")
          this.productPersonAdded = _resultSet.getLong("productPersonAdded")
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productActive = _resultSet.getBoolean("productActive")
          this.productBasePrice = _resultSet.getFloat("productBasePrice")
          this.productMCSN = _resultSet.getLong("productMCSN")
          this.productLCSN = _resultSet.getLong("productLCSN")
          this.productLCB = _resultSet.getInt("productLCB")
        })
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
   * Runs the same category lookup as findAllCategoriesOfProductUid without paging, so all linked
   * categories come back in one list, newest first.
   */
  override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long, clientId: Int):
      List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "            SELECT Category.* FROM ProductCategoryJoin\n" +
          "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
          "            WHERE \n" +
          "            ProductCategoryJoin.productCategoryJoinProductUid = ?\n" +
          "            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n" +
          "            GROUP BY Category.categoryUid\n" +
          "            ORDER BY Category.categoryDateAdded DESC\n" +
          "        \n" +
          ") AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Category_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Category.categoryUid \n" +
          "AND rx), 0) \n" +
          "AND categoryLCB != ?))") 
      _stmtToClose = _stmt
      // There are four placeholders, productUid and then clientId for the three filter slots; no
      // limit or offset is bound.
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Category().apply {
          this.categoryUid = _resultSet.getLong("categoryUid")
          this.categoryName = _resultSet.getString("categoryName")
          this.categoryNameDari = _resultSet.getString("categoryNameDari")
          this.categoryDescDari = _resultSet.getString("categoryDescDari")
          this.categoryNamePashto = _resultSet.getString("categoryNamePashto")
          this.categoryDescPashto = _resultSet.getString("categoryDescPashto")
          this.categoryDesc = _resultSet.getString("categoryDesc")
          this.categoryDateAdded = _resultSet.getLong("categoryDateAdded")
          this.categoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
          this.categoryPictureUid = _resultSet.getLong("categoryPictureUid")
          this.categoryActive = _resultSet.getBoolean("categoryActive")
          this.categoryMCSN = _resultSet.getLong("categoryMCSN")
          this.categoryLCSN = _resultSet.getLong("categoryLCSN")
          this.categoryLCB = _resultSet.getInt("categoryLCB")
        })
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
   * Returns the categories of products visible to person leUid, which are the products they added,
   * or all products when the person is an admin. Links must go through active join rows, and
   * results are deduplicated by categoryUid and ordered newest first. The product subquery has no
   * productActive condition, so categories of inactive products are included.
   */
  override suspend fun findAllCategoriesByLeUidAsync(leUid: Long, clientId: Int): List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // Person is joined once for the whole query and referenced inside the IN subquery. With an
      // unknown leUid both subquery conditions compare against NULL, the IN list is empty and no
      // category is returned. Example: a non-admin owning products A and B, where A links to
      // categories 1 and 2 and B to 2, gets categories 1 and 2 once each.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "            SELECT Category.* FROM ProductCategoryJoin\n" +
          "            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n" +
          "            LEFT JOIN Person AS LE ON LE.personUid = ?\n" +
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
          ") AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM Category_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Category.categoryUid \n" +
          "AND rx), 0) \n" +
          "AND categoryLCB != ?))") 
      _stmtToClose = _stmt
      // leUid fills the join placeholder, which comes before the client filter's three clientId
      // slots.
      _stmt.setLong(1, leUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      // Each qualifying category becomes one Category object, added in the order the query
      // produced.
      while(_resultSet.next()) {
        _result.add(Category().apply {
          this.categoryUid = _resultSet.getLong("categoryUid")
          this.categoryName = _resultSet.getString("categoryName")
          this.categoryNameDari = _resultSet.getString("categoryNameDari")
          this.categoryDescDari = _resultSet.getString("categoryDescDari")
          this.categoryNamePashto = _resultSet.getString("categoryNamePashto")
          this.categoryDescPashto = _resultSet.getString("categoryDescPashto")
          this.categoryDesc = _resultSet.getString("categoryDesc")
          this.categoryDateAdded = _resultSet.getLong("categoryDateAdded")
          this.categoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
          this.categoryPictureUid = _resultSet.getLong("categoryPictureUid")
          this.categoryActive = _resultSet.getBoolean("categoryActive")
          this.categoryMCSN = _resultSet.getLong("categoryMCSN")
          this.categoryLCSN = _resultSet.getLong("categoryLCSN")
          this.categoryLCB = _resultSet.getInt("categoryLCB")
        })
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
}
