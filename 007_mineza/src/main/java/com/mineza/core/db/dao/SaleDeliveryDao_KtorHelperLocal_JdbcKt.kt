/*
 * Reads sale deliveries, the products tied to a delivery's inventory items, and sale items with
 * their products from a JDBC-backed DoorDatabase, wrapping each query in a sync filter keyed by
 * clientId. Every method follows the same path: open a connection from _db, prepare one SQL
 * string, bind the key and then clientId into the filter placeholders, copy each ResultSet row
 * into a new entity by column name, and close result set, statement and connection in a finally
 * block. The methods share no state beyond _db, so they can be called in any order. An
 * SQLException is printed and rethrown wrapped in RuntimeException.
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
 * Implements the helper's queries over plain JDBC, using _db only to open a fresh connection for
 * each call; that connection is closed before the method returns.
 */
class SaleDeliveryDao_KtorHelperLocal_JdbcKt(
        val _db: DoorDatabase
) : SaleDeliveryDao_KtorHelperLocal() {

    /**
     * Returns one page of active deliveries for saleUid that pass the sync filter. LIMIT and
     * OFFSET apply after the filter, so paging counts only rows the client would receive: limit 20
     * and offset 40 give the 41st to 60th filtered rows, or an empty list when fewer than 41 pass.
     */
    override fun findAllBySale(saleUid: Long, offset: Int, limit: Int, clientId: Int): List<SaleDelivery > {
        val _result = mutableListOf<SaleDelivery>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // AND binds tighter than OR, so the outer condition reads as clientId = 0, or
            // (saleDeliveryLCSN is above the highest csn in SaleDelivery_trk for this clientId and
            // row with rx set, or above 0 if there is none, and saleDeliveryLCB differs from
            // clientId). With clientId 5, a row with LCSN 12 and a tracked maximum of 10 passes
            // when LCB is 3 but not when LCB is 5. With clientId 0, every active row for the sale
            // passes.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = ? \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?)) LIMIT ? OFFSET ?")
            _stmtToClose = _stmt
            _stmt.setLong(1, saleUid)
            // clientId fills every placeholder of the sync filter
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // Placeholders are numbered by their position in the SQL text, so limit binds to the
            // fifth and offset to the sixth; changing the order of LIMIT and OFFSET in the string
            // means swapping these two binds.
            _stmt.setInt(5, limit)
            _stmt.setInt(6, offset)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Columns are read by name, so the inner SELECT SaleDelivery.* must keep these column
            // names; for SQL NULL, getLong and getInt return 0 and getString returns null.
            while(_resultSet.next()) {
                val _entity = SaleDelivery()
                _entity.saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
                _entity.saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
                _entity.saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
                _entity.saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
                _entity.saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
                // The inner query keeps only rows whose active flag casts to 1, so this value is
                // true for every row returned here.
                _entity.saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
                _entity.saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
                _entity.saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
                _entity.saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")

                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            // Only SQLException is wrapped; any other exception thrown while reading propagates
            // unchanged, and the finally block still runs.
            throw RuntimeException(_e)
        } finally {
            // Resources are closed in reverse order of opening. Each holder stays null until its
            // resource exists, so a failure in openConnection or prepareStatement closes only what
            // was already opened.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // An empty list, never null, is returned when no delivery matches.
        return _result
    }

    /**
     * Uses the same query and mapping as findAllBySale but without LIMIT and OFFSET, so every
     * matching delivery comes back in one list; the four placeholders are saleUid and then
     * clientId three times.
     */
    override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SaleDelivery > {
        val _result = mutableListOf<SaleDelivery>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = ? \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, saleUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SaleDelivery()
                _entity.saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
                _entity.saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
                _entity.saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
                _entity.saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
                _entity.saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
                _entity.saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
                _entity.saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
                _entity.saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
                _entity.saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")

                _result.add(_entity)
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
     * Lists the Product row for each active InventoryItem whose inventoryItemSaleDeliveryUid
     * matches, so a product linked by several inventory items appears once per item.
     */
    override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long, clientId: Int): List<Product> {
        val _result = mutableListOf<Product>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The LEFT JOIN keeps inventory items with no matching product and leaves all their
            // Product columns null. For a non-zero clientId such a row fails the filter, because
            // comparing a null productLCSN or productLCB is never true. With clientId 0 the row
            // passes and maps to a Product with productUid 0, productActive false and null
            // strings.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Product.* FROM InventoryItem\n        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid\n         WHERE InventoryItem.inventoryItemSaleDeliveryUid = ?\n         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n    \n) AS Product WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, saleDeliveryUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // The derived table aliased Product carries only Product.* columns, so each name
                // below resolves to a product column and not to an InventoryItem column.
                val _entity = Product()
                _entity.productUid = _resultSet.getLong("productUid")
                _entity.productName = _resultSet.getString("productName")
                _entity.productNameDari = _resultSet.getString("productNameDari")
                _entity.productDescDari = _resultSet.getString("productDescDari")
                _entity.productNamePashto = _resultSet.getString("productNamePashto")
                _entity.productDescPashto = _resultSet.getString("productDescPashto")
                _entity.productDesc = _resultSet.getString("productDesc")
                _entity.productDateAdded = _resultSet.getLong("productDateAdded")
                _entity.productPersonAdded = _resultSet.getLong("productPersonAdded")
                _entity.productPictureUid = _resultSet.getLong("productPictureUid")
                _entity.productActive = _resultSet.getBoolean("productActive")
                _entity.productBasePrice = _resultSet.getFloat("productBasePrice")
                _entity.productMCSN = _resultSet.getLong("productMCSN")
                _entity.productLCSN = _resultSet.getLong("productLCSN")
                _entity.productLCB = _resultSet.getInt("productLCB")

                _result.add(_entity)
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
     * Returns the active delivery with this uid, or null when it is missing, inactive or excluded
     * by the sync filter for clientId. Only the first row is read, through if rather than while.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): SaleDelivery? {
        var _result: SaleDelivery? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = ? \n        AND CAST(saleDeliveryActive AS INTEGER) = 1\n    \n) AS SaleDelivery WHERE (( ? = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = ? \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if(_resultSet.next()) {
                val _entity = SaleDelivery()
                _entity.saleDeliveryUid = _resultSet.getLong("saleDeliveryUid")
                _entity.saleDeliverySaleUid = _resultSet.getLong("saleDeliverySaleUid")
                _entity.saleDeliverySignature = _resultSet.getString("saleDeliverySignature")
                _entity.saleDeliveryPersonUid = _resultSet.getLong("saleDeliveryPersonUid")
                _entity.saleDeliveryDate = _resultSet.getLong("saleDeliveryDate")
                _entity.saleDeliveryActive = _resultSet.getBoolean("saleDeliveryActive")
                _entity.saleDeliveryMCSN = _resultSet.getLong("saleDeliveryMCSN")
                _entity.saleDeliveryLCSN = _resultSet.getLong("saleDeliveryLCSN")
                _entity.saleDeliveryLCB = _resultSet.getInt("saleDeliveryLCB")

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
     * The parameter saleUid is matched against SaleItem.saleItemSaleUid, so this returns every
     * sale item of that sale, with no active filter, each paired with its product when one exists.
     */
    override suspend fun findAllSaleItemsByDelivery(saleUid: Long, clientId: Int): List<SaleItemWithProduct> {
        val _result = mutableListOf<SaleItemWithProduct>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // deliveredCount is the literal 0 in the query, so every returned item has
            // deliveredCount 0. The outer filter ORs a product clause with a sale item clause,
            // each shaped like the single-entity filter, so a row is kept when either its product
            // or its sale item passes for this clientId; with clientId 0 both clauses are true.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem \n        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n        WHERE SaleItem.saleItemSaleUid = ? \n        \n        \n    \n) AS SaleItemWithProduct WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != ?) OR ( ? = 0 OR saleItemLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, saleUid)
            // There are seven placeholders: saleUid, then clientId for the zero check, the tracker
            // lookup and the LCB comparison in the product clause, then the same three again for
            // the sale item clause.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
                // SaleItem and Product columns sit in one flat row and are told apart only by
                // their name prefixes, so this lookup depends on those names staying distinct.
                _entity.deliveredCount = _resultSet.getInt("deliveredCount")
                _entity.saleItemUid = _resultSet.getLong("saleItemUid")
                _entity.saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")
                _entity.saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")
                _entity.saleItemProductUid = _resultSet.getLong("saleItemProductUid")
                _entity.saleItemQuantity = _resultSet.getInt("saleItemQuantity")
                _entity.saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")
                _entity.saleItemCurrency = _resultSet.getString("saleItemCurrency")
                _entity.saleItemSold = _resultSet.getBoolean("saleItemSold")
                _entity.saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")
                _entity.saleItemDiscount = _resultSet.getFloat("saleItemDiscount")
                _entity.saleItemActive = _resultSet.getBoolean("saleItemActive")
                _entity.saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")
                _entity.saleItemDueDate = _resultSet.getLong("saleItemDueDate")
                _entity.saleItemSignature = _resultSet.getString("saleItemSignature")
                _entity.saleItemMCSN = _resultSet.getLong("saleItemMCSN")
                _entity.saleItemLCSN = _resultSet.getLong("saleItemLCSN")
                _entity.saleItemLCB = _resultSet.getInt("saleItemLCB")

                // Each product column is read and then checked with wasNull straight away, because
                // wasNull reports only on the most recent getter. The count reaches 15 only when
                // all 15 product columns are null, which is what the LEFT JOIN yields when no
                // Product matches saleItemProductUid.
                var _saleItemProduct_nullFieldCount = 0
                val _saleItemProduct_productUid = _resultSet.getLong("productUid")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productName = _resultSet.getString("productName")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productNameDari = _resultSet.getString("productNameDari")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productDescDari = _resultSet.getString("productDescDari")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productNamePashto = _resultSet.getString("productNamePashto")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productDescPashto = _resultSet.getString("productDescPashto")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productDesc = _resultSet.getString("productDesc")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productDateAdded = _resultSet.getLong("productDateAdded")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productPersonAdded = _resultSet.getLong("productPersonAdded")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productPictureUid = _resultSet.getLong("productPictureUid")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productActive = _resultSet.getBoolean("productActive")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productBasePrice = _resultSet.getFloat("productBasePrice")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productMCSN = _resultSet.getLong("productMCSN")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productLCSN = _resultSet.getLong("productLCSN")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++
                val _saleItemProduct_productLCB = _resultSet.getInt("productLCB")
                if(_resultSet.wasNull()) _saleItemProduct_nullFieldCount++

                if(_saleItemProduct_nullFieldCount < 15) {
                    // With at least one non-null product column, a Product is created only if the
                    // entity has none yet, and then filled from the values read above. When all 15
                    // columns are null, saleItemProduct is not touched, so an item without a
                    // product keeps the default of SaleItemWithProduct.
                    if(_entity.saleItemProduct == null) _entity.saleItemProduct = Product()
                    _entity.saleItemProduct!!.productUid  = _saleItemProduct_productUid
                    _entity.saleItemProduct!!.productName  = _saleItemProduct_productName
                    _entity.saleItemProduct!!.productNameDari  = _saleItemProduct_productNameDari
                    _entity.saleItemProduct!!.productDescDari  = _saleItemProduct_productDescDari
                    _entity.saleItemProduct!!.productNamePashto  = _saleItemProduct_productNamePashto
                    _entity.saleItemProduct!!.productDescPashto  = _saleItemProduct_productDescPashto
                    _entity.saleItemProduct!!.productDesc  = _saleItemProduct_productDesc
                    _entity.saleItemProduct!!.productDateAdded  = _saleItemProduct_productDateAdded
                    _entity.saleItemProduct!!.productPersonAdded  = _saleItemProduct_productPersonAdded
                    _entity.saleItemProduct!!.productPictureUid  = _saleItemProduct_productPictureUid
                    _entity.saleItemProduct!!.productActive  = _saleItemProduct_productActive
                    _entity.saleItemProduct!!.productBasePrice  = _saleItemProduct_productBasePrice
                    _entity.saleItemProduct!!.productMCSN  = _saleItemProduct_productMCSN
                    _entity.saleItemProduct!!.productLCSN  = _saleItemProduct_productLCSN
                    _entity.saleItemProduct!!.productLCB  = _saleItemProduct_productLCB
                }

                // One SaleItemWithProduct is added per result row, so a sale item appears more
                // than once only if the join matches it to several Product rows.
                _result.add(_entity)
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
