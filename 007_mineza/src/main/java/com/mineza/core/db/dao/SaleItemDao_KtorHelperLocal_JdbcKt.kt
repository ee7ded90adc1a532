/*
 * Reads sale items from a JDBC-backed DoorDatabase, optionally joined with their product, and
 * turns each result row into a SaleItem or SaleItemWithProduct object. Every method follows the
 * same path: build a fixed SQL string, open a fresh connection from _db, bind the placeholders in
 * the order they appear in the text, run the query, copy columns by name into a new entity, then
 * close the result set, statement and connection. Each query wraps its inner select in a change
 * filter keyed by clientId. The filter passes every row when clientId is 0; otherwise it keeps
 * rows whose LCSN is above the highest csn recorded for that client in the matching _trk table and
 * whose LCB differs from clientId. No state is kept between calls apart from the _db reference, so
 * the methods can be called in any order.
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
 * Implements the abstract methods of SaleItemDao_KtorHelperLocal over plain JDBC. _db is the only
 * field. It supplies a new Connection on each call, and that connection is closed before the
 * method returns, so no connection, statement or result set outlives a single call.
 */
class SaleItemDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
): SaleItemDao_KtorHelperLocal() {

    /**
     * Returns all active sale items of sale saleUid, each with its product when one exists.
     * deliveredCount counts the item's active inventory transactions that carry a nonzero
     * inventoryTransactionSaleDeliveryUid. The query has no ORDER BY, so rows come back in
     * whatever order the database yields. An empty list is returned when nothing matches.
     */
    override suspend fun findAllBySaleListAsList(saleUid: Long, clientId: Int): List<SaleItemWithProduct> {
        // Filled row by row in the loop below; it stays empty when the query returns no rows.
        val _retVal = mutableListOf<SaleItemWithProduct>()
            // JDBC placeholders are 1-based. Each set call uses the current value and then
            // advances it, so the bindings below must follow the order of the ? marks in the SQL
            // text.
            var _stmt_param_index = 1
                var _sqlQueryVar = ""
		// The inner select takes the active SaleItem rows of the given sale and LEFT JOINs them to
		// Product, so an item without a product still appears with every Product column NULL. The
		// outer WHERE holds two change-tracking branches joined by OR. In each branch AND binds
		// tighter than OR, so it reads clientId = 0 OR (LCSN above the tracked max AND LCB !=
		// clientId). Example: with clientId 5, productLCSN 12, a highest rx-true csn of 10 for
		// that product and client, and productLCB 3, the row passes. With productLCB 5 the product
		// branch fails, and the row then depends on the SaleItem branch.
		_sqlQueryVar = "SELECT * FROM (\n " + 
                "\n" + 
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
                "                \n" + 
                ") AS SaleItemWithProduct WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM Product_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.productUid \n" + 
                "AND rx), 0) \n" + 
                "AND productLCB != ?) OR ( ? = 0 OR saleItemLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM SaleItem_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.saleItemUid \n" + 
                "AND rx), 0) \n" + 
                "AND saleItemLCB != ?))"
        // These are declared outside the try so the finally block can close whatever was opened.
        // Each stays null until its resource exists, so a failure in openConnection or
        // prepareStatement leaves the later ones null and the ?. calls skip them.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
		try {
            // Each call takes its own connection from _db instead of sharing one across methods.
            val _con = _db.openConnection()
            _conToClose = _con
            // Preparing the statement keeps saleUid and clientId out of the SQL text; they reach
            // the query only through the set calls below.
            val _stmt = _con.prepareStatement(_sqlQueryVar)
            _stmtToClose = _stmt


            // The first ? is the saleItemSaleUid filter inside the inner select.
            _stmt.setLong(_stmt_param_index++, saleUid)


            // The remaining six ? marks all take clientId: the '? = 0' switch, the _trk clientId
            // match and the LCB comparison, first for Product and then for SaleItem. Example:
            // clientId 0 makes both '? = 0' tests true, so every active item of the sale is
            // returned whatever its change numbers.
            _stmt.setInt(_stmt_param_index++, clientId)


            // This is the Product_trk clientId. The COALESCE around its MAX(csn) turns "no tracker
            // row" into 0, so any product with an LCSN above 0 passes this part.
            _stmt.setInt(_stmt_param_index++, clientId)


            // Compared against productLCB; a product whose LCB equals clientId fails the product
            // branch.
            _stmt.setInt(_stmt_param_index++, clientId)


            // Starts the SaleItem branch with its own '? = 0' switch, so clientId 0 also opens
            // this branch.
            _stmt.setInt(_stmt_param_index++, clientId)


            // This is the SaleItem_trk clientId used in the per-item MAX(csn) lookup.
            _stmt.setInt(_stmt_param_index++, clientId)


            // This is the saleItemLCB comparison, the seventh and last placeholder, so
            // _stmt_param_index ends at 8.
            _stmt.setInt(_stmt_param_index++, clientId)

            // The query runs with all seven placeholders bound. A missing or surplus binding would
            // surface as an SQLException, which the catch below handles.
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // One SaleItemWithProduct is built per row. next() returns false at the end, and
            // immediately when no rows matched.
            while(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
        // Each column goes through a typed temporary before reaching the entity. The temporary's
        // type must match the entity property's type, or the assignment does not compile.
        var _tmp_deliveredCount : Int

        // Reads the alias given to the correlated count subquery. COUNT(*) never yields NULL, so 0
        // here means no delivered transactions rather than a missing value.
        _tmp_deliveredCount = _resultSet.getInt("deliveredCount")

        _entity.deliveredCount = _tmp_deliveredCount
        var _tmp_saleItemUid : Long

        // Sale item columns come from SaleItem.* and are read by column label. If a column is
        // renamed in the schema but these strings are not, the getter throws an SQLException.
        _tmp_saleItemUid = _resultSet.getLong("saleItemUid")

        _entity.saleItemUid = _tmp_saleItemUid
        var _tmp_saleItemSaleUid : Long

        _tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")

        _entity.saleItemSaleUid = _tmp_saleItemSaleUid
        var _tmp_saleItemProducerUid : Long

        _tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")

        _entity.saleItemProducerUid = _tmp_saleItemProducerUid
        var _tmp_saleItemProductUid : Long

        _tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid")

        _entity.saleItemProductUid = _tmp_saleItemProductUid
        var _tmp_saleItemQuantity : Int

        // Under JDBC, getInt, getLong and getFloat return 0 for SQL NULL. A NULL quantity, price
        // or date therefore arrives here as 0, and nothing distinguishes it from a stored 0.
        _tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity")

        _entity.saleItemQuantity = _tmp_saleItemQuantity
        var _tmp_saleItemPricePerPiece : Float

        _tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")

        _entity.saleItemPricePerPiece = _tmp_saleItemPricePerPiece
        var _tmp_saleItemCurrency : String?

        _tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency")
        _entity.saleItemCurrency = _tmp_saleItemCurrency
        var _tmp_saleItemSold : Boolean

        // getBoolean returns false for SQL NULL, the same as for a stored false.
        _tmp_saleItemSold = _resultSet.getBoolean("saleItemSold")

        _entity.saleItemSold = _tmp_saleItemSold
        var _tmp_saleItemPreorder : Boolean

        _tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")

        _entity.saleItemPreorder = _tmp_saleItemPreorder
        var _tmp_saleItemDiscount : Float

        _tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount")

        _entity.saleItemDiscount = _tmp_saleItemDiscount
        var _tmp_saleItemActive : Boolean

        _tmp_saleItemActive = _resultSet.getBoolean("saleItemActive")

        _entity.saleItemActive = _tmp_saleItemActive
        var _tmp_saleItemCreationDate : Long

        // Creation and due dates are copied as raw Long values; no unit conversion happens here.
        _tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")

        _entity.saleItemCreationDate = _tmp_saleItemCreationDate
        var _tmp_saleItemDueDate : Long

        _tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate")

        _entity.saleItemDueDate = _tmp_saleItemDueDate
        var _tmp_saleItemSignature : String?

        _tmp_saleItemSignature = _resultSet.getString("saleItemSignature")
        _entity.saleItemSignature = _tmp_saleItemSignature
        var _tmp_saleItemMCSN : Long

        // The MCSN, LCSN and LCB fields are copied unchanged. The outer WHERE has already used
        // LCSN and LCB to decide that this row is included.
        _tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN")

        _entity.saleItemMCSN = _tmp_saleItemMCSN
        var _tmp_saleItemLCSN : Long

        _tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN")

        _entity.saleItemLCSN = _tmp_saleItemLCSN
        var _tmp_saleItemLCB : Int

        _tmp_saleItemLCB = _resultSet.getInt("saleItemLCB")

        _entity.saleItemLCB = _tmp_saleItemLCB
        // Counts how many of the 15 Product columns read below are SQL NULL. The getters return 0
        // or false for NULL, so a wasNull() call right after each read is the only way to tell a
        // missing product from one whose values really are 0.
        var _saleItemProduct_relNullChecker = 0
        var _tmp_productUid : Long
        
        _tmp_productUid = _resultSet.getLong("productUid")
        
        // wasNull() refers to the most recent getter call, so it must stay directly after the read
        // it checks. Putting another read in between would test the wrong column.
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productName : String?
            
        _tmp_productName = _resultSet.getString("productName")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNameDari : String?
            
        _tmp_productNameDari = _resultSet.getString("productNameDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescDari : String?
            
        _tmp_productDescDari = _resultSet.getString("productDescDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNamePashto : String?
            
        _tmp_productNamePashto = _resultSet.getString("productNamePashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescPashto : String?
            
        _tmp_productDescPashto = _resultSet.getString("productDescPashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDesc : String?
            
        _tmp_productDesc = _resultSet.getString("productDesc")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDateAdded : Long
        
        _tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPersonAdded : Long
        
        _tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPictureUid : Long
        
        _tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productActive : Boolean
        
        _tmp_productActive = _resultSet.getBoolean("productActive")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productBasePrice : Float
        
        _tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productMCSN : Long
        
        _tmp_productMCSN = _resultSet.getLong("productMCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCSN : Long
        
        _tmp_productLCSN = _resultSet.getLong("productLCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCB : Int
        
        _tmp_productLCB = _resultSet.getInt("productLCB")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker

        // A count of 15 means every Product column was NULL, which is what the LEFT JOIN yields
        // when no Product matches saleItemProductUid. In that case no Product is attached, and
        // saleItemProduct keeps whatever the new SaleItemWithProduct holds. Any count from 0 to 14
        // fills a Product. Example: a product whose only NULL is productDesc gives a count of 1,
        // so the object is built with productDesc null. If a Product column is added to the reads,
        // this threshold must grow with it.
        if(_saleItemProduct_relNullChecker < 15) {
        // A Product is created only when the entity does not already carry one. Each of its fields
        // is then overwritten from the temporaries.
        if(_entity.saleItemProduct == null)
            _entity.saleItemProduct = Product()
        _entity.saleItemProduct!!.productUid = _tmp_productUid
        _entity.saleItemProduct!!.productName = _tmp_productName
        _entity.saleItemProduct!!.productNameDari = _tmp_productNameDari
        _entity.saleItemProduct!!.productDescDari = _tmp_productDescDari
        _entity.saleItemProduct!!.productNamePashto = _tmp_productNamePashto
        _entity.saleItemProduct!!.productDescPashto = _tmp_productDescPashto
        _entity.saleItemProduct!!.productDesc = _tmp_productDesc
        _entity.saleItemProduct!!.productDateAdded = _tmp_productDateAdded
        _entity.saleItemProduct!!.productPersonAdded = _tmp_productPersonAdded
        _entity.saleItemProduct!!.productPictureUid = _tmp_productPictureUid
        _entity.saleItemProduct!!.productActive = _tmp_productActive
        _entity.saleItemProduct!!.productBasePrice = _tmp_productBasePrice
        _entity.saleItemProduct!!.productMCSN = _tmp_productMCSN
        _entity.saleItemProduct!!.productLCSN = _tmp_productLCSN
        _entity.saleItemProduct!!.productLCB = _tmp_productLCB
        }
            // The entity is added only after every column, including the optional product, has
            // been mapped.
            _retVal.add(_entity)
            }
        }catch (e: SQLException) {
            // The SQLException is printed and then rethrown wrapped in a RuntimeException. Callers
            // therefore see an unchecked exception and receive no partial list.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Resources are closed in reverse order of opening: result set, statement, then
            // connection. This runs both on success and after an exception.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        
        // This is reached only when no exception escaped, so the list holds every row the query
        // returned.
        return _retVal
        }


    /**
     * Looks up one active sale item by uid, together with its product. Here deliveredCount is a
     * stock figure, not a delivery count: the sum of inventoryItemQuantity over active
     * InventoryItem rows for the item's product. That sum is limited to rows whose
     * inventoryItemLeUid is leUid, unless the person leUid has admin set. Returns null when no row
     * passes.
     */
    override suspend fun findWithProductByUidAsync(uid: Long, leUid: Long, clientId: Int): SaleItemWithProduct? {
        // Stays null unless the query returns at least one row.
        var _retVal : SaleItemWithProduct? = null
            var _stmt_param_index = 1
                var _sqlQueryVar = ""
		// The Person row for leUid is LEFT JOINed as LE only to steer the inventory subquery. If
		// leUid matches no person, LE.admin and LE.personUid are NULL, both tests in the OR are
		// NULL, no InventoryItem rows qualify, and the CASE yields 0. The CASE also turns a zero,
		// negative or NULL sum into 0: quantities 4 and -6 sum to -2 and give 0, while 4 and 6
		// give 10. The outer change filter is the same two-branch test as in
		// findAllBySaleListAsList.
		_sqlQueryVar = "SELECT * FROM (\n" + 
                "\n" + 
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
                "        \n" + 
                ") AS SaleItemWithProduct WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM Product_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.productUid \n" + 
                "AND rx), 0) \n" + 
                "AND productLCB != ?) OR ( ? = 0 OR saleItemLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM SaleItem_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.saleItemUid \n" + 
                "AND rx), 0) \n" + 
                "AND saleItemLCB != ?))"
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
		try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The statement is prepared on this call's own connection and closed in finally along
            // with it.
            val _stmt = _con.prepareStatement(_sqlQueryVar)
            _stmtToClose = _stmt


            // The binding order here differs from the method signature. The LE join's ? comes
            // first in the SQL text, so leUid is bound before uid.
            _stmt.setLong(_stmt_param_index++, leUid)


            // The second ? is the SaleItem.saleItemUid match in the inner WHERE.
            _stmt.setLong(_stmt_param_index++, uid)


            // The next six placeholders take clientId, in the same Product-then-SaleItem order as
            // in findAllBySaleListAsList.
            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            // This is the eighth and last placeholder, the saleItemLCB comparison.
            _stmt.setInt(_stmt_param_index++, clientId)

            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Uses if rather than while, so only the first row is mapped and any further rows are
            // ignored.
            if(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
        var _tmp_deliveredCount : Int

        // Here the alias holds the clamped inventory sum: it is either 0 or a sum whose integer
        // part is above 0, so it is not negative. getInt reads it as an Int.
        _tmp_deliveredCount = _resultSet.getInt("deliveredCount")

        _entity.deliveredCount = _tmp_deliveredCount
        var _tmp_saleItemUid : Long

        _tmp_saleItemUid = _resultSet.getLong("saleItemUid")

        _entity.saleItemUid = _tmp_saleItemUid
        var _tmp_saleItemSaleUid : Long

        _tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")

        _entity.saleItemSaleUid = _tmp_saleItemSaleUid
        var _tmp_saleItemProducerUid : Long

        _tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")

        _entity.saleItemProducerUid = _tmp_saleItemProducerUid
        var _tmp_saleItemProductUid : Long

        _tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid")

        _entity.saleItemProductUid = _tmp_saleItemProductUid
        var _tmp_saleItemQuantity : Int

        _tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity")

        _entity.saleItemQuantity = _tmp_saleItemQuantity
        var _tmp_saleItemPricePerPiece : Float

        _tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")

        _entity.saleItemPricePerPiece = _tmp_saleItemPricePerPiece
        var _tmp_saleItemCurrency : String?

        _tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency")
        _entity.saleItemCurrency = _tmp_saleItemCurrency
        var _tmp_saleItemSold : Boolean

        _tmp_saleItemSold = _resultSet.getBoolean("saleItemSold")

        _entity.saleItemSold = _tmp_saleItemSold
        var _tmp_saleItemPreorder : Boolean

        _tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")

        _entity.saleItemPreorder = _tmp_saleItemPreorder
        var _tmp_saleItemDiscount : Float

        _tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount")

        _entity.saleItemDiscount = _tmp_saleItemDiscount
        var _tmp_saleItemActive : Boolean

        _tmp_saleItemActive = _resultSet.getBoolean("saleItemActive")

        _entity.saleItemActive = _tmp_saleItemActive
        var _tmp_saleItemCreationDate : Long

        _tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")

        _entity.saleItemCreationDate = _tmp_saleItemCreationDate
        var _tmp_saleItemDueDate : Long

        _tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate")

        _entity.saleItemDueDate = _tmp_saleItemDueDate
        var _tmp_saleItemSignature : String?

        _tmp_saleItemSignature = _resultSet.getString("saleItemSignature")
        _entity.saleItemSignature = _tmp_saleItemSignature
        var _tmp_saleItemMCSN : Long

        _tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN")

        _entity.saleItemMCSN = _tmp_saleItemMCSN
        var _tmp_saleItemLCSN : Long

        _tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN")

        _entity.saleItemLCSN = _tmp_saleItemLCSN
        var _tmp_saleItemLCB : Int

        _tmp_saleItemLCB = _resultSet.getInt("saleItemLCB")

        _entity.saleItemLCB = _tmp_saleItemLCB
        // This is the same 15-column null count as in findAllBySaleListAsList. The threshold check
        // further down depends on every Product read being followed by its wasNull() test.
        var _saleItemProduct_relNullChecker = 0
        var _tmp_productUid : Long
        
        _tmp_productUid = _resultSet.getLong("productUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productName : String?
            
        _tmp_productName = _resultSet.getString("productName")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNameDari : String?
            
        _tmp_productNameDari = _resultSet.getString("productNameDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescDari : String?
            
        _tmp_productDescDari = _resultSet.getString("productDescDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNamePashto : String?
            
        _tmp_productNamePashto = _resultSet.getString("productNamePashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescPashto : String?
            
        _tmp_productDescPashto = _resultSet.getString("productDescPashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDesc : String?
            
        _tmp_productDesc = _resultSet.getString("productDesc")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDateAdded : Long
        
        _tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPersonAdded : Long
        
        _tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPictureUid : Long
        
        _tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productActive : Boolean
        
        _tmp_productActive = _resultSet.getBoolean("productActive")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productBasePrice : Float
        
        _tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productMCSN : Long
        
        _tmp_productMCSN = _resultSet.getLong("productMCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCSN : Long
        
        _tmp_productLCSN = _resultSet.getLong("productLCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCB : Int
        
        _tmp_productLCB = _resultSet.getInt("productLCB")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker

        // When all 15 Product columns are NULL, no Product is attached, so a sale item whose
        // product row is missing still comes back, just without a product.
        if(_saleItemProduct_relNullChecker < 15) {
        if(_entity.saleItemProduct == null)
            _entity.saleItemProduct = Product()
        _entity.saleItemProduct!!.productUid = _tmp_productUid
        _entity.saleItemProduct!!.productName = _tmp_productName
        _entity.saleItemProduct!!.productNameDari = _tmp_productNameDari
        _entity.saleItemProduct!!.productDescDari = _tmp_productDescDari
        _entity.saleItemProduct!!.productNamePashto = _tmp_productNamePashto
        _entity.saleItemProduct!!.productDescPashto = _tmp_productDescPashto
        _entity.saleItemProduct!!.productDesc = _tmp_productDesc
        _entity.saleItemProduct!!.productDateAdded = _tmp_productDateAdded
        _entity.saleItemProduct!!.productPersonAdded = _tmp_productPersonAdded
        _entity.saleItemProduct!!.productPictureUid = _tmp_productPictureUid
        _entity.saleItemProduct!!.productActive = _tmp_productActive
        _entity.saleItemProduct!!.productBasePrice = _tmp_productBasePrice
        _entity.saleItemProduct!!.productMCSN = _tmp_productMCSN
        _entity.saleItemProduct!!.productLCSN = _tmp_productLCSN
        _entity.saleItemProduct!!.productLCB = _tmp_productLCB
        }
                // _retVal is assigned only after the entity is fully mapped. An exception partway
                // through the row leaves _retVal null, and the exception, not a half-filled
                // object, reaches the caller.
                _retVal = _entity
            }
        }catch (e: SQLException) {
            // Failures are wrapped the same way as in the list queries, and nothing is returned.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        
        // null means either that no active sale item has this uid or that the change filter
        // rejected it for this clientId.
        return _retVal
        }


    /**
     * This is the paged variant of findAllBySaleListAsList: the same SELECT and change filter,
     * plus LIMIT and OFFSET. It is not a suspend function, so its JDBC calls run on the caller's
     * thread. The query has no ORDER BY, so which rows land on which page is left to the database.
     */
    override fun findAllBySale(
        saleUid: Long,
            offset: Int,
            limit: Int,
            clientId:Int): List<SaleItemWithProduct> {
        // Holds at most limit entries, one per returned row.
        val _retVal = mutableListOf<SaleItemWithProduct>()
            var _stmt_param_index = 1
                var _sqlQueryVar = ""
		// This differs from the query in findAllBySaleListAsList only in the trailing LIMIT ?
		// OFFSET ?. Those apply after the change filter, so a page counts only rows that passed
		// it. Example: limit 20 with offset 40 returns rows 41 to 60 of the filtered result.
		_sqlQueryVar = "SELECT * FROM (\n " + 
                "\n" + 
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
                "                \n" + 
                ") AS SaleItemWithProduct WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM Product_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.productUid \n" + 
                "AND rx), 0) \n" + 
                "AND productLCB != ?) OR ( ? = 0 OR saleItemLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM SaleItem_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.saleItemUid \n" + 
                "AND rx), 0) \n" + 
                "AND saleItemLCB != ?)) LIMIT ? OFFSET ?"
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
		try {
            // This connection is closed in finally whether the query succeeds or not.
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sqlQueryVar)
            _stmtToClose = _stmt


            // saleUid fills the inner WHERE first, exactly as in the unpaged query.
            _stmt.setLong(_stmt_param_index++, saleUid)


            // Six clientId bindings follow, three for each change-tracking branch.
            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            // LIMIT comes before OFFSET in the SQL, so limit is bound eighth even though offset
            // comes first in the parameter list. Swapping these two calls would swap page size and
            // start.
            _stmt.setInt(_stmt_param_index++, limit)


            // This is the ninth and last placeholder. An offset past the end of the filtered rows
            // yields an empty list.
            _stmt.setInt(_stmt_param_index++, offset)

            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Each row is mapped as in findAllBySaleListAsList, including the product null count.
            while(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
        var _tmp_deliveredCount : Int

        // deliveredCount is again the count of active inventory transactions with a nonzero sale
        // delivery uid.
        _tmp_deliveredCount = _resultSet.getInt("deliveredCount")

        _entity.deliveredCount = _tmp_deliveredCount
        var _tmp_saleItemUid : Long

        _tmp_saleItemUid = _resultSet.getLong("saleItemUid")

        _entity.saleItemUid = _tmp_saleItemUid
        var _tmp_saleItemSaleUid : Long

        _tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")

        _entity.saleItemSaleUid = _tmp_saleItemSaleUid
        var _tmp_saleItemProducerUid : Long

        _tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")

        _entity.saleItemProducerUid = _tmp_saleItemProducerUid
        var _tmp_saleItemProductUid : Long

        _tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid")

        _entity.saleItemProductUid = _tmp_saleItemProductUid
        var _tmp_saleItemQuantity : Int

        _tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity")

        _entity.saleItemQuantity = _tmp_saleItemQuantity
        var _tmp_saleItemPricePerPiece : Float

        _tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")

        _entity.saleItemPricePerPiece = _tmp_saleItemPricePerPiece
        var _tmp_saleItemCurrency : String?

        _tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency")
        _entity.saleItemCurrency = _tmp_saleItemCurrency
        var _tmp_saleItemSold : Boolean

        _tmp_saleItemSold = _resultSet.getBoolean("saleItemSold")

        _entity.saleItemSold = _tmp_saleItemSold
        var _tmp_saleItemPreorder : Boolean

        _tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")

        _entity.saleItemPreorder = _tmp_saleItemPreorder
        var _tmp_saleItemDiscount : Float

        _tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount")

        _entity.saleItemDiscount = _tmp_saleItemDiscount
        var _tmp_saleItemActive : Boolean

        _tmp_saleItemActive = _resultSet.getBoolean("saleItemActive")

        _entity.saleItemActive = _tmp_saleItemActive
        var _tmp_saleItemCreationDate : Long

        _tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")

        _entity.saleItemCreationDate = _tmp_saleItemCreationDate
        var _tmp_saleItemDueDate : Long

        _tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate")

        _entity.saleItemDueDate = _tmp_saleItemDueDate
        var _tmp_saleItemSignature : String?

        _tmp_saleItemSignature = _resultSet.getString("saleItemSignature")
        _entity.saleItemSignature = _tmp_saleItemSignature
        var _tmp_saleItemMCSN : Long

        _tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN")

        _entity.saleItemMCSN = _tmp_saleItemMCSN
        var _tmp_saleItemLCSN : Long

        _tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN")

        _entity.saleItemLCSN = _tmp_saleItemLCSN
        var _tmp_saleItemLCB : Int

        _tmp_saleItemLCB = _resultSet.getInt("saleItemLCB")

        _entity.saleItemLCB = _tmp_saleItemLCB
        // Fifteen reads follow, each with its own wasNull() test; the < 15 check below relies on
        // that count.
        var _saleItemProduct_relNullChecker = 0
        var _tmp_productUid : Long
        
        _tmp_productUid = _resultSet.getLong("productUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productName : String?
            
        _tmp_productName = _resultSet.getString("productName")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNameDari : String?
            
        _tmp_productNameDari = _resultSet.getString("productNameDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescDari : String?
            
        _tmp_productDescDari = _resultSet.getString("productDescDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNamePashto : String?
            
        _tmp_productNamePashto = _resultSet.getString("productNamePashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescPashto : String?
            
        _tmp_productDescPashto = _resultSet.getString("productDescPashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDesc : String?
            
        _tmp_productDesc = _resultSet.getString("productDesc")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDateAdded : Long
        
        _tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPersonAdded : Long
        
        _tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPictureUid : Long
        
        _tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productActive : Boolean
        
        _tmp_productActive = _resultSet.getBoolean("productActive")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productBasePrice : Float
        
        _tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productMCSN : Long
        
        _tmp_productMCSN = _resultSet.getLong("productMCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCSN : Long
        
        _tmp_productLCSN = _resultSet.getLong("productLCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCB : Int
        
        _tmp_productLCB = _resultSet.getInt("productLCB")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker

        // Fewer than 15 NULLs means at least one Product column had a value, so a Product is built
        // from all fifteen reads.
        if(_saleItemProduct_relNullChecker < 15) {
        if(_entity.saleItemProduct == null)
            _entity.saleItemProduct = Product()
        _entity.saleItemProduct!!.productUid = _tmp_productUid
        _entity.saleItemProduct!!.productName = _tmp_productName
        _entity.saleItemProduct!!.productNameDari = _tmp_productNameDari
        _entity.saleItemProduct!!.productDescDari = _tmp_productDescDari
        _entity.saleItemProduct!!.productNamePashto = _tmp_productNamePashto
        _entity.saleItemProduct!!.productDescPashto = _tmp_productDescPashto
        _entity.saleItemProduct!!.productDesc = _tmp_productDesc
        _entity.saleItemProduct!!.productDateAdded = _tmp_productDateAdded
        _entity.saleItemProduct!!.productPersonAdded = _tmp_productPersonAdded
        _entity.saleItemProduct!!.productPictureUid = _tmp_productPictureUid
        _entity.saleItemProduct!!.productActive = _tmp_productActive
        _entity.saleItemProduct!!.productBasePrice = _tmp_productBasePrice
        _entity.saleItemProduct!!.productMCSN = _tmp_productMCSN
        _entity.saleItemProduct!!.productLCSN = _tmp_productLCSN
        _entity.saleItemProduct!!.productLCB = _tmp_productLCB
        }
            _retVal.add(_entity)
            }
        }catch (e: SQLException) {
            // The exception is printed and rethrown as a RuntimeException, so a failing page
            // yields no list at all.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closing happens here even when the result set was only partly read.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        
        return _retVal
        }


    /**
     * This is the blocking counterpart of findWithProductByUidAsync, with the same SQL, bindings
     * and mapping: leUid, then uid, then six clientId values. It returns the first passing row as
     * a SaleItemWithProduct, or null.
     */
    override fun findWithProductByUidLive(uid: Long, leUid: Long, clientId: Int): SaleItemWithProduct? {
        var _retVal : SaleItemWithProduct? = null
            var _stmt_param_index = 1
                var _sqlQueryVar = ""
		// The text is identical to the query in findWithProductByUidAsync. Keep both copies in
		// step when editing, since each method binds by position against its own copy.
		_sqlQueryVar = "SELECT * FROM (\n" + 
                "\n" + 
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
                "        \n" + 
                ") AS SaleItemWithProduct WHERE (( ? = 0 OR productLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM Product_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.productUid \n" + 
                "AND rx), 0) \n" + 
                "AND productLCB != ?) OR ( ? = 0 OR saleItemLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM SaleItem_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItemWithProduct.saleItemUid \n" + 
                "AND rx), 0) \n" + 
                "AND saleItemLCB != ?))"
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
		try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sqlQueryVar)
            _stmtToClose = _stmt


            // leUid is bound first, for the LE join's ?, ahead of the uid parameter.
            _stmt.setLong(_stmt_param_index++, leUid)


            // uid fills the saleItemUid test in the inner WHERE.
            _stmt.setLong(_stmt_param_index++, uid)


            // This is the first of six clientId bindings, for the Product branch's '? = 0' switch.
            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)

            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only the first row is mapped; any further rows are left unread and are closed in
            // finally.
            if(_resultSet.next()) {
                val _entity = SaleItemWithProduct()
        var _tmp_deliveredCount : Int

        // This is the inventory sum from the CASE subquery, clamped at 0.
        _tmp_deliveredCount = _resultSet.getInt("deliveredCount")

        _entity.deliveredCount = _tmp_deliveredCount
        var _tmp_saleItemUid : Long

        _tmp_saleItemUid = _resultSet.getLong("saleItemUid")

        _entity.saleItemUid = _tmp_saleItemUid
        var _tmp_saleItemSaleUid : Long

        _tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")

        _entity.saleItemSaleUid = _tmp_saleItemSaleUid
        var _tmp_saleItemProducerUid : Long

        _tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")

        _entity.saleItemProducerUid = _tmp_saleItemProducerUid
        var _tmp_saleItemProductUid : Long

        _tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid")

        _entity.saleItemProductUid = _tmp_saleItemProductUid
        var _tmp_saleItemQuantity : Int

        _tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity")

        _entity.saleItemQuantity = _tmp_saleItemQuantity
        var _tmp_saleItemPricePerPiece : Float

        _tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")

        _entity.saleItemPricePerPiece = _tmp_saleItemPricePerPiece
        var _tmp_saleItemCurrency : String?

        _tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency")
        _entity.saleItemCurrency = _tmp_saleItemCurrency
        var _tmp_saleItemSold : Boolean

        _tmp_saleItemSold = _resultSet.getBoolean("saleItemSold")

        _entity.saleItemSold = _tmp_saleItemSold
        var _tmp_saleItemPreorder : Boolean

        _tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")

        _entity.saleItemPreorder = _tmp_saleItemPreorder
        var _tmp_saleItemDiscount : Float

        _tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount")

        _entity.saleItemDiscount = _tmp_saleItemDiscount
        var _tmp_saleItemActive : Boolean

        _tmp_saleItemActive = _resultSet.getBoolean("saleItemActive")

        _entity.saleItemActive = _tmp_saleItemActive
        var _tmp_saleItemCreationDate : Long

        _tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")

        _entity.saleItemCreationDate = _tmp_saleItemCreationDate
        var _tmp_saleItemDueDate : Long

        _tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate")

        _entity.saleItemDueDate = _tmp_saleItemDueDate
        var _tmp_saleItemSignature : String?

        _tmp_saleItemSignature = _resultSet.getString("saleItemSignature")
        _entity.saleItemSignature = _tmp_saleItemSignature
        var _tmp_saleItemMCSN : Long

        _tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN")

        _entity.saleItemMCSN = _tmp_saleItemMCSN
        var _tmp_saleItemLCSN : Long

        _tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN")

        _entity.saleItemLCSN = _tmp_saleItemLCSN
        var _tmp_saleItemLCB : Int

        _tmp_saleItemLCB = _resultSet.getInt("saleItemLCB")

        _entity.saleItemLCB = _tmp_saleItemLCB
        // Counts NULL Product columns so that a missing product can be told apart from a product
        // whose values are 0.
        var _saleItemProduct_relNullChecker = 0
        var _tmp_productUid : Long
        
        _tmp_productUid = _resultSet.getLong("productUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productName : String?
            
        _tmp_productName = _resultSet.getString("productName")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNameDari : String?
            
        _tmp_productNameDari = _resultSet.getString("productNameDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescDari : String?
            
        _tmp_productDescDari = _resultSet.getString("productDescDari")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productNamePashto : String?
            
        _tmp_productNamePashto = _resultSet.getString("productNamePashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDescPashto : String?
            
        _tmp_productDescPashto = _resultSet.getString("productDescPashto")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDesc : String?
            
        _tmp_productDesc = _resultSet.getString("productDesc")
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productDateAdded : Long
        
        _tmp_productDateAdded = _resultSet.getLong("productDateAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPersonAdded : Long
        
        _tmp_productPersonAdded = _resultSet.getLong("productPersonAdded")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productPictureUid : Long
        
        _tmp_productPictureUid = _resultSet.getLong("productPictureUid")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productActive : Boolean
        
        _tmp_productActive = _resultSet.getBoolean("productActive")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productBasePrice : Float
        
        _tmp_productBasePrice = _resultSet.getFloat("productBasePrice")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productMCSN : Long
        
        _tmp_productMCSN = _resultSet.getLong("productMCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCSN : Long
        
        _tmp_productLCSN = _resultSet.getLong("productLCSN")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker
        var _tmp_productLCB : Int
        
        _tmp_productLCB = _resultSet.getInt("productLCB")
        
        if(_resultSet.wasNull())
            ++_saleItemProduct_relNullChecker

        // Same rule as in the async variant: 15 NULLs leaves the product off the result.
        if(_saleItemProduct_relNullChecker < 15) {
        if(_entity.saleItemProduct == null)
            _entity.saleItemProduct = Product()
        _entity.saleItemProduct!!.productUid = _tmp_productUid
        _entity.saleItemProduct!!.productName = _tmp_productName
        _entity.saleItemProduct!!.productNameDari = _tmp_productNameDari
        _entity.saleItemProduct!!.productDescDari = _tmp_productDescDari
        _entity.saleItemProduct!!.productNamePashto = _tmp_productNamePashto
        _entity.saleItemProduct!!.productDescPashto = _tmp_productDescPashto
        _entity.saleItemProduct!!.productDesc = _tmp_productDesc
        _entity.saleItemProduct!!.productDateAdded = _tmp_productDateAdded
        _entity.saleItemProduct!!.productPersonAdded = _tmp_productPersonAdded
        _entity.saleItemProduct!!.productPictureUid = _tmp_productPictureUid
        _entity.saleItemProduct!!.productActive = _tmp_productActive
        _entity.saleItemProduct!!.productBasePrice = _tmp_productBasePrice
        _entity.saleItemProduct!!.productMCSN = _tmp_productMCSN
        _entity.saleItemProduct!!.productLCSN = _tmp_productLCSN
        _entity.saleItemProduct!!.productLCB = _tmp_productLCB
        }
                // Only a fully mapped entity reaches _retVal.
                _retVal = _entity
            }
        }catch (e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        
        // null covers both "no such active item" and "filtered out for this clientId".
        return _retVal
        }


    /**
     * Returns every active SaleItem, with no product join and no deliveredCount, passed through
     * the SaleItem change filter alone. That means all of them when clientId is 0. Otherwise it
     * keeps items whose saleItemLCSN is above the highest rx-true csn in SaleItem_trk for this
     * client and item, and whose saleItemLCB differs from clientId. It is not a suspend function;
     * it reads once and returns a plain list.
     */
    override fun findAllActiveLive(clientId: Int): List<SaleItem> {
        val _retVal = mutableListOf<SaleItem>()
            var _stmt_param_index = 1
                var _sqlQueryVar = ""
		// The inner select is aliased SaleItem, so SaleItem.saleItemUid in the correlated subquery
		// refers to the filtered row. There is only one branch here: clientId = 0 OR (LCSN above
		// the tracked max AND LCB != clientId). Example: with clientId 7, saleItemLCSN 3 and no
		// SaleItem_trk row, COALESCE gives 0 and 3 > 0 holds, so the row passes unless saleItemLCB
		// is 7.
		_sqlQueryVar = "SELECT * FROM (SELECT * FROM SaleItem WHERE CAST(saleItemActive AS INTEGER) = 1 ) AS SaleItem WHERE (( ? = 0 OR saleItemLCSN > COALESCE((SELECT \n" + 
                "MAX(csn) FROM SaleItem_trk  \n" + 
                "WHERE  clientId = ? \n" + 
                "AND epk = \n" + 
                "SaleItem.saleItemUid \n" + 
                "AND rx), 0) \n" + 
                "AND saleItemLCB != ?))"
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
		try {
            // Like every method here, this opens a connection that is closed in finally whether
            // the query succeeds or not.
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sqlQueryVar)
            _stmtToClose = _stmt


            // All three placeholders take clientId: the switch, the SaleItem_trk match and the LCB
            // comparison, in that text order.
            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)


            _stmt.setInt(_stmt_param_index++, clientId)

            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only SaleItem columns are mapped. The query selects no Product columns, so no null
            // counting is done.
            while(_resultSet.next()) {
                val _entity = SaleItem()
        var _tmp_saleItemUid : Long

        _tmp_saleItemUid = _resultSet.getLong("saleItemUid")

        _entity.saleItemUid = _tmp_saleItemUid
        var _tmp_saleItemSaleUid : Long

        _tmp_saleItemSaleUid = _resultSet.getLong("saleItemSaleUid")

        _entity.saleItemSaleUid = _tmp_saleItemSaleUid
        var _tmp_saleItemProducerUid : Long

        _tmp_saleItemProducerUid = _resultSet.getLong("saleItemProducerUid")

        _entity.saleItemProducerUid = _tmp_saleItemProducerUid
        var _tmp_saleItemProductUid : Long

        _tmp_saleItemProductUid = _resultSet.getLong("saleItemProductUid")

        _entity.saleItemProductUid = _tmp_saleItemProductUid
        var _tmp_saleItemQuantity : Int

        // Quantity is read with getInt, so a NULL quantity becomes 0 here, as in the other
        // mappings.
        _tmp_saleItemQuantity = _resultSet.getInt("saleItemQuantity")

        _entity.saleItemQuantity = _tmp_saleItemQuantity
        var _tmp_saleItemPricePerPiece : Float

        _tmp_saleItemPricePerPiece = _resultSet.getFloat("saleItemPricePerPiece")

        _entity.saleItemPricePerPiece = _tmp_saleItemPricePerPiece
        var _tmp_saleItemCurrency : String?

        _tmp_saleItemCurrency = _resultSet.getString("saleItemCurrency")
        _entity.saleItemCurrency = _tmp_saleItemCurrency
        var _tmp_saleItemSold : Boolean

        _tmp_saleItemSold = _resultSet.getBoolean("saleItemSold")

        _entity.saleItemSold = _tmp_saleItemSold
        var _tmp_saleItemPreorder : Boolean

        _tmp_saleItemPreorder = _resultSet.getBoolean("saleItemPreorder")

        _entity.saleItemPreorder = _tmp_saleItemPreorder
        var _tmp_saleItemDiscount : Float

        _tmp_saleItemDiscount = _resultSet.getFloat("saleItemDiscount")

        _entity.saleItemDiscount = _tmp_saleItemDiscount
        var _tmp_saleItemActive : Boolean

        _tmp_saleItemActive = _resultSet.getBoolean("saleItemActive")

        _entity.saleItemActive = _tmp_saleItemActive
        var _tmp_saleItemCreationDate : Long

        // Dates are copied as raw Long values with no conversion.
        _tmp_saleItemCreationDate = _resultSet.getLong("saleItemCreationDate")

        _entity.saleItemCreationDate = _tmp_saleItemCreationDate
        var _tmp_saleItemDueDate : Long

        _tmp_saleItemDueDate = _resultSet.getLong("saleItemDueDate")

        _entity.saleItemDueDate = _tmp_saleItemDueDate
        var _tmp_saleItemSignature : String?

        _tmp_saleItemSignature = _resultSet.getString("saleItemSignature")
        _entity.saleItemSignature = _tmp_saleItemSignature
        var _tmp_saleItemMCSN : Long

        _tmp_saleItemMCSN = _resultSet.getLong("saleItemMCSN")

        _entity.saleItemMCSN = _tmp_saleItemMCSN
        var _tmp_saleItemLCSN : Long

        _tmp_saleItemLCSN = _resultSet.getLong("saleItemLCSN")

        _entity.saleItemLCSN = _tmp_saleItemLCSN
        var _tmp_saleItemLCB : Int

        _tmp_saleItemLCB = _resultSet.getInt("saleItemLCB")

        _entity.saleItemLCB = _tmp_saleItemLCB
            // The entity is added once all seventeen SaleItem columns have been copied.
            _retVal.add(_entity)
            }
        }catch (e: SQLException) {
            // Failure handling matches the other methods: the stack trace is printed, then a
            // RuntimeException is thrown with the SQLException as its cause.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closed in reverse order of opening; each ?. skips a resource that was never created.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        
        // An empty list means no active sale item passed the filter, not an error; errors leave
        // through the exception above.
        return _retVal
        }
}
