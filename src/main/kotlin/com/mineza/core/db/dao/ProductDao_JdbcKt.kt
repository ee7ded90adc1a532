/*
 * Maps the Product table, and the InventoryItem, Person, ProductCategoryJoin and Category rows it
 * joins, to and from Kotlin objects. Writes go one of three ways: plain inserts through
 * _insertAdapterProduct_, insertOrReplace through _insertAdapterProduct_upsert, and directly
 * prepared UPDATE statements. Reads come in three shapes: one-shot queries returning a row or
 * list, DoorDataSourceJdbc.Factory objects that build a LIMIT/OFFSET query per page, and
 * DoorLiveDataJdbcImpl objects whose block runs the query. Reads returning products keep only rows
 * whose productActive casts to 1, apart from findAllProductPictures and getProductsFromUids. The
 * category reads filter on the join's active flag instead.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import com.mineza.lib.db.entities.UidAndLabel
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ProductDao. Each query opens its own connection from _db; each write
 * tells the database that the Product table changed once it has run.
 */
class ProductDao_JdbcKt(
  val _db: DoorDatabase
) : ProductDao() {

  /**
   * Builds the plain INSERT for all fifteen Product columns. When _db.jdbcDbType is 2, the uid
   * slot becomes COALESCE(?, nextval('Product_productUid_seq')), so a null uid takes the
   * sequence's next value. In that case RETURNING productUid is also appended, but only when
   * returnsId is true. For any other type the uid is a plain placeholder and nothing is appended.
   */
  val _insertAdapterProduct_: EntityInsertionAdapter<Product> = object : EntityInsertionAdapter<Product>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO Product (productUid, productName, productNameDari, productDescDari, productNamePashto, productDescPashto, productDesc, productDateAdded, productPersonAdded, productPictureUid, productActive, productBasePrice, productMCSN, productLCSN, productLCB) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Product_productUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING productUid" else ""}"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Product) {
      // Uid 0 is bound as SQL NULL rather than 0, so the COALESCE branch can supply a new key; a
      // set uid such as 1005 is inserted as given.
      if(entity.productUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.productUid)
      }
      // Parameters 2 to 15 follow the column order in makeSql exactly. Moving a column in the SQL
      // without moving its setter here would shift every later value into the wrong column.
      stmt.setString(2, entity.productName)
      stmt.setString(3, entity.productNameDari)
      stmt.setString(4, entity.productDescDari)
      stmt.setString(5, entity.productNamePashto)
      stmt.setString(6, entity.productDescPashto)
      stmt.setString(7, entity.productDesc)
      stmt.setLong(8, entity.productDateAdded)
      stmt.setLong(9, entity.productPersonAdded)
      stmt.setLong(10, entity.productPictureUid)
      stmt.setBoolean(11, entity.productActive)
      // The price is bound with setFloat and read back with getFloat everywhere below, so it
      // carries Float precision.
      stmt.setFloat(12, entity.productBasePrice)
      stmt.setLong(13, entity.productMCSN)
      stmt.setLong(14, entity.productLCSN)
      stmt.setInt(15, entity.productLCB)
    }
  }

  /**
   * Same columns and binding as _insertAdapterProduct_, but the statement head and tail change
   * with jdbcDbType. Type 1 gives INSERT OR REPLACE. Type 2 gives INSERT ... ON CONFLICT
   * (productUid) DO UPDATE, setting each other column from excluded. Any other value gives a plain
   * INSERT with no conflict clause. For example, with type 2 and productUid 7 already present, row
   * 7's fourteen other columns are overwritten.
   */
  val _insertAdapterProduct_upsert: EntityInsertionAdapter<Product> = object : EntityInsertionAdapter<Product>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String = "${if(_db.jdbcDbType == 1) "INSERT OR REPLACE" else "INSERT"} INTO Product (productUid, productName, productNameDari, productDescDari, productNamePashto, productDescPashto, productDesc, productDateAdded, productPersonAdded, productPictureUid, productActive, productBasePrice, productMCSN, productLCSN, productLCB) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Product_productUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2) "ON CONFLICT (productUid) DO UPDATE SET productName = excluded.productName, productNameDari = excluded.productNameDari, productDescDari = excluded.productDescDari, productNamePashto = excluded.productNamePashto, productDescPashto = excluded.productDescPashto, productDesc = excluded.productDesc, productDateAdded = excluded.productDateAdded, productPersonAdded = excluded.productPersonAdded, productPictureUid = excluded.productPictureUid, productActive = excluded.productActive, productBasePrice = excluded.productBasePrice, productMCSN = excluded.productMCSN, productLCSN = excluded.productLCSN, productLCB = excluded.productLCB" else ""} ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING productUid" else ""}"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Product) {
      // Same uid rule as the plain adapter: 0 becomes NULL. When jdbcDbType is 2, an upsert with
      // uid 0 therefore takes a new key instead of matching an existing row.
      if(entity.productUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.productUid)
      }
      stmt.setString(2, entity.productName)
      stmt.setString(3, entity.productNameDari)
      stmt.setString(4, entity.productDescDari)
      stmt.setString(5, entity.productNamePashto)
      stmt.setString(6, entity.productDescPashto)
      stmt.setString(7, entity.productDesc)
      stmt.setLong(8, entity.productDateAdded)
      stmt.setLong(9, entity.productPersonAdded)
      stmt.setLong(10, entity.productPictureUid)
      stmt.setBoolean(11, entity.productActive)
      stmt.setFloat(12, entity.productBasePrice)
      stmt.setLong(13, entity.productMCSN)
      stmt.setLong(14, entity.productLCSN)
      stmt.setInt(15, entity.productLCB)
    }
  }

  public override fun insert(entity: Product): Long {
    // insertAndReturnId gets a fresh connection from _db. handleTableChanged is reached only if
    // that call returns, so a failed insert reports no change.
    val _retVal = _insertAdapterProduct_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Product"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: Product): Long {
    // Suspend in signature only; the JDBC call blocks whichever thread runs the coroutine.
    val _retVal = _insertAdapterProduct_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Product"))
    return _retVal
  }

  public override suspend fun insertOrReplace(entity: Product) {
    // Uses the adapter's insert, not insertAndReturnId, so no generated key is read back and
    // nothing is returned.
    _insertAdapterProduct_upsert.insert(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Product"))
  }

  public override fun insertList(entityList: List<Product>) {
    // The whole list is handed to the plain insert adapter at once. Rows keep their uids, except
    // those at 0, which are bound as NULL.
    _insertAdapterProduct_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Product"))
  }

  public override suspend fun updateAsync(entity: Product): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The uid is bound last, as parameter 15, because it fills the WHERE clause; parameters 1 to
      // 14 follow the SET list in order.
      _stmt = _con.prepareStatement("UPDATE Product SET productName = ?, productNameDari = ?, productDescDari = ?, productNamePashto = ?, productDescPashto = ?, productDesc = ?, productDateAdded = ?, productPersonAdded = ?, productPictureUid = ?, productActive = ?, productBasePrice = ?, productMCSN = ?, productLCSN = ?, productLCB = ? WHERE productUid = ?")
      _stmt.setString(1, entity.productName)
      _stmt.setString(2, entity.productNameDari)
      _stmt.setString(3, entity.productDescDari)
      _stmt.setString(4, entity.productNamePashto)
      _stmt.setString(5, entity.productDescPashto)
      _stmt.setString(6, entity.productDesc)
      _stmt.setLong(7, entity.productDateAdded)
      _stmt.setLong(8, entity.productPersonAdded)
      _stmt.setLong(9, entity.productPictureUid)
      _stmt.setBoolean(10, entity.productActive)
      _stmt.setFloat(11, entity.productBasePrice)
      _stmt.setLong(12, entity.productMCSN)
      _stmt.setLong(13, entity.productLCSN)
      _stmt.setInt(14, entity.productLCB)
      _stmt.setLong(15, entity.productUid)
      // executeUpdate returns the number of rows changed, so _result is 1 when the productUid
      // exists and 0 otherwise; that count is what the method returns.
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      // The SQLException is printed, then rethrown as a RuntimeException. The finally block still
      // closes the statement and connection, and the handleTableChanged call after the try is
      // skipped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Product"))
    return _result
  }

  public override fun updateList(entityList: List<Product>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Product SET productName = ?, productNameDari = ?, productDescDari = ?, productNamePashto = ?, productDescPashto = ?, productDesc = ?, productDateAdded = ?, productPersonAdded = ?, productPictureUid = ?, productActive = ?, productBasePrice = ?, productMCSN = ?, productLCSN = ?, productLCB = ? WHERE productUid = ?")
      // One statement serves the whole list: its parameters are rebound and executed once per
      // product. A SQLException on, say, the third product leaves the first two already run and
      // the rest not attempted.
      for(_entity in entityList) {
        _stmt.setString(1, _entity.productName)
        _stmt.setString(2, _entity.productNameDari)
        _stmt.setString(3, _entity.productDescDari)
        _stmt.setString(4, _entity.productNamePashto)
        _stmt.setString(5, _entity.productDescPashto)
        _stmt.setString(6, _entity.productDesc)
        _stmt.setLong(7, _entity.productDateAdded)
        _stmt.setLong(8, _entity.productPersonAdded)
        _stmt.setLong(9, _entity.productPictureUid)
        _stmt.setBoolean(10, _entity.productActive)
        _stmt.setFloat(11, _entity.productBasePrice)
        _stmt.setLong(12, _entity.productMCSN)
        _stmt.setLong(13, _entity.productLCSN)
        _stmt.setInt(14, _entity.productLCB)
        _stmt.setLong(15, _entity.productUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached even for an empty list, where no UPDATE runs; the change is reported all the same.
    _db.handleTableChanged(listOf("Product"))
  }

  public override fun update(entity: Product) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Same statement and binding order as updateAsync, but the row count is discarded, so a uid
      // with no row goes unnoticed by the caller.
      _stmt = _con.prepareStatement("UPDATE Product SET productName = ?, productNameDari = ?, productDescDari = ?, productNamePashto = ?, productDescPashto = ?, productDesc = ?, productDateAdded = ?, productPersonAdded = ?, productPictureUid = ?, productActive = ?, productBasePrice = ?, productMCSN = ?, productLCSN = ?, productLCB = ? WHERE productUid = ?")
      _stmt.setString(1, entity.productName)
      _stmt.setString(2, entity.productNameDari)
      _stmt.setString(3, entity.productDescDari)
      _stmt.setString(4, entity.productNamePashto)
      _stmt.setString(5, entity.productDescPashto)
      _stmt.setString(6, entity.productDesc)
      _stmt.setLong(7, entity.productDateAdded)
      _stmt.setLong(8, entity.productPersonAdded)
      _stmt.setLong(9, entity.productPictureUid)
      _stmt.setBoolean(10, entity.productActive)
      _stmt.setFloat(11, entity.productBasePrice)
      _stmt.setLong(12, entity.productMCSN)
      _stmt.setLong(13, entity.productLCSN)
      _stmt.setInt(14, entity.productLCB)
      _stmt.setLong(15, entity.productUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Product"))
  }

  /**
   * Suspend in signature only; every JDBC call below blocks the calling thread.
   */
  public override suspend fun findByName(name: String): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Matches productName exactly, not as a pattern, and only among active rows. If several
      // active products share the name, only the first row the database returns is kept, since
      // there is no ORDER BY.
      val _stmt = _con.prepareStatement("SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setString(1, name)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // With no row, _result stays null, which is what the caller gets for an unknown or inactive
      // name.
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
          // Per JDBC, getBoolean, getFloat, getLong and getInt return false or 0 on a SQL NULL, so
          // missing numeric values read back as defaults; getString keeps null.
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
      // Closed in reverse order of opening: result set, statement, connection. Each is
      // null-checked because an earlier step may have thrown before it was assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findByNameSync(name: String): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL and row mapping repeat findByName's as a separate copy, so editing one leaves the
      // other unchanged.
      val _stmt = _con.prepareStatement("SELECT * FROM Product WHERE productName = ? AND CAST(productActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setString(1, name)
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

  public override fun findAllActiveProducts(): DataSource.Factory<Int, Product> {
    // The list passed in ties the factory to the Product table. Each page's SQL comes from
    // makeQuery and its rows from makeObjectList.
    val _result = object : DoorDataSourceJdbc.Factory<Int, Product>(_db, listOf("Product")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1  LIMIT ? OFFSET ?"
        // limit and offset fill the two trailing placeholders. With limit 20 and offset 40, at
        // most rows 41 to 60 of the active products come back, in the database's order, since
        // there is no ORDER BY.
        val _paramList = listOf(limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Product> {
        val _liveResult = mutableListOf<Product>()
        // Every row of the page becomes one Product; an empty page gives an empty list.
        while(resultSet.next()) {
          _liveResult += Product().apply {
            this.productUid = resultSet.getLong("productUid")
            this.productName = resultSet.getString("productName")
            this.productNameDari = resultSet.getString("productNameDari")
            this.productDescDari = resultSet.getString("productDescDari")
            this.productNamePashto = resultSet.getString("productNamePashto")
            this.productDescPashto = resultSet.getString("productDescPashto")
            this.productDesc = resultSet.getString("productDesc")
            this.productDateAdded = resultSet.getLong("productDateAdded")
            this.productPersonAdded = resultSet.getLong("productPersonAdded")
            this.productPictureUid = resultSet.getLong("productPictureUid")
            this.productActive = resultSet.getBoolean("productActive")
            this.productBasePrice = resultSet.getFloat("productBasePrice")
            this.productMCSN = resultSet.getLong("productMCSN")
            this.productLCSN = resultSet.getLong("productLCSN")
            this.productLCB = resultSet.getInt("productLCB")
          }
        }
        return _liveResult
      }
    }
    // No SQL runs in this method itself; it only returns the factory that defines the page query
    // and row mapping.
    return _result
  }

  /**
   * A product that leUid matches no Person for still comes back, with stock 0.
   */
  public override suspend fun findProductWithInventoryCountAsync(uid: Long, leUid: Long): ProductWithInventoryCount? {
    var _result: ProductWithInventoryCount? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The stock subquery sums the quantities of active InventoryItem rows for this product. It
      // counts every owner's rows when LE.admin casts to 1, and otherwise only rows whose
      // inventoryItemLeUid is leUid. A sum that is not above 0 becomes 0: quantities 5 and -2 give
      // 3, -4 alone gives 0, and no rows give a NULL sum and so 0.
      val _stmt = _con.prepareStatement("\n                SELECT Product.* ,\n                 (\n                SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n                    FROM Product\n                    LEFT JOIN PERSON AS LE ON LE.personUid = ?\n                    WHERE Product.productUid = ? \n                 AND CAST(productActive AS INTEGER) = 1\n                 ")
      _stmtToClose = _stmt
      // Parameter order follows the SQL: leUid fills the LEFT JOIN before uid fills the WHERE.
      // Swapping these two setters would look up the wrong person and product.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An unknown or inactive uid gives no row and a null result.
      if(_resultSet.next()) {
        _result = ProductWithInventoryCount().apply {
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
          this.stock = _resultSet.getInt("stock")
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
   * Only the products leUid added, or all of them for an admin; categoryUid 0 leaves the category out.
   */
  public override fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long): DataSource.Factory<Int, ProductWithInventoryCount> {
    // Tied to Product, InventoryItem, Person and ProductCategoryJoin, the four tables the query
    // reads.
    val _result = object : DoorDataSourceJdbc.Factory<Int, ProductWithInventoryCount>(_db, listOf("Product", "InventoryItem", "Person", "ProductCategoryJoin")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Each of the three product names is tested with LIKE against searchText. When leUid
        // matches no Person, LE's columns are NULL, the ownership test is never true and every
        // page is empty, unlike the single-product query. No ORDER BY is given, so row order is
        // the database's.
        val _sql = "\n            SELECT Product.*, \n                (\n                SELECT CASE WHEN    \n                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n            FROM Product \n            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n            WHERE CAST(productActive AS INTEGER) = 1\n             \n             AND (lower(Product.productName) like ? OR\n                     lower(Product.productNameDari) like ? OR \n                    lower(Product.productNamePashto) like ? )\n             \n            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            \n            AND (? = 0 OR Product.productUid IN \n                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin\n                    WHERE\n                    productCategoryJoinCategoryUid = ?\n                    AND CAST(productCategoryJoinActive AS INTEGER) = 1\n                    )\n                )\n         LIMIT ? OFFSET ?"
        @Suppress("UNCHECKED_CAST")
        val _paramList = listOf(leUid, searchText, searchText, searchText, categoryUid, categoryUid, limit, offset) as List<Any>
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<ProductWithInventoryCount> {
        val _liveResult = mutableListOf<ProductWithInventoryCount>()
        while(resultSet.next()) {
          // Each row gives a ProductWithInventoryCount carrying the Product columns plus the stock
          // alias.
          _liveResult += ProductWithInventoryCount().apply {
            this.productUid = resultSet.getLong("productUid")
            this.productName = resultSet.getString("productName")
            this.productNameDari = resultSet.getString("productNameDari")
            this.productDescDari = resultSet.getString("productDescDari")
            this.productNamePashto = resultSet.getString("productNamePashto")
            this.productDescPashto = resultSet.getString("productDescPashto")
            this.productDesc = resultSet.getString("productDesc")
            this.productDateAdded = resultSet.getLong("productDateAdded")
            this.productPersonAdded = resultSet.getLong("productPersonAdded")
            this.productPictureUid = resultSet.getLong("productPictureUid")
            this.productActive = resultSet.getBoolean("productActive")
            this.productBasePrice = resultSet.getFloat("productBasePrice")
            this.productMCSN = resultSet.getLong("productMCSN")
            this.productLCSN = resultSet.getLong("productLCSN")
            this.productLCB = resultSet.getInt("productLCB")
            this.stock = resultSet.getInt("stock")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findAllActiveProductsSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, Product> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Product>(_db, listOf("Product")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Filters on productName LIKE searchText, then orders by two CASE keys. sortOrder 1 makes
        // the first key the name, ascending, and the second a constant. Value 2 makes the first
        // key constant and the second the name, descending. Any other value makes both keys
        // constant, so the order is left to the database.
        val _sql = "SELECT * FROM Product \n        WHERE CAST(productActive AS INTEGER) = 1\n         AND Product.productName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Product.productName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Product.productName\n                ELSE ''\n            END DESC\n     LIMIT ? OFFSET ?"
        // sortOrder is bound twice, once per CASE, and searchText comes first because the WHERE
        // precedes the ORDER BY.
        val _paramList = listOf(searchText, sortOrder, sortOrder, limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Product> {
        val _liveResult = mutableListOf<Product>()
        while(resultSet.next()) {
          _liveResult += Product().apply {
            this.productUid = resultSet.getLong("productUid")
            this.productName = resultSet.getString("productName")
            this.productNameDari = resultSet.getString("productNameDari")
            this.productDescDari = resultSet.getString("productDescDari")
            this.productNamePashto = resultSet.getString("productNamePashto")
            this.productDescPashto = resultSet.getString("productDescPashto")
            this.productDesc = resultSet.getString("productDesc")
            this.productDateAdded = resultSet.getLong("productDateAdded")
            this.productPersonAdded = resultSet.getLong("productPersonAdded")
            this.productPictureUid = resultSet.getLong("productPictureUid")
            this.productActive = resultSet.getBoolean("productActive")
            this.productBasePrice = resultSet.getFloat("productBasePrice")
            this.productMCSN = resultSet.getLong("productMCSN")
            this.productLCSN = resultSet.getLong("productLCSN")
            this.productLCB = resultSet.getInt("productLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findAllActiveRolesLive(): DoorLiveData<List<Product>> {
    // The block is the query this live data runs. Each time it runs, it opens, uses and closes its
    // own connection and yields the full list of active products; the list ties it to the Product
    // table.
    val _result = DoorLiveDataJdbcImpl<List<Product>>(_db, listOf("Product")) {
      val _liveResult = mutableListOf<Product>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // No filter beyond productActive and no ORDER BY: every active product, in the database's
        // order.
        val _stmt = _con.prepareStatement("SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _liveResult += Product().apply {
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
        // A SQLException inside the block is printed and rethrown as a RuntimeException to
        // whatever runs the block.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The list is the value the block yields, and it is empty when no product is active.
      _liveResult
    }
    return _result
  }

  public override suspend fun findByUidAsync(uid: Long): Product? {
    var _result: Product? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // productUid is the upsert's conflict key, so at most one row matches. An inactive product
      // comes back as null, the same as a missing one.
      val _stmt = _con.prepareStatement("SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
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

  public override fun findAllCategoriesOfProductUid(productUid: Long): DataSource.Factory<Int, Category> {
    // Tied to ProductCategoryJoin and Category, the two tables the query reads.
    val _result = object : DoorDataSourceJdbc.Factory<Int, Category>(_db, listOf("ProductCategoryJoin", "Category")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Starts from the product's active joins and LEFT JOINs each one to its Category. A join
        // whose category row is missing still yields a row, with NULL category columns read back
        // as uid 0 and null names. GROUP BY categoryUid folds several joins to one category into
        // one row. categoryActive is not tested, so inactive categories are included. Newest
        // categoryDateAdded comes first.
        val _sql = "\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = ?\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n         LIMIT ? OFFSET ?"
        // productUid fills the WHERE, then limit and offset bound the page.
        val _paramList = listOf(productUid, limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Category> {
        val _liveResult = mutableListOf<Category>()
        while(resultSet.next()) {
          _liveResult += Category().apply {
            this.categoryUid = resultSet.getLong("categoryUid")
            this.categoryName = resultSet.getString("categoryName")
            this.categoryNameDari = resultSet.getString("categoryNameDari")
            this.categoryDescDari = resultSet.getString("categoryDescDari")
            this.categoryNamePashto = resultSet.getString("categoryNamePashto")
            this.categoryDescPashto = resultSet.getString("categoryDescPashto")
            this.categoryDesc = resultSet.getString("categoryDesc")
            this.categoryDateAdded = resultSet.getLong("categoryDateAdded")
            this.categoryPersonAdded = resultSet.getLong("categoryPersonAdded")
            this.categoryPictureUid = resultSet.getLong("categoryPictureUid")
            this.categoryActive = resultSet.getBoolean("categoryActive")
            this.categoryMCSN = resultSet.getLong("categoryMCSN")
            this.categoryLCSN = resultSet.getLong("categoryLCSN")
            this.categoryLCB = resultSet.getInt("categoryLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findAllProductPictures(productUid: Long): DataSource.Factory<Int, Product> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Product>(_db, listOf("Product")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Returns the Product row whose uid is productUid, paged. There is no productActive
        // filter, so an inactive product still appears, and a page holds at most one row.
        val _sql = "\n        SELECT * From Product WHERE productUid = ?\n     LIMIT ? OFFSET ?"
        val _paramList = listOf(productUid, limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Product> {
        val _liveResult = mutableListOf<Product>()
        while(resultSet.next()) {
          _liveResult += Product().apply {
            this.productUid = resultSet.getLong("productUid")
            this.productName = resultSet.getString("productName")
            this.productNameDari = resultSet.getString("productNameDari")
            this.productDescDari = resultSet.getString("productDescDari")
            this.productNamePashto = resultSet.getString("productNamePashto")
            this.productDescPashto = resultSet.getString("productDescPashto")
            this.productDesc = resultSet.getString("productDesc")
            this.productDateAdded = resultSet.getLong("productDateAdded")
            this.productPersonAdded = resultSet.getLong("productPersonAdded")
            this.productPictureUid = resultSet.getLong("productPictureUid")
            this.productActive = resultSet.getBoolean("productActive")
            this.productBasePrice = resultSet.getFloat("productBasePrice")
            this.productMCSN = resultSet.getLong("productMCSN")
            this.productLCSN = resultSet.getLong("productLCSN")
            this.productLCB = resultSet.getInt("productLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findByUidLive(uid: Long): DoorLiveData<Product?> {
    // Runs the same query as findByUidAsync whenever the block runs, yielding null while the
    // product is missing or inactive.
    val _result = DoorLiveDataJdbcImpl<Product?>(_db, listOf("Product")) {
      var _liveResult: Product? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Product WHERE productUid = ?  AND CAST(productActive AS INTEGER) = 1")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          _liveResult = Product().apply {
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
      // The block's last expression is its value: the product, or null.
      _liveResult
    }
    return _result
  }

  public override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long): List<Category> {
    // Collected into a mutable list and returned as it is; with no active joins the result is an
    // empty list, not null.
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same SQL as findAllCategoriesOfProductUid without LIMIT and OFFSET, so every category of
      // the product comes back in one list, newest first.
      val _stmt = _con.prepareStatement("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = ?\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        ")
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result += Category().apply {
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

  public override suspend fun findAllCategoriesByLeUidAsync(leUid: Long): List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Collects categories from active joins whose product was added by leUid, or from any
      // product's joins when LE is an admin. The subquery has no productActive test, so categories
      // of inactive products count. When leUid matches no Person, LE is NULL, the subquery selects
      // nothing and the list is empty. GROUP BY makes each category appear once.
      val _stmt = _con.prepareStatement("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            LEFT JOIN Person AS LE ON LE.personUid = ?\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid IN \n    \n            (SELECT Product.productUid FROM Product WHERE \n                Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1\n            )\n            \n            \n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1\n             GROUP BY Category.categoryUid\n             ORDER BY Category.categoryDateAdded DESC\n        ")
      _stmtToClose = _stmt
      // leUid is the only parameter and fills the LEFT JOIN.
      _stmt.setLong(1, leUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result += Category().apply {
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
   * Maps product uids to labels in a single IN query rather than one query per uid.
   */
  public override suspend fun getProductsFromUids(productList: List<Long>): List<UidAndLabel> {
    val _result = mutableListOf<UidAndLabel>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // There are two ways to bind the IN list. When _db.jdbcArraySupported, the SQL goes through
      // adjustQueryWithSelectInParam and gets a JDBC array from createArrayOf. Otherwise
      // PreparedStatementArrayProxy wraps the SQL and connection and builds its own array. Both
      // receive the same BIGINT array of uids.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT Product.productUid AS uid, Product.productName As labelName \n                    FROM Product WHERE productUid IN (?)"))
      } else {
        PreparedStatementArrayProxy("SELECT Product.productUid AS uid, Product.productName As labelName \n                    FROM Product WHERE productUid IN (?)", _con)
      }
      _stmtToClose = _stmt
      // productList becomes a boxed Long array. Duplicate uids still give one row per product,
      // since IN matches each row once.
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
        _con.createArrayOf("BIGINT", productList.toTypedArray())
      } else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", productList.toTypedArray())
      })
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row gives a UidAndLabel from the uid and labelName aliases. There is no ORDER BY and
      // no productActive filter, so inactive products are labelled too and the order is the
      // database's.
      while(_resultSet.next()) {
        _result += UidAndLabel().apply {
          this.uid = _resultSet.getLong("uid")
          this.labelName = _resultSet.getString("labelName")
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
    // Uids with no product are simply missing, so the result can be shorter than productList.
    return _result
  }
}
