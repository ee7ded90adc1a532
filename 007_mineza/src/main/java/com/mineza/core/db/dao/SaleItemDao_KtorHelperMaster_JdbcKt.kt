/*
 * Runs SaleItem read queries over JDBC using connections from _db and maps each result row, by
 * column name, into SaleItem or SaleItemWithProduct objects. Every method follows the same
 * sequence: open a connection, prepare the SQL, bind the ? placeholders in the order they appear
 * in the text, read rows, then close the result set, statement and connection in a finally block.
 * Each query wraps an inner query in an outer SELECT whose WHERE keeps a row when clientId is 0,
 * or when a change-number column exceeds the highest csn in a _trk table for that client and the
 * LCB column differs from clientId. No state is kept between calls apart from _db, and each call
 * opens and closes its own connection.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The overrides here share no mutable state; _db is the only field, and every call opens a fresh
 * connection from it instead of holding one across calls.
 */
class SaleItemDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase,
) : SaleItemDao_KtorHelperMaster() {

    /**
     * Returns one page of active sale items belonging to saleUid, each joined with its product
     * when one matches, plus deliveredCount. The clientId filter runs before LIMIT and OFFSET are
     * applied, so a page counts only rows that survived the filter. When nothing matches, the
     * result is an empty list, and a SQLException surfaces as RuntimeException.
     */
    public override fun findAllBySale(
        saleUid: Long,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<SaleItemWithProduct> {
        // Collects the mapped rows and is returned directly, so callers get an empty list, not
        // null, when no row matches.
        val _result = mutableListOf<SaleItemWithProduct>()
        // Declared nullable outside the try so the finally block can close whichever of the
        // connection, statement and result set were actually created before a failure.
        var _stmtCon: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            // The inner query selects active SaleItem rows for the sale and LEFT JOINs Product, so
            // items without a matching product still appear with NULL product columns. It also
            // computes deliveredCount: the number of active inventorytransaction rows for the item
            // whose inventoryTransactionSaleDeliveryUid is non-zero. In the outer WHERE, AND binds
            // tighter than OR, so each branch reads '? = 0 OR (MCSN > max csn AND LCB != ?)'.
            // Example with clientId 5: saleItemMCSN is 12, the max SaleItem_trk csn for client 5
            // is 10 and saleItemLCB is 3, so the row passes; with saleItemLCB 5 that branch fails.
            val _sql =
                    "SELECT * FROM (\n \n                    SELECT SaleItem.*, \n                        Product.* , \n                        (SELECT count(*) FROM inventorytransaction WHERE \n                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n                            CAST(inventorytransactionactive AS INTEGER) = 1 \n                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n                    FROM SaleItem \n                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n                       \n                    WHERE \n                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = ? \n                \n) AS SaleItemWithProduct WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != ?) OR ( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?)) LIMIT ? OFFSET ?"
            // Opened inside the try so that an exception from openConnection still reaches catch
            // and finally; _stmtCon then stays null and is skipped on close.
            _stmtCon = _db.openConnection()
            _stmt = _stmtCon.prepareStatement(_sql)
            // Placeholder 1 is the saleItemSaleUid condition in the inner query. JDBC binds by
            // position, so it must stay first.
            _stmt.setLong(1, saleUid)
            // Placeholders 2 to 7 all take clientId. For the product branch and then the sale item
            // branch they are, in order, the '? = 0' switch, the clientId inside the _trk subquery
            // and the LCB comparison. With clientId 0 the '? = 0' terms are true, so every active
            // item of the sale passes.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            // LIMIT and then OFFSET follow the filter placeholders, matching their order at the
            // end of the SQL. Example: limit 20 with offset 40 skips the first 40 filtered rows
            // and returns up to the next 20. The query has no ORDER BY, so which rows land on a
            // page follows the order the database produces.
            _stmt.setInt(8, limit)
            _stmt.setInt(9, offset)
            // Executes once, and every row is read within this call before any resource is closed.
            _resultSet = _stmt.executeQuery()
            // Each row produces its own new entity, and no rows are merged.
            while(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
                // deliveredCount is the alias of the correlated count subquery, so an item with no
                // qualifying transactions reads 0.
                _entity.deliveredCount = _resultSet.getInt("deliveredCount")
                // Columns are read by label, so their position in SaleItem.* does not matter. Each
                // label must exist in the select list, though, or the getter throws SQLException.
                _entity.saleItemUid = _resultSet.getLong("saleItemUid")
                _entity.saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")
                _entity.saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")
                _entity.saleItemProductUid = _resultSet.getLong("saleItemProductUid")
                _entity.saleItemQuantity = _resultSet.getInt("saleItemQuantity")
                _entity.saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")
                _entity.saleItemCurrency = _resultSet.getString("saleItemCurrency")
                // On SQL NULL, getBoolean returns false and getLong, getInt and getFloat return 0,
                // so NULL sale item columns become those defaults without any wasNull check.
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
                // The joined Product is only attached when at least one of its columns is non-null
                var _saleItemProduct_nullFieldCount = 0
                // wasNull reports on the column read just before it, so each check must directly
                // follow its getter; putting another read between them would count the wrong
                // column. getLong alone cannot tell a NULL productUid from a stored 0.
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
                // Fifteen product columns are checked above, so the count reaches 15 only when
                // every one is NULL, which is what the LEFT JOIN produces when no Product row
                // matched; in that case no Product is set. Example: a product with only
                // productPictureUid NULL gives a count of 1, is still attached, and has
                // productPictureUid read as 0.
                if(_saleItemProduct_nullFieldCount < 15) {
                    // Reuses a product object already on the entity and creates a new Product only
                    // when the field is null.
                    if(_entity.saleItemProduct == null) {
                        _entity.saleItemProduct = Product()
                    }
                    // The !! rests on the check just above, which guarantees a value. Columns
                    // counted as NULL arrive here as 0, false or null, depending on their getter.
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
                // Added only after every column of the row has been read, so the list never holds
                // a half-mapped entity.
                _result += _entity
            }
        }catch(_ex: SQLException) {
            // Prints the stack trace, then rethrows the exception wrapped in RuntimeException so
            // callers need no checked-exception handling. Exceptions of other types are not caught
            // here and propagate unchanged, and finally still runs.
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            // Closes in reverse order of creation; the ?. calls skip any resource that was never
            // assigned because an earlier step failed.
            _resultSet?.close()
            _stmt?.close()
            _stmtCon?.close()
        }
        // Reached only when no exception was thrown.
        return _result
    }

    /**
     * Uses the same query, filter, bindings and row mapping as findAllBySale but without LIMIT and
     * OFFSET, so every active item of the sale that passes the clientId filter is returned. The
     * body has no suspension point, so the JDBC calls run on the thread that invokes it.
     */
    public override suspend fun findAllBySaleListAsList(
        saleUid: Long,
        clientId: Int,
    ): List<SaleItemWithProduct> {
        val _result = mutableListOf<SaleItemWithProduct>()
        var _stmtCon: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            // Identical to the findAllBySale SQL except that the trailing LIMIT ? OFFSET ? is
            // absent, which is why only seven placeholders are bound.
            val _sql =
                    "SELECT * FROM (\n \n                    SELECT SaleItem.*, \n                        Product.* , \n                        (SELECT count(*) FROM inventorytransaction WHERE \n                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n                            CAST(inventorytransactionactive AS INTEGER) = 1 \n                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n                    FROM SaleItem \n                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n                       \n                    WHERE \n                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = ? \n                \n) AS SaleItemWithProduct WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != ?) OR ( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))"
            _stmtCon = _db.openConnection()
            _stmt = _stmtCon.prepareStatement(_sql)
            // Placeholder order is 1 for saleUid and 2 to 7 for clientId. Inserting a placeholder
            // earlier in the SQL text would shift every index after it.
            _stmt.setLong(1, saleUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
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
                // The joined Product is only attached when at least one of its columns is non-null
                var _saleItemProduct_nullFieldCount = 0
                // Same wasNull counting as in findAllBySale; each check must directly follow its
                // getter.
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
                // Attaches a Product unless all 15 product columns were NULL, which is the
                // no-match case of the LEFT JOIN.
                if(_saleItemProduct_nullFieldCount < 15) {
                    if(_entity.saleItemProduct == null) {
                        _entity.saleItemProduct = Product()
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
                _result += _entity
            }
        }catch(_ex: SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _stmtCon?.close()
        }
        return _result
    }

    /**
     * Looks up one active sale item by uid, with its product and a deliveredCount that here sums
     * the product's inventory quantities instead of counting transactions. leUid selects the
     * person row whose admin flag or personUid limits which InventoryItem rows are summed. Returns
     * null when no row survives the active check and the clientId filter.
     */
    public override suspend fun findWithProductByUidAsync(
        uid: Long,
        leUid: Long,
        clientId: Int,
    ): SaleItemWithProduct? {
        // Stays null unless a row is read, which is how a missing or filtered-out item is
        // reported.
        var _result: SaleItemWithProduct? = null
        var _stmtCon: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            // deliveredCount sums inventoryItemQuantity over active InventoryItem rows for the
            // product. It takes all such rows when the LE person has admin = 1, and otherwise only
            // rows whose inventoryItemLeUid equals that person. The CASE turns a non-positive or
            // NULL sum into 0; for example, quantities 4 and -6 sum to -2 and yield 0. When leUid
            // matches no person, the LE columns are NULL, neither condition holds, and the result
            // is 0. The outer clientId filter is the same as in the list queries.
            val _sql =
                    "SELECT * FROM (\n\n            SELECT SaleItem.* , Product.*, \n            ( \n            SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n            ) as deliveredCount \n            FROM SaleItem \n            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n            WHERE SaleItem.saleItemUid = ? AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n        \n) AS SaleItemWithProduct WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != ?) OR ( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))"
            _stmtCon = _db.openConnection()
            _stmt = _stmtCon.prepareStatement(_sql)
            // leUid is placeholder 1 because the LEFT JOIN PERSON condition comes before the
            // saleItemUid condition in the SQL text. Swapping these two binds would join the wrong
            // person and look up the wrong item.
            _stmt.setLong(1, leUid)
            _stmt.setLong(2, uid)
            // Placeholders 3 to 8 are the six clientId slots of the outer filter, in the same
            // order as in findAllBySale.
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _resultSet = _stmt.executeQuery()
            // Reads only the first row; any further rows are ignored. With no row, the method
            // returns null.
            if(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
                // Holds the CASE-limited inventory sum, which the SQL never lets go below 0.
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
                // The joined Product is only attached when at least one of its columns is non-null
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
                // Same 15-column all-NULL test, so an item whose product row is missing comes back
                // without a Product.
                if(_saleItemProduct_nullFieldCount < 15) {
                    if(_entity.saleItemProduct == null) {
                        _entity.saleItemProduct = Product()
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
                // Assigned only after the whole row is mapped, so _result is either null or a
                // complete entity.
                _result = _entity
            }
        }catch(_ex: SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _stmtCon?.close()
        }
        return _result
    }

    /**
     * Returns every active SaleItem that passes the single-branch clientId filter on SaleItem_trk,
     * with no product join, no sale restriction and no paging. Example: clientId 0 returns all
     * active sale items.
     */
    public override fun findAllActiveLive(clientId: Int): List<SaleItem> {
        val _result = mutableListOf<SaleItem>()
        var _stmtCon: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            // The inner SELECT keeps active rows and is aliased SaleItem so the correlated _trk
            // subquery can refer to SaleItem.saleItemUid. With only one branch, the filter reads
            // '? = 0 OR (saleItemMCSN > max csn AND saleItemLCB != ?)'.
            val _sql =
                    "SELECT * FROM (SELECT * FROM SaleItem WHERE CAST(saleItemActive AS INTEGER) = 1 ) AS SaleItem WHERE (( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItem.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))"
            _stmtCon = _db.openConnection()
            _stmt = _stmtCon.prepareStatement(_sql)
            // All three placeholders take clientId: the '? = 0' switch, the clientId in the
            // SaleItem_trk subquery and the saleItemLCB comparison.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Maps the same 17 sale item columns as the other methods, into a plain SaleItem
                // with no deliveredCount and no product.
                val _entity = SaleItem()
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
                _result += _entity
            }
        }catch(_ex: SQLException) {
            // Same handling as the other methods: the failure is printed and rethrown unchecked.
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _stmtCon?.close()
        }
        return _result
    }

    /**
     * Runs the same SQL, bindings and single-row mapping as findWithProductByUidAsync, but as a
     * plain function that returns the value directly. A null result means no active item with that
     * uid passed the filter.
     */
    public override fun findWithProductByUidLive(
        uid: Long,
        leUid: Long,
        clientId: Int,
    ): SaleItemWithProduct? {
        var _result: SaleItemWithProduct? = null
        var _stmtCon: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            val _sql =
                    "SELECT * FROM (\n\n            SELECT SaleItem.* , Product.*, \n            ( \n            SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n            ) as deliveredCount \n            FROM SaleItem \n            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n            LEFT JOIN PERSON AS LE ON LE.personUid = ?\n            WHERE SaleItem.saleItemUid = ? AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n        \n) AS SaleItemWithProduct WHERE (( ? = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != ?) OR ( ? = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = ? \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != ?))"
            _stmtCon = _db.openConnection()
            _stmt = _stmtCon.prepareStatement(_sql)
            // Placeholder 1 is leUid and placeholder 2 is uid, matching the order they appear in
            // the SQL text.
            _stmt.setLong(1, leUid)
            _stmt.setLong(2, uid)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _resultSet = _stmt.executeQuery()
            // Reads at most one row, as findWithProductByUidAsync does.
            if(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
                // Holds the CASE-limited inventory sum for the product, not a transaction count.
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
                // The joined Product is only attached when at least one of its columns is non-null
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
                // Attaches a Product only when at least one of the 15 product columns is non-NULL.
                if(_saleItemProduct_nullFieldCount < 15) {
                    if(_entity.saleItemProduct == null) {
                        _entity.saleItemProduct = Product()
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
                _result = _entity
            }
        }catch(_ex: SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _stmtCon?.close()
        }
        // Either null or a fully mapped entity.
        return _result
    }

}
