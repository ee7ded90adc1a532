/*
 * Implements SaleItemDao on a JDBC DoorDatabase. Every method opens its own connection from _db,
 * prepares SQL, binds parameters by position and maps rows to SaleItem or SaleItemWithProduct by
 * column label. Each method that closes its own resources closes the result set, statement and
 * connection in a finally block. Inserts go through the shared insertion adapter and updates
 * through hand-written UPDATE statements. Every write except deactivateSaleFromSaleItem then calls
 * _db.handleTableChanged(listOf("SaleItem")) unconditionally; that one calls it only when a row
 * changed. Live reads are DoorLiveDataJdbcImpl instances and the paged read is a
 * DoorDataSourceJdbc.Factory, each built with the table names its query reads. Any SQLException is
 * printed and rethrown inside a RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct
import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * Holds only the DoorDatabase _db and the insertion adapter built from it; no connection,
 * statement or result set is kept between calls, so each method stands alone.
 */
class SaleItemDao_JdbcKt(
    val _db: DoorDatabase
): SaleItemDao() {

  /**
   * Shared by insert, insertAsync, insertList and insertListAsync; it is built with
   * _db.jdbcDbType, so the SQL it produces follows that value, and it receives a freshly opened
   * connection on every call.
   */
  val _insertAdapterSaleItem_: EntityInsertionAdapter<SaleItem> =
      object : com.mineza.door.EntityInsertionAdapter<SaleItem>(_db.jdbcDbType) {
    // The column list here and the parameter positions in bindPreparedStmtToEntity must stay in
    // the same order: saleItemUid is 1 and saleItemLCB is 17; reordering one side alone shifts
    // every value into the wrong column.
    override fun makeSql(returnsId: Boolean): String {


           return "INSERT INTO SaleItem (saleItemUid,\n" +
                   "        saleItemSaleUid, saleItemProducerUid, saleItemProductUid, saleItemQuantity,\n" +
                   "        saleItemPricePerPiece, saleItemCurrency, saleItemSold, saleItemPreorder, saleItemDiscount,\n" +
                   "        saleItemActive, saleItemCreationDate, saleItemDueDate, saleItemSignature, saleItemMCSN,\n" +
                   "        saleItemLCSN, saleItemLCB)\n" +
                   "    VALUES (" + (if(_db.jdbcDbType == 2)
                                     "COALESCE(?,nextval('SaleItem_saleItemUid_seq'))" else "?") + ", ?, ?, ?, ?, ?, ?, ?, ?, ?,\n" +
                   "        ?, ?, ?, ?, ?, ?, ?)\n" +
                   "\n" +
                   "     " + (if(_db.jdbcDbType == 2 && returnsId)
                                     " RETURNING saleItemUid " else "") + " "
       }
    // Fills all 17 placeholders from the entity in makeSql's column order; the statement is
    // prepared by the adapter, not here.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SaleItem) {
        // A uid of 0 counts as "no key yet" and binds SQL NULL, which the COALESCE in makeSql
        // turns into a sequence value when jdbcDbType is 2. Example: saleItemUid 0 binds NULL, and
        // saleItemUid 42 binds 42 and is inserted as given.
        if(entity.saleItemUid == 0L) {
            stmt.setObject(1, null)
          } else {
            stmt.setLong(1, entity.saleItemUid.toLong())
          }
        // Positions 2 to 17 follow the column list one to one; numeric fields are converted to the
        // JDBC setter's type before binding.
        stmt.setLong(2, entity.saleItemSaleUid.toLong())
        stmt.setLong(3, entity.saleItemProducerUid.toLong())
        stmt.setLong(4, entity.saleItemProductUid.toLong())
        stmt.setInt(5, entity.saleItemQuantity.toInt())
        stmt.setFloat(6, entity.saleItemPricePerPiece.toFloat())
        stmt.setString(7, entity.saleItemCurrency)
        stmt.setBoolean(8, entity.saleItemSold)
        stmt.setBoolean(9, entity.saleItemPreorder)
        stmt.setFloat(10, entity.saleItemDiscount.toFloat())
        stmt.setBoolean(11, entity.saleItemActive)
        stmt.setLong(12, entity.saleItemCreationDate.toLong())
        stmt.setLong(13, entity.saleItemDueDate.toLong())
        stmt.setString(14, entity.saleItemSignature)
        stmt.setLong(15, entity.saleItemMCSN)
        stmt.setLong(16, entity.saleItemLCSN)
        stmt.setInt(17, entity.saleItemLCB)
       }
  }


  /**
   * Detaches one item from its sale by setting saleItemSaleUid to 0 on the row whose saleItemUid
   * matches; saleItemActive is left as it is. Because findAllBySale, findAllBySaleListAsList and
   * both total queries filter on saleItemSaleUid, the item drops out of all of them. Returns the
   * number of rows updated, 0 when no row has that uid.
   */
  override suspend  
  fun deactivateSaleFromSaleItem(saleItemUid: Long): Int {
    var _result = 0
    // The references are declared outside try so the finally block can close whatever was opened,
    // even if a later step throws; closing runs in reverse order of opening.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE SaleItem SET saleItemSaleUid = 0\n" +
        "        WHERE saleItemUid = ?\n" +
        "    ")
      _stmtToClose = _stmt
      _stmt.setLong(1, saleItemUid.toLong())
      val _numUpdates = _stmt.executeUpdate()
      // The table-change notice is sent only when at least one row changed, so a call with an
      // unknown uid triggers no refresh of observers registered on SaleItem.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("SaleItem"))
      }
      // _result starts at 0, so after this line it equals the row count from executeUpdate.
      _result += _numUpdates
    }
    catch(_e: SQLException) {
      // The stack trace is printed, then the exception is rethrown wrapped in a RuntimeException;
      // the finally block still closes the statement and connection before the exception leaves
      // the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {

      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override suspend  
  /**
   * Overwrites all 16 non-key columns of the row whose saleItemUid equals entity.saleItemUid and
   * returns the number of rows updated. The result is 0 when no row has that uid, because no
   * insert happens here.
   */
  fun updateAsync(entity: SaleItem): Int {
    var _result = 0
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The SET list binds positions 1 to 16 and the WHERE key binds position 17; this order
      // differs from the insert, where the key comes first.
      _stmt = _con.prepareStatement("UPDATE SaleItem SET saleItemSaleUid = ?, saleItemProducerUid = ?, saleItemProductUid = ?, saleItemQuantity = ?, saleItemPricePerPiece = ?, saleItemCurrency = ?, saleItemSold = ?, saleItemPreorder = ?, saleItemDiscount = ?, saleItemActive = ?, saleItemCreationDate = ?, saleItemDueDate = ?, saleItemSignature = ?, saleItemMCSN = ?, saleItemLCSN = ?, saleItemLCB = ? WHERE saleItemUid = ?")
      _stmt.setLong(1, entity.saleItemSaleUid.toLong())
      _stmt.setLong(2, entity.saleItemProducerUid.toLong())
      _stmt.setLong(3, entity.saleItemProductUid.toLong())
      _stmt.setInt(4, entity.saleItemQuantity.toInt())
      _stmt.setFloat(5, entity.saleItemPricePerPiece.toFloat())
      _stmt.setString(6, entity.saleItemCurrency)
      _stmt.setBoolean(7, entity.saleItemSold)
      _stmt.setBoolean(8, entity.saleItemPreorder)
      _stmt.setFloat(9, entity.saleItemDiscount.toFloat())
      _stmt.setBoolean(10, entity.saleItemActive)
      _stmt.setLong(11, entity.saleItemCreationDate.toLong())
      _stmt.setLong(12, entity.saleItemDueDate.toLong())
      _stmt.setString(13, entity.saleItemSignature)
      _stmt.setLong(14, entity.saleItemMCSN)
      _stmt.setLong(15, entity.saleItemLCSN)
      _stmt.setInt(16, entity.saleItemLCB)
      // The key is bound last because its placeholder follows the SET list in the SQL text.
      _stmt.setLong(17, entity.saleItemUid.toLong())
      _result += _stmt.executeUpdate()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // The notice runs after finally, so it is skipped when an exception propagates, but it runs
    // even when no row matched.
    _db.handleTableChanged(listOf("SaleItem"))
    return _result
  }

  /**
   * Builds a paged source of the active items of one sale, each with its product and a delivered
   * count; the page size and start come in as limit and offset from the paging library.
   */
  override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleItemWithProduct> {
    // The factory is registered for SaleItem, Product and InventoryTransaction because the query
    // reads all three; a change reported for any of those names concerns this source.
    return object : DoorDataSourceJdbc.Factory<Int, SaleItemWithProduct>(_db,
        listOf("SaleItem", "Product", "InventoryTransaction")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The LEFT JOIN keeps items whose product row is missing, with every Product column NULL.
        // deliveredCount counts active inventory transactions linked to the item with a nonzero
        // inventoryTransactionSaleDeliveryUid. Example: three active transactions for an item, one
        // with delivery uid 0, give deliveredCount 2. The CAST(... AS INTEGER) = 1 tests compare
        // flag columns as integers.
        val _sql = " \n                    SELECT SaleItem.*, \n                        Product.* , \n                        (SELECT count(*) FROM inventorytransaction WHERE \n                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n                            CAST(inventorytransactionactive AS INTEGER) = 1 \n                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n                    FROM SaleItem \n                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n                       \n                    WHERE \n                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = ? \n                 LIMIT ? OFFSET ?"
        // The query text, the sale uid parameter and the limit/offset pair are returned
        // separately; the sale uid fills the first placeholder and limit and offset fill the two
        // that follow it in the SQL.
        return Triple(_sql, listOf(saleUid), listOf(limit, offset))
      }

      /**
       * Maps every row of one page with the same reader used by findAllBySaleListAsList, so both
       * return objects of the same shape; an empty page gives an empty list.
       */
      protected override fun makeObjectList(resultSet: java.sql.ResultSet): List<SaleItemWithProduct> {
        val _liveResult = mutableListOf<SaleItemWithProduct>()
        while(resultSet.next()) {
          _liveResult.add(_readSaleItemWithProduct(resultSet))
        }
        return _liveResult
      }
    }
  }

  /**
   * Reads the row at the cursor: the sale item, its delivered count, and its product where the
   * LEFT JOIN found one.
   */
  private fun _readSaleItemWithProduct(_resultSet: java.sql.ResultSet): SaleItemWithProduct {
    // Columns are read by label, not by position, so the SELECT SaleItem.*, Product.* order does
    // not matter. The caller must already have moved the cursor onto a row with next(); this
    // method never advances it.
    val tmp_deliveredCount = _resultSet.getInt("deliveredCount") 
    val tmp_saleItemUid = _resultSet.getLong("saleItemUid") 
    val tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid") 
    val tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid") 
    val tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid") 
    val tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity") 
    val tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece") 
    val tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency") 
    val tmp_saleItemSold = _resultSet.getBoolean("saleItemSold") 
    val tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder") 
    val tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount") 
    val tmp_saleItemActive = _resultSet.getBoolean("saleItemActive") 
    val tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate") 
    val tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate") 
    val tmp_saleItemSignature = _resultSet.getString("saleItemSignature") 
    val tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN") 
    val tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN") 
    val tmp_saleItemLCB = _resultSet.getInt("saleItemLCB") 
    // The sale item fields are copied as read; the primitive getters return 0 or false for SQL
    // NULL, so a NULL sale item column cannot be told apart from a zero here.
    val _entity = SaleItemWithProduct()
    _entity.deliveredCount = tmp_deliveredCount
    _entity.saleItemUid = tmp_saleItemUid
    _entity.saleItemSaleUid = tmp_saleItemSaleUid
    _entity.saleItemProducerUid = tmp_saleItemProducerUid
    _entity.saleItemProductUid = tmp_saleItemProductUid
    _entity.saleItemQuantity = tmp_saleItemQuantity
    _entity.saleItemPricePerPiece = tmp_saleItemPricePerPiece
    _entity.saleItemCurrency = tmp_saleItemCurrency
    _entity.saleItemSold = tmp_saleItemSold
    _entity.saleItemPreorder = tmp_saleItemPreorder
    _entity.saleItemDiscount = tmp_saleItemDiscount
    _entity.saleItemActive = tmp_saleItemActive
    _entity.saleItemCreationDate = tmp_saleItemCreationDate
    _entity.saleItemDueDate = tmp_saleItemDueDate
    _entity.saleItemSignature = tmp_saleItemSignature
    _entity.saleItemMCSN = tmp_saleItemMCSN
    _entity.saleItemLCSN = tmp_saleItemLCSN
    _entity.saleItemLCB = tmp_saleItemLCB
    // Counts how many of the 15 Product columns are SQL NULL. wasNull is checked right after each
    // get because it only reflects the most recent read. This count is the only way to tell a
    // missing product from one whose numeric fields are 0.
    var _saleItemProduct_nullFieldCount = 0
        val tmp_productUid = _resultSet.getLong("productUid") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productName = _resultSet.getString("productName") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productNameDari = _resultSet.getString("productNameDari") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productDescDari = _resultSet.getString("productDescDari") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productNamePashto = _resultSet.getString("productNamePashto") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productDescPashto = _resultSet.getString("productDescPashto") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productDesc = _resultSet.getString("productDesc") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productDateAdded = _resultSet.getLong("productDateAdded") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productPersonAdded = _resultSet.getLong("productPersonAdded") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productPictureUid = _resultSet.getLong("productPictureUid") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productActive = _resultSet.getBoolean("productActive") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productBasePrice = _resultSet.getFloat("productBasePrice") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productMCSN = _resultSet.getLong("productMCSN") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productLCSN = _resultSet.getLong("productLCSN") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
        val tmp_productLCB = _resultSet.getInt("productLCB") 
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount++ 
        }
      // Only attach a Product when the left join returned at least one non-null product column
      if(_saleItemProduct_nullFieldCount < 15) {
        // An existing Product instance on the entity is reused and a new one is created only when
        // the field is null; either way every product field is then overwritten from the row.
        if(_entity.saleItemProduct == null) {
          _entity.saleItemProduct = com.mineza.lib.db.entities.Product()
        }
        _entity.saleItemProduct!!.productUid = tmp_productUid
        _entity.saleItemProduct!!.productName = tmp_productName
        _entity.saleItemProduct!!.productNameDari = tmp_productNameDari
        _entity.saleItemProduct!!.productDescDari = tmp_productDescDari
        _entity.saleItemProduct!!.productNamePashto = tmp_productNamePashto
        _entity.saleItemProduct!!.productDescPashto = tmp_productDescPashto
        _entity.saleItemProduct!!.productDesc = tmp_productDesc
        _entity.saleItemProduct!!.productDateAdded = tmp_productDateAdded
        _entity.saleItemProduct!!.productPersonAdded = tmp_productPersonAdded
        _entity.saleItemProduct!!.productPictureUid = tmp_productPictureUid
        _entity.saleItemProduct!!.productActive = tmp_productActive
        _entity.saleItemProduct!!.productBasePrice = tmp_productBasePrice
        _entity.saleItemProduct!!.productMCSN = tmp_productMCSN
        _entity.saleItemProduct!!.productLCSN = tmp_productLCSN
        _entity.saleItemProduct!!.productLCB = tmp_productLCB
      }
    return _entity
  }

  override suspend  
  /**
   * Runs the same query as findAllBySale without LIMIT and OFFSET and returns every matching row
   * at once, mapped with the same row reader; a sale with no active items yields an empty list.
   */
  fun findAllBySaleListAsList(saleUid: Long): List<SaleItemWithProduct> {
      var _result = ArrayList<SaleItemWithProduct>()
      var _conToClose: java.sql.Connection? = null
      var _stmtToClose: java.sql.PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This SQL must stay in step with the paged query in findAllBySale so that both paths
        // return the same rows and deliveredCount values.
        val _stmt = _con.prepareStatement(" \n" +
            "                    SELECT SaleItem.*, \n" +
            "                        Product.* , \n" +
            "                        (SELECT count(*) FROM inventorytransaction WHERE \n" +
            "                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n" +
            "                            CAST(inventorytransactionactive AS INTEGER) = 1 \n" +
            "                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n" +
            "                    FROM SaleItem \n" +
            "                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n" +
            "                       \n" +
            "                    WHERE \n" +
            "                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = ? \n" +
            "                ")
            _stmtToClose = _stmt
            // The single placeholder is the sale uid in the WHERE clause.
            _stmt.setLong(1, saleUid.toLong())
        // The result set is stored before iteration so the finally block closes it even if mapping
        // a row throws.
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
          while(_resultSet.next()) {
            _result.add(_readSaleItemWithProduct(_resultSet))
          }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {

        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
  }

  /**
   * Live total of price per piece times quantity over the active items of one sale. It is
   * registered on SaleItem only, since no other table appears in the query, and its lambda reruns
   * the query and yields the value.
   */
  override fun findTotalBySaleLive(saleUid: Long): DoorLiveData<Long> {
    val _result = com.mineza.door.DoorLiveDataJdbcImpl<Long>(_db, listOf("SaleItem")) { 
            var _liveResult = 0L
      var _conToClose: java.sql.Connection? = null
      var _stmtToClose: java.sql.PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // Example: active items 2 × 3.0 and 4 × 1.0 give 10. With no active items SUM is SQL NULL,
        // and getLong returns 0 for NULL, so the live value is 0.
        val _stmt = _con.prepareStatement("\n" +
            "            SELECT SUM(saleItemPricePerPiece * saleItemQuantity) FROM SaleItem\n" +
            "            WHERE saleItemSaleUid = ? AND CAST(saleItemActive AS INTEGER) = 1 ")
            _stmtToClose = _stmt
            _stmt.setLong(1, saleUid.toLong())
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
          // An aggregate without GROUP BY returns exactly one row, so this branch always runs on
          // success; the initial 0 covers only the case where no row comes back.
          if(_resultSet.next()) {
            val _entity = _resultSet.getLong(1) 
            _liveResult = _entity
          }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {

        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The lambda's last expression is the value it delivers, computed fresh on every run; no
      // state is carried between runs.
      _liveResult
     }
    return _result 
  }

  override suspend  
  /**
   * One-shot version of the sale total. The CASE turns both an empty sum (NULL) and a zero sum
   * into 0; any other sum passes through. Example: items 5 × 2.0 return 10, and a sale whose items
   * are all inactive returns 0.
   */
  fun findTotalBySale(saleUid: Long): Long {
    var _result = 0L
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("\n" +
          "            SELECT CASE WHEN SUM(saleItemPricePerPiece * saleItemQuantity) \n" +
          "                THEN SUM(saleItemPricePerPiece * saleItemQuantity) ELSE 0 END \n" +
          "             FROM SaleItem \n" +
          "            WHERE saleItemSaleUid = ? AND CAST(saleItemActive AS INTEGER) = 1 ")
          _stmtToClose = _stmt
          _stmt.setLong(1, saleUid.toLong())
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
        // As with the live total, the single aggregate row is read as a Long.
        if(_resultSet.next()) {
          val _entity = _resultSet.getLong(1) 
          _result = _entity
        }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {

      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override suspend  
  /**
   * Fetches one active sale item by uid, with its product. Here deliveredCount holds the summed
   * quantity of active InventoryItem rows for the item's product, filtered by the PERSON row with
   * personUid = leUid. Returns null when no active item has that uid.
   */
  fun findWithProductByUidAsync(uid: Long, leUid: Long): SaleItemWithProduct? {
      var _result: SaleItemWithProduct? = null
      var _conToClose: java.sql.Connection? = null
      var _stmtToClose: java.sql.PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // If the LE person has admin 1, items of every owner count; otherwise only items whose
        // inventoryItemLeUid equals LE.personUid count. Example: quantities 5 (own) and 3 (another
        // owner) give 8 for an admin and 5 for a non-admin. A missing person or product makes
        // nothing match, and the CASE then yields 0.
        val _stmt = _con.prepareStatement("\n" +
            "            SELECT SaleItem.* , Product.*, \n" +
            "            ( \n" +
            "            SELECT \n" +
            "                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n" +
            "                        THEN SUM(InventoryItem.inventoryItemQuantity) \n" +
            "                        ELSE 0 \n" +
            "                    END\n" +
            "                FROM InventoryItem WHERE\n" +
            "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
            "                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n" +
            "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
            "            ) as deliveredCount \n" +
            "            FROM SaleItem \n" +
            "            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n" +
            "            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n" +
            "            WHERE SaleItem.saleItemUid = ? AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n" +
            "        ")
            _stmtToClose = _stmt
            // leUid binds first because the LEFT JOIN PERSON placeholder precedes the WHERE
            // placeholder in the SQL text; uid binds second.
            _stmt.setLong(1, leUid.toLong())
            _stmt.setLong(2, uid.toLong())
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
          // Only the first row is read; any further rows are ignored, and with none the result
          // stays null.
          if(_resultSet.next()) {
            // This maps the row the same way _readSaleItemWithProduct does, inline, but
            // deliveredCount here carries the inventory quantity sum from this query rather than a
            // transaction count.
            val tmp_deliveredCount = _resultSet.getInt("deliveredCount") 
            val tmp_saleItemUid = _resultSet.getLong("saleItemUid") 
            val tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid") 
            val tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid") 
            val tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid") 
            val tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity") 
            val tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece") 
            val tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency") 
            val tmp_saleItemSold = _resultSet.getBoolean("saleItemSold") 
            val tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder") 
            val tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount") 
            val tmp_saleItemActive = _resultSet.getBoolean("saleItemActive") 
            val tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate") 
            val tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate") 
            val tmp_saleItemSignature = _resultSet.getString("saleItemSignature") 
            val tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN") 
            val tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN") 
            val tmp_saleItemLCB = _resultSet.getInt("saleItemLCB") 
            val _entity = SaleItemWithProduct()
            _entity.deliveredCount = tmp_deliveredCount
            _entity.saleItemUid = tmp_saleItemUid
            _entity.saleItemSaleUid = tmp_saleItemSaleUid
            _entity.saleItemProducerUid = tmp_saleItemProducerUid
            _entity.saleItemProductUid = tmp_saleItemProductUid
            _entity.saleItemQuantity = tmp_saleItemQuantity
            _entity.saleItemPricePerPiece = tmp_saleItemPricePerPiece
            _entity.saleItemCurrency = tmp_saleItemCurrency
            _entity.saleItemSold = tmp_saleItemSold
            _entity.saleItemPreorder = tmp_saleItemPreorder
            _entity.saleItemDiscount = tmp_saleItemDiscount
            _entity.saleItemActive = tmp_saleItemActive
            _entity.saleItemCreationDate = tmp_saleItemCreationDate
            _entity.saleItemDueDate = tmp_saleItemDueDate
            _entity.saleItemSignature = tmp_saleItemSignature
            _entity.saleItemMCSN = tmp_saleItemMCSN
            _entity.saleItemLCSN = tmp_saleItemLCSN
            _entity.saleItemLCB = tmp_saleItemLCB
            // Same 15-column NULL count as in the shared reader: a product is attached only when
            // at least one of its columns is non-null.
            var _saleItemProduct_nullFieldCount = 0
                val tmp_productUid = _resultSet.getLong("productUid") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productName = _resultSet.getString("productName") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productNameDari = _resultSet.getString("productNameDari") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDescDari = _resultSet.getString("productDescDari") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productNamePashto = _resultSet.getString("productNamePashto") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDescPashto = _resultSet.getString("productDescPashto") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDesc = _resultSet.getString("productDesc") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDateAdded = _resultSet.getLong("productDateAdded") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productPersonAdded = _resultSet.getLong("productPersonAdded") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productPictureUid = _resultSet.getLong("productPictureUid") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productActive = _resultSet.getBoolean("productActive") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productBasePrice = _resultSet.getFloat("productBasePrice") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productMCSN = _resultSet.getLong("productMCSN") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productLCSN = _resultSet.getLong("productLCSN") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productLCB = _resultSet.getInt("productLCB") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
              // Only attach a Product when the left join returned at least one non-null product column
              if(_saleItemProduct_nullFieldCount < 15) {
                if(_entity.saleItemProduct == null) {
                  _entity.saleItemProduct = com.mineza.lib.db.entities.Product()
                }
                _entity.saleItemProduct!!.productUid = tmp_productUid
                _entity.saleItemProduct!!.productName = tmp_productName
                _entity.saleItemProduct!!.productNameDari = tmp_productNameDari
                _entity.saleItemProduct!!.productDescDari = tmp_productDescDari
                _entity.saleItemProduct!!.productNamePashto = tmp_productNamePashto
                _entity.saleItemProduct!!.productDescPashto = tmp_productDescPashto
                _entity.saleItemProduct!!.productDesc = tmp_productDesc
                _entity.saleItemProduct!!.productDateAdded = tmp_productDateAdded
                _entity.saleItemProduct!!.productPersonAdded = tmp_productPersonAdded
                _entity.saleItemProduct!!.productPictureUid = tmp_productPictureUid
                _entity.saleItemProduct!!.productActive = tmp_productActive
                _entity.saleItemProduct!!.productBasePrice = tmp_productBasePrice
                _entity.saleItemProduct!!.productMCSN = tmp_productMCSN
                _entity.saleItemProduct!!.productLCSN = tmp_productLCSN
                _entity.saleItemProduct!!.productLCB = tmp_productLCB
              }
            // Assigned only after the product step, so the caller receives a fully populated
            // object or null.
            _result = _entity
          }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {

        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
  }

  /**
   * Live list of every active SaleItem across all sales, as plain SaleItem objects without product
   * data; it is registered on SaleItem only, matching the single table it reads.
   */
  override fun findAllActiveLive(): DoorLiveData<List<SaleItem>> {
    val _result = com.mineza.door.DoorLiveDataJdbcImpl<List<SaleItem>>(_db, listOf("SaleItem")) { 
            var _liveResult = ArrayList<SaleItem>()
      var _conToClose: java.sql.Connection? = null
      var _stmtToClose: java.sql.PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // No parameters and no ordering clause are used, so the row order is whatever the database
        // returns.
        val _stmt = _con.prepareStatement("SELECT * FROM SaleItem WHERE CAST(saleItemActive AS INTEGER) = 1 ")
            _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
          while(_resultSet.next()) {
            val tmp_saleItemUid = _resultSet.getLong("saleItemUid") 
            val tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid") 
            val tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid") 
            val tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid") 
            val tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity") 
            val tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece") 
            val tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency") 
            val tmp_saleItemSold = _resultSet.getBoolean("saleItemSold") 
            val tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder") 
            val tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount") 
            val tmp_saleItemActive = _resultSet.getBoolean("saleItemActive") 
            val tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate") 
            val tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate") 
            val tmp_saleItemSignature = _resultSet.getString("saleItemSignature") 
            val tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN") 
            val tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN") 
            val tmp_saleItemLCB = _resultSet.getInt("saleItemLCB") 
            // A fresh SaleItem is created per row; no object is reused between rows or between
            // runs of the lambda.
            val _entity = SaleItem()
            _entity.saleItemUid = tmp_saleItemUid
            _entity.saleItemSaleUid = tmp_saleItemSaleUid
            _entity.saleItemProducerUid = tmp_saleItemProducerUid
            _entity.saleItemProductUid = tmp_saleItemProductUid
            _entity.saleItemQuantity = tmp_saleItemQuantity
            _entity.saleItemPricePerPiece = tmp_saleItemPricePerPiece
            _entity.saleItemCurrency = tmp_saleItemCurrency
            _entity.saleItemSold = tmp_saleItemSold
            _entity.saleItemPreorder = tmp_saleItemPreorder
            _entity.saleItemDiscount = tmp_saleItemDiscount
            _entity.saleItemActive = tmp_saleItemActive
            _entity.saleItemCreationDate = tmp_saleItemCreationDate
            _entity.saleItemDueDate = tmp_saleItemDueDate
            _entity.saleItemSignature = tmp_saleItemSignature
            _entity.saleItemMCSN = tmp_saleItemMCSN
            _entity.saleItemLCSN = tmp_saleItemLCSN
            _entity.saleItemLCB = tmp_saleItemLCB
            _liveResult.add(_entity)
          }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {

        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // toList returns a new read-only List, so observers do not share the mutable ArrayList built
      // during the run.
      _liveResult.toList()
     }
    return _result 
  }

  /**
   * Live form of findWithProductByUidAsync with the same SQL, parameter order and mapping; it
   * yields null while no active item has that uid.
   */
  override fun findWithProductByUidLive(uid: Long, leUid: Long):
      DoorLiveData<SaleItemWithProduct?> {
    // Registered on InventoryItem, SaleItem, Product and PERSON because deliveredCount depends on
    // inventory rows and on the LE person's admin flag as well as on the item and product.
    val _result = com.mineza.door.DoorLiveDataJdbcImpl<SaleItemWithProduct?>(_db, listOf("InventoryItem", "SaleItem", "Product", "PERSON")) { 
            var _liveResult:SaleItemWithProduct? = null
      var _conToClose: java.sql.Connection? = null
      var _stmtToClose: java.sql.PreparedStatement? = null
      var _resultSetToClose: java.sql.ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("\n" +
            "            SELECT SaleItem.* , Product.*, \n" +
            "            ( \n" +
            "            SELECT \n" +
            "                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n" +
            "                        THEN SUM(InventoryItem.inventoryItemQuantity) \n" +
            "                        ELSE 0 \n" +
            "                    END\n" +
            "                FROM InventoryItem WHERE\n" +
            "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
            "                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n" +
            "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
            "            ) as deliveredCount \n" +
            "            FROM SaleItem \n" +
            "            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n" +
            "            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n" +
            "            WHERE SaleItem.saleItemUid = ? AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n" +
            "        ")
            _stmtToClose = _stmt
            // As in the async version, leUid fills the PERSON join placeholder and uid fills the
            // WHERE placeholder, in that order.
            _stmt.setLong(1, leUid.toLong())
            _stmt.setLong(2, uid.toLong())
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
          if(_resultSet.next()) {
            val tmp_deliveredCount = _resultSet.getInt("deliveredCount") 
            val tmp_saleItemUid = _resultSet.getLong("saleItemUid") 
            val tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid") 
            val tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid") 
            val tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid") 
            val tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity") 
            val tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece") 
            val tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency") 
            val tmp_saleItemSold = _resultSet.getBoolean("saleItemSold") 
            val tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder") 
            val tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount") 
            val tmp_saleItemActive = _resultSet.getBoolean("saleItemActive") 
            val tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate") 
            val tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate") 
            val tmp_saleItemSignature = _resultSet.getString("saleItemSignature") 
            val tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN") 
            val tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN") 
            val tmp_saleItemLCB = _resultSet.getInt("saleItemLCB") 
            val _entity = SaleItemWithProduct()
            _entity.deliveredCount = tmp_deliveredCount
            _entity.saleItemUid = tmp_saleItemUid
            _entity.saleItemSaleUid = tmp_saleItemSaleUid
            _entity.saleItemProducerUid = tmp_saleItemProducerUid
            _entity.saleItemProductUid = tmp_saleItemProductUid
            _entity.saleItemQuantity = tmp_saleItemQuantity
            _entity.saleItemPricePerPiece = tmp_saleItemPricePerPiece
            _entity.saleItemCurrency = tmp_saleItemCurrency
            _entity.saleItemSold = tmp_saleItemSold
            _entity.saleItemPreorder = tmp_saleItemPreorder
            _entity.saleItemDiscount = tmp_saleItemDiscount
            _entity.saleItemActive = tmp_saleItemActive
            _entity.saleItemCreationDate = tmp_saleItemCreationDate
            _entity.saleItemDueDate = tmp_saleItemDueDate
            _entity.saleItemSignature = tmp_saleItemSignature
            _entity.saleItemMCSN = tmp_saleItemMCSN
            _entity.saleItemLCSN = tmp_saleItemLCSN
            _entity.saleItemLCB = tmp_saleItemLCB
            // Same NULL count as elsewhere: 15 NULLs means the LEFT JOIN found no product and
            // saleItemProduct is left untouched.
            var _saleItemProduct_nullFieldCount = 0
                val tmp_productUid = _resultSet.getLong("productUid") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productName = _resultSet.getString("productName") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productNameDari = _resultSet.getString("productNameDari") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDescDari = _resultSet.getString("productDescDari") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productNamePashto = _resultSet.getString("productNamePashto") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDescPashto = _resultSet.getString("productDescPashto") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDesc = _resultSet.getString("productDesc") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productDateAdded = _resultSet.getLong("productDateAdded") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productPersonAdded = _resultSet.getLong("productPersonAdded") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productPictureUid = _resultSet.getLong("productPictureUid") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productActive = _resultSet.getBoolean("productActive") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productBasePrice = _resultSet.getFloat("productBasePrice") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productMCSN = _resultSet.getLong("productMCSN") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productLCSN = _resultSet.getLong("productLCSN") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
                val tmp_productLCB = _resultSet.getInt("productLCB") 
                if(_resultSet.wasNull()) {
                  _saleItemProduct_nullFieldCount++ 
                }
              // Only attach a Product when the left join returned at least one non-null product column
              if(_saleItemProduct_nullFieldCount < 15) {
                if(_entity.saleItemProduct == null) {
                  _entity.saleItemProduct = com.mineza.lib.db.entities.Product()
                }
                _entity.saleItemProduct!!.productUid = tmp_productUid
                _entity.saleItemProduct!!.productName = tmp_productName
                _entity.saleItemProduct!!.productNameDari = tmp_productNameDari
                _entity.saleItemProduct!!.productDescDari = tmp_productDescDari
                _entity.saleItemProduct!!.productNamePashto = tmp_productNamePashto
                _entity.saleItemProduct!!.productDescPashto = tmp_productDescPashto
                _entity.saleItemProduct!!.productDesc = tmp_productDesc
                _entity.saleItemProduct!!.productDateAdded = tmp_productDateAdded
                _entity.saleItemProduct!!.productPersonAdded = tmp_productPersonAdded
                _entity.saleItemProduct!!.productPictureUid = tmp_productPictureUid
                _entity.saleItemProduct!!.productActive = tmp_productActive
                _entity.saleItemProduct!!.productBasePrice = tmp_productBasePrice
                _entity.saleItemProduct!!.productMCSN = tmp_productMCSN
                _entity.saleItemProduct!!.productLCSN = tmp_productLCSN
                _entity.saleItemProduct!!.productLCB = tmp_productLCB
              }
            // Set only when a row was found; otherwise the null initial value is delivered.
            _liveResult = _entity
          }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {

        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
     }
    return _result 
  }

  /**
   * The adapter receives a newly opened connection from _db and runs the insert; the returned Long
   * is whatever insertAndReturnId reports for the new row. The SaleItem notice is sent after it
   * returns, and is skipped if it throws.
   */
  override fun insert(entity: SaleItem): Long {
    val _retVal = _insertAdapterSaleItem_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SaleItem"))
    return _retVal
  }

  /**
   * Same body as insert in a suspend function; nothing here switches threads, so the JDBC calls
   * run on the caller's dispatcher.
   */
  override  suspend fun insertAsync(entity: SaleItem): Long {
    val _retVal = _insertAdapterSaleItem_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SaleItem"))
    return _retVal
  }

  /**
   * The whole list goes to the adapter with one connection, and a single SaleItem notice follows,
   * so observers refresh once rather than once per element.
   */
  override fun insertList(entityList: List<SaleItem>) {
    _insertAdapterSaleItem_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SaleItem"))
  }

  /**
   * Updates each element's row by saleItemUid through one prepared statement reused for every
   * element. Because auto-commit is off, the updates are committed together by the commit after
   * the loop. An empty list still commits and still sends the change notice.
   */
  override fun updateList(entityList: List<SaleItem>) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE SaleItem SET saleItemSaleUid = ?, saleItemProducerUid = ?, saleItemProductUid = ?, saleItemQuantity = ?, saleItemPricePerPiece = ?, saleItemCurrency = ?, saleItemSold = ?, saleItemPreorder = ?, saleItemDiscount = ?, saleItemActive = ?, saleItemCreationDate = ?, saleItemDueDate = ?, saleItemSignature = ?, saleItemMCSN = ?, saleItemLCSN = ?, saleItemLCB = ? WHERE saleItemUid = ?")
      // Auto-commit is turned off before the first executeUpdate so that no single row is
      // committed on its own; the commit below covers every element.
      _con.autoCommit = false
      for(_element in entityList) {
        _stmt.setLong(1, _element.saleItemSaleUid.toLong())
        _stmt.setLong(2, _element.saleItemProducerUid.toLong())
        _stmt.setLong(3, _element.saleItemProductUid.toLong())
        _stmt.setInt(4, _element.saleItemQuantity.toInt())
        _stmt.setFloat(5, _element.saleItemPricePerPiece.toFloat())
        _stmt.setString(6, _element.saleItemCurrency)
        _stmt.setBoolean(7, _element.saleItemSold)
        _stmt.setBoolean(8, _element.saleItemPreorder)
        _stmt.setFloat(9, _element.saleItemDiscount.toFloat())
        _stmt.setBoolean(10, _element.saleItemActive)
        _stmt.setLong(11, _element.saleItemCreationDate.toLong())
        _stmt.setLong(12, _element.saleItemDueDate.toLong())
        _stmt.setString(13, _element.saleItemSignature)
        _stmt.setLong(14, _element.saleItemMCSN)
        _stmt.setLong(15, _element.saleItemLCSN)
        _stmt.setInt(16, _element.saleItemLCB)
        _stmt.setLong(17, _element.saleItemUid.toLong())
        // Per-row counts are ignored, so an element whose uid has no row just updates nothing and
        // the loop continues.
        _stmt.executeUpdate()
      }
      // If any executeUpdate throws, this commit is never reached and the exception is rethrown as
      // a RuntimeException after the statement and connection are closed.
      _con.commit()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // A single notice is sent after the loop and the close, whatever the number of elements.
    _db.handleTableChanged(listOf("SaleItem"))
  }

  /**
   * Non-suspend form of updateAsync with the same SQL and bindings; the updated row count is
   * ignored and nothing is returned.
   */
  override fun update(entity: SaleItem) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE SaleItem SET saleItemSaleUid = ?, saleItemProducerUid = ?, saleItemProductUid = ?, saleItemQuantity = ?, saleItemPricePerPiece = ?, saleItemCurrency = ?, saleItemSold = ?, saleItemPreorder = ?, saleItemDiscount = ?, saleItemActive = ?, saleItemCreationDate = ?, saleItemDueDate = ?, saleItemSignature = ?, saleItemMCSN = ?, saleItemLCSN = ?, saleItemLCB = ? WHERE saleItemUid = ?")
      _stmt.setLong(1, entity.saleItemSaleUid.toLong())
      _stmt.setLong(2, entity.saleItemProducerUid.toLong())
      _stmt.setLong(3, entity.saleItemProductUid.toLong())
      _stmt.setInt(4, entity.saleItemQuantity.toInt())
      _stmt.setFloat(5, entity.saleItemPricePerPiece.toFloat())
      _stmt.setString(6, entity.saleItemCurrency)
      _stmt.setBoolean(7, entity.saleItemSold)
      _stmt.setBoolean(8, entity.saleItemPreorder)
      _stmt.setFloat(9, entity.saleItemDiscount.toFloat())
      _stmt.setBoolean(10, entity.saleItemActive)
      _stmt.setLong(11, entity.saleItemCreationDate.toLong())
      _stmt.setLong(12, entity.saleItemDueDate.toLong())
      _stmt.setString(13, entity.saleItemSignature)
      _stmt.setLong(14, entity.saleItemMCSN)
      _stmt.setLong(15, entity.saleItemLCSN)
      _stmt.setInt(16, entity.saleItemLCB)
      _stmt.setLong(17, entity.saleItemUid.toLong())
      _stmt.executeUpdate()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // As in updateAsync, the notice follows a successful run whether or not any row matched.
    _db.handleTableChanged(listOf("SaleItem"))
  }

  /**
   * Suspend counterpart of insertList: one connection, one adapter call for the whole list, one
   * SaleItem notice afterwards.
   */
  override  suspend fun insertListAsync(entityList: List<SaleItem>) {
    _insertAdapterSaleItem_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SaleItem"))
  }

  /**
   * Suspend counterpart of updateList with the same statement reuse, auto-commit off, single
   * commit and single notice; an SQLException anywhere in the list skips the commit.
   */
  override  suspend fun updateListAsync(entityList: List<SaleItem>) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE SaleItem SET saleItemSaleUid = ?, saleItemProducerUid = ?, saleItemProductUid = ?, saleItemQuantity = ?, saleItemPricePerPiece = ?, saleItemCurrency = ?, saleItemSold = ?, saleItemPreorder = ?, saleItemDiscount = ?, saleItemActive = ?, saleItemCreationDate = ?, saleItemDueDate = ?, saleItemSignature = ?, saleItemMCSN = ?, saleItemLCSN = ?, saleItemLCB = ? WHERE saleItemUid = ?")
      _con.autoCommit = false
      for(_element in entityList) {
        _stmt.setLong(1, _element.saleItemSaleUid.toLong())
        _stmt.setLong(2, _element.saleItemProducerUid.toLong())
        _stmt.setLong(3, _element.saleItemProductUid.toLong())
        _stmt.setInt(4, _element.saleItemQuantity.toInt())
        _stmt.setFloat(5, _element.saleItemPricePerPiece.toFloat())
        _stmt.setString(6, _element.saleItemCurrency)
        _stmt.setBoolean(7, _element.saleItemSold)
        _stmt.setBoolean(8, _element.saleItemPreorder)
        _stmt.setFloat(9, _element.saleItemDiscount.toFloat())
        _stmt.setBoolean(10, _element.saleItemActive)
        _stmt.setLong(11, _element.saleItemCreationDate.toLong())
        _stmt.setLong(12, _element.saleItemDueDate.toLong())
        _stmt.setString(13, _element.saleItemSignature)
        _stmt.setLong(14, _element.saleItemMCSN)
        _stmt.setLong(15, _element.saleItemLCSN)
        _stmt.setInt(16, _element.saleItemLCB)
        _stmt.setLong(17, _element.saleItemUid.toLong())
        _stmt.executeUpdate()
      }
      // The single commit makes every element's update take effect; it runs only if the whole loop
      // finished.
      _con.commit()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // The notice runs only after a successful commit and close, since an exception leaves the
    // method before reaching it.
    _db.handleTableChanged(listOf("SaleItem"))
  }
}
