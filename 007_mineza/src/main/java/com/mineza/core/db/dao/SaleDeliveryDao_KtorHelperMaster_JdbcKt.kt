/*
 * Reads sale deliveries, the products in a delivery and the sale items of a sale from a JDBC
 * database reached through a DoorDatabase, and maps each result row onto entity objects column by
 * column. Every method follows the same path: open its own connection, prepare SQL, bind
 * positional parameters, walk the ResultSet, then close the result set, statement and connection
 * in a finally block. Each query wraps an inner selection in an outer filter. When clientId is
 * nonzero, that filter keeps only rows whose change sequence number is above the highest csn
 * recorded for that client in the matching _trk table, and whose LCB column differs from clientId.
 * The methods share no state beyond _db, so they can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract SaleDeliveryDao_KtorHelperMaster queries with direct JDBC calls on
 * connections taken from _db. The annotation silences the class-name and unused-parameter
 * warnings.
 */
@Suppress("ClassName", "UNUSED_PARAMETER")
public class SaleDeliveryDao_KtorHelperMaster_JdbcKt(public val _db: DoorDatabase) : SaleDeliveryDao_KtorHelperMaster() {
  /**
   * Returns one page of the sale's active deliveries that pass the clientId filter. For example,
   * limit 20 and offset 40 skip the first 40 filtered rows and return up to 20. The SQL has no
   * ORDER BY, so which rows fall on a page follows the database's own row order.
   */
  public override fun findAllBySale(
    saleUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<SaleDelivery> {
    val _result = mutableListOf<SaleDelivery>()
    // The nullable holders let the finally block close only what was actually opened. If
    // openConnection throws, all three stay null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer WHERE reads clientId = 0 OR (MCSN above tracked
      // AND LCB != clientId). With clientId 0, every active delivery of the sale passes. With
      // clientId 5, a row with saleDeliveryMCSN 12, a highest tracked csn of 10 and LCB 3 passes,
      // while LCB 5 or MCSN 10 would drop it. When no tracking rows exist, COALESCE makes the
      // threshold 0.
      val _sql =
          """SELECT * FROM (
            |${" "}
            |                    SELECT SaleDelivery.* FROM SaleDelivery 
            |                    WHERE SaleDelivery.saleDeliverySaleUid = ? 
            |                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1
            |                   ${" "}
            |                
            |) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryMCSN > COALESCE((SELECT 
            |MAX(csn) FROM SaleDelivery_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |SaleDelivery.saleDeliveryUid 
            |AND rx), 0) 
            |AND saleDeliveryLCB != ?)) LIMIT ? OFFSET ?""".trimMargin()
      // Values are bound through the setters below rather than written into the SQL text.
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // Parameter order follows the placeholders: the sale uid first, then clientId three times
      // (for the zero test, the tracking lookup and the LCB comparison), then LIMIT and OFFSET.
      _stmt.setLong(1, saleUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row yields a new SaleDelivery. Columns are read by name, so a missing column raises
      // SQLException, and for SQL NULL the numeric getters return 0 and getBoolean returns false.
      while(_resultSet.next()) {
        val _entity = com.mineza.lib.db.entities.SaleDelivery()
        val tmp_saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
        val tmp_saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
        val tmp_saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
        val tmp_saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
        val tmp_saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
        // The inner query already requires saleDeliveryActive cast to integer to equal 1, so this
        // reads true for every returned row.
        val tmp_saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
        val tmp_saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
        val tmp_saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
        val tmp_saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")
        _entity.saleDeliveryUid = tmp_saleDeliveryUid
        _entity.saleDeliverySaleUid = tmp_saleDeliverySaleUid
        _entity.saleDeliverySignature = tmp_saleDeliverySignature
        _entity.saleDeliveryPersonUid = tmp_saleDeliveryPersonUid
        _entity.saleDeliveryDate = tmp_saleDeliveryDate
        _entity.saleDeliveryActive = tmp_saleDeliveryActive
        _entity.saleDeliveryMCSN = tmp_saleDeliveryMCSN
        _entity.saleDeliveryLCSN = tmp_saleDeliveryLCSN
        _entity.saleDeliveryLCB = tmp_saleDeliveryLCB
        _result += _entity
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown wrapped in an unchecked RuntimeException, so
      // callers never receive a partial list. The finally block still runs before the exception
      // leaves the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is empty when no row matches.
    return _result
  }

  /**
   * Runs the same query and filter as findAllBySale but without LIMIT and OFFSET, so every
   * matching active delivery of the sale comes back in one list.
   */
  public override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int):
      List<SaleDelivery> {
    val _result = mutableListOf<SaleDelivery>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          """SELECT * FROM (
            |${" "}
            |                    SELECT SaleDelivery.* FROM SaleDelivery 
            |                    WHERE SaleDelivery.saleDeliverySaleUid = ? 
            |                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1
            |                   ${" "}
            |                
            |) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryMCSN > COALESCE((SELECT 
            |MAX(csn) FROM SaleDelivery_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |SaleDelivery.saleDeliveryUid 
            |AND rx), 0) 
            |AND saleDeliveryLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // This query has only four placeholders: the sale uid, then clientId three times.
      _stmt.setLong(1, saleUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = com.mineza.lib.db.entities.SaleDelivery()
        val tmp_saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
        val tmp_saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
        val tmp_saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
        val tmp_saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
        val tmp_saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
        val tmp_saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
        val tmp_saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
        val tmp_saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
        val tmp_saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")
        _entity.saleDeliveryUid = tmp_saleDeliveryUid
        _entity.saleDeliverySaleUid = tmp_saleDeliverySaleUid
        _entity.saleDeliverySignature = tmp_saleDeliverySignature
        _entity.saleDeliveryPersonUid = tmp_saleDeliveryPersonUid
        _entity.saleDeliveryDate = tmp_saleDeliveryDate
        _entity.saleDeliveryActive = tmp_saleDeliveryActive
        _entity.saleDeliveryMCSN = tmp_saleDeliveryMCSN
        _entity.saleDeliveryLCSN = tmp_saleDeliveryLCSN
        _entity.saleDeliveryLCB = tmp_saleDeliveryLCB
        _result += _entity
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
   * Lists the Product joined to each active InventoryItem of the delivery. One row comes back per
   * inventory item, so a product held by several items appears several times.
   */
  public override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long,
      clientId: Int): List<Product> {
    val _result = mutableListOf<Product>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The LEFT JOIN keeps inventory items that have no matching product, and their Product
      // columns are NULL. With clientId nonzero, the productMCSN comparison is then not true and
      // the row is filtered out. With clientId 0 the row is kept and maps to a Product with uid 0
      // and null strings.
      val _sql =
          """SELECT * FROM (
            |
            |        SELECT Product.* FROM InventoryItem
            |        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid
            |         WHERE InventoryItem.inventoryItemSaleDeliveryUid = ?
            |         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
            |    
            |) AS Product WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT 
            |MAX(csn) FROM Product_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |Product.productUid 
            |AND rx), 0) 
            |AND productLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // The delivery uid fills the inventory item filter. clientId fills the other three
      // placeholders, which here are checked against Product_trk and productLCB.
      _stmt.setLong(1, saleDeliveryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // All 15 Product columns are copied. NULL values arrive as 0, false or null strings, as the
      // JDBC getters return them.
      while(_resultSet.next()) {
        val _entity = com.mineza.lib.db.entities.Product()
        val tmp_productUid = _resultSet.getLong("productUid")
        val tmp_productName = _resultSet.getString("productName")
        val tmp_productNameDari = _resultSet.getString("productNameDari")
        val tmp_productDescDari = _resultSet.getString("productDescDari")
        val tmp_productNamePashto = _resultSet.getString("productNamePashto")
        val tmp_productDescPashto = _resultSet.getString("productDescPashto")
        val tmp_productDesc = _resultSet.getString("productDesc")
        val tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        val tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        val tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        val tmp_productActive = _resultSet.getBoolean("productActive")
        val tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        val tmp_productMCSN = _resultSet.getLong("productMCSN")
        val tmp_productLCSN = _resultSet.getLong("productLCSN")
        val tmp_productLCB = _resultSet.getInt("productLCB")
        _entity.productUid = tmp_productUid
        _entity.productName = tmp_productName
        _entity.productNameDari = tmp_productNameDari
        _entity.productDescDari = tmp_productDescDari
        _entity.productNamePashto = tmp_productNamePashto
        _entity.productDescPashto = tmp_productDescPashto
        _entity.productDesc = tmp_productDesc
        _entity.productDateAdded = tmp_productDateAdded
        _entity.productPersonAdded = tmp_productPersonAdded
        _entity.productPictureUid = tmp_productPictureUid
        _entity.productActive = tmp_productActive
        _entity.productBasePrice = tmp_productBasePrice
        _entity.productMCSN = tmp_productMCSN
        _entity.productLCSN = tmp_productLCSN
        _entity.productLCB = tmp_productLCB
        _result += _entity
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
   * Returns the active delivery with this uid if it passes the clientId filter. A missing,
   * inactive or filtered-out delivery gives null.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): SaleDelivery? {
    var _result: SaleDelivery? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query picks the delivery by uid and requires it to be active. The outer filter
      // then applies the clientId check to that row.
      val _sql =
          """SELECT * FROM (
            |
            |        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = ? 
            |        AND CAST(saleDeliveryActive AS INTEGER) = 1
            |    
            |) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryMCSN > COALESCE((SELECT 
            |MAX(csn) FROM SaleDelivery_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |SaleDelivery.saleDeliveryUid 
            |AND rx), 0) 
            |AND saleDeliveryLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, so any further matching rows are ignored.
      if(_resultSet.next()) {
        val _entity = com.mineza.lib.db.entities.SaleDelivery()
        val tmp_saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
        val tmp_saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
        val tmp_saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
        val tmp_saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
        val tmp_saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
        val tmp_saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
        val tmp_saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
        val tmp_saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
        val tmp_saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")
        _entity.saleDeliveryUid = tmp_saleDeliveryUid
        _entity.saleDeliverySaleUid = tmp_saleDeliverySaleUid
        _entity.saleDeliverySignature = tmp_saleDeliverySignature
        _entity.saleDeliveryPersonUid = tmp_saleDeliveryPersonUid
        _entity.saleDeliveryDate = tmp_saleDeliveryDate
        _entity.saleDeliveryActive = tmp_saleDeliveryActive
        _entity.saleDeliveryMCSN = tmp_saleDeliveryMCSN
        _entity.saleDeliveryLCSN = tmp_saleDeliveryLCSN
        _entity.saleDeliveryLCB = tmp_saleDeliveryLCB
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
    // The result stays null when the result set was empty.
    return _result
  }

  /**
   * The saleUid argument is matched against SaleItem.saleItemSaleUid, and every sale item of that
   * sale is returned with its product attached. No delivery table takes part in the query.
   */
  public override suspend fun findAllSaleItemsByDelivery(saleUid: Long, clientId: Int):
      List<SaleItemWithProduct> {
    val _result = mutableListOf<SaleItemWithProduct>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter here ORs two tests: one on the product columns against Product_trk and
      // one on the sale item columns against SaleItem_trk. A row therefore passes if either side
      // is newer than the client's tracked csn. For example, with clientId 5, an unchanged product
      // but saleItemMCSN 9 over a tracked 4, and saleItemLCB 2, the row passes. Inactive sale
      // items are not excluded by this query.
      val _sql =
          """SELECT * FROM (
            |
            |        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem 
            |        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid
            |        WHERE SaleItem.saleItemSaleUid = ? 
            |       ${" "}
            |       ${" "}
            |    
            |) AS SaleItemWithProduct WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT 
            |MAX(csn) FROM Product_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |SaleItemWithProduct.productUid 
            |AND rx), 0) 
            |AND productLCB != ?) OR ( ? = 0 OR saleItemMCSN > COALESCE((SELECT 
            |MAX(csn) FROM SaleItem_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |SaleItemWithProduct.saleItemUid 
            |AND rx), 0) 
            |AND saleItemLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // There are seven placeholders: the sale uid, then clientId three times for the product test
      // and three times for the sale item test.
      _stmt.setLong(1, saleUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = com.mineza.lib.db.entities.SaleItemWithProduct()
        // deliveredCount comes from the literal 0 in the SELECT, so it is 0 for every row.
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
        // Counts how many of the 15 Product columns are SQL NULL, so that a sale item whose LEFT
        // JOIN found no product can be told apart from a real product. wasNull must be called
        // right after each getter, because it reports only on the last column read.
        var _saleItemProduct_nullFieldCount = 0
        val tmp_productUid = _resultSet.getLong("productUid")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productName = _resultSet.getString("productName")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productNameDari = _resultSet.getString("productNameDari")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productDescDari = _resultSet.getString("productDescDari")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productNamePashto = _resultSet.getString("productNamePashto")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productDescPashto = _resultSet.getString("productDescPashto")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productDesc = _resultSet.getString("productDesc")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productActive = _resultSet.getBoolean("productActive")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productMCSN = _resultSet.getLong("productMCSN")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productLCSN = _resultSet.getLong("productLCSN")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        val tmp_productLCB = _resultSet.getInt("productLCB")
        if(_resultSet.wasNull()) {
          _saleItemProduct_nullFieldCount += 1
        }
        // Fewer than 15 nulls means at least one Product column had a value, so a Product is
        // attached. With all 15 NULL, saleItemProduct is left as the entity's constructor set it.
        // A product with only some NULL columns is still attached, and its NULL numbers read as 0.
        if(_saleItemProduct_nullFieldCount < 15) {
          // A new Product is created only when the field is still null; every column is then
          // copied onto it.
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
        // Every row is added, whether or not a product was attached.
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Rows come back in the database's order, since the query gives no ORDER BY.
    return _result
  }
}
