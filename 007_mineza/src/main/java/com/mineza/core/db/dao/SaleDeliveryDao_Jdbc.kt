/*
 * Implements SaleDeliveryDao over plain JDBC against a DoorDatabase, mapping result rows to
 * SaleDelivery, Product or SaleItemWithProduct by column name. Most methods open a connection from
 * _db, run one fixed SQL statement, and close the result set, statement and connection in a
 * finally block. Inserts all go through one EntityInsertionAdapter built in init, whose SQL
 * depends on _db.jdbcDbType, while updates bind the same nine columns by hand. Writes report the
 * SaleDelivery table to _db.handleTableChanged only after the statement returns without error, and
 * deactivateSaleFromSaleDelivery reports only when a row changed. Each SQLException is printed and
 * rethrown as a RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * _db supplies every connection, the jdbcDbType that shapes the insert SQL, and the
 * handleTableChanged notifications sent after writes.
 */
public class SaleDeliveryDao_JdbcKt(
        public val _db: DoorDatabase
        ) : SaleDeliveryDao() {

    /**
     * This is the single insertion adapter shared by insert, insertAsync, insertList and
     * insertListAsync, and it is assigned once in init.
     */
    public val _insertAdapterSaleDelivery_: EntityInsertionAdapter<SaleDelivery>

    init {
        this._insertAdapterSaleDelivery_ = object :
                EntityInsertionAdapter<SaleDelivery>(_db.jdbcDbType) {
            // The column order here must match the parameter indexes in bindPreparedStmtToEntity
            // (1 = saleDeliveryUid through 9 = saleDeliveryLCB). When jdbcDbType is 2, the uid
            // placeholder is wrapped in COALESCE, so a NULL uid falls back to nextval of
            // SaleDelivery_saleDeliveryUid_seq, and RETURNING saleDeliveryUid is appended only if
            // returnsId is also true. For any other type the statement is a plain insert with nine
            // placeholders.
            public override fun makeSql(returnsId: Boolean): String = "INSERT INTO SaleDelivery " +
                        "(saleDeliveryUid,\n" +
                        "        saleDeliverySaleUid, saleDeliverySignature, saleDeliveryPersonUid, saleDeliveryDate,\n" +
                        "        saleDeliveryActive, saleDeliveryMCSN, saleDeliveryLCSN, saleDeliveryLCB)\n" +
                        "    VALUES (" +
                        "${if(_db.jdbcDbType == 2)"COALESCE(?,nextval('SaleDelivery_saleDeliveryUid_seq'))" else "?"}" +
                        ", ?, ?, ?, ?, ?, ?,\n" +
                        "        ?, ?)\n\n     " +
                        "${if(_db.jdbcDbType == 2 && returnsId) " RETURNING saleDeliveryUid " else ""}" +
                        " "

            public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                    entity: SaleDelivery) {
                // A uid of 0 is treated as unassigned and bound as SQL NULL, which leaves the key
                // to the database. For example, uid 0 under type 2 takes the next sequence value
                // through COALESCE, while uid 42 is inserted as 42.
                if(entity.saleDeliveryUid == 0L)
            {
                stmt.setObject(1, null)
            }
            else
            {
                stmt.setLong(1, entity.saleDeliveryUid)
            }
                stmt.setLong(2, entity.saleDeliverySaleUid)
                stmt.setString(3, entity.saleDeliverySignature)
                stmt.setLong(4, entity.saleDeliveryPersonUid)
                stmt.setLong(5, entity.saleDeliveryDate)
                stmt.setBoolean(6, entity.saleDeliveryActive)
                stmt.setLong(7, entity.saleDeliveryMCSN)
                stmt.setLong(8, entity.saleDeliveryLCSN)
                stmt.setInt(9, entity.saleDeliveryLCB)
            }

        }
    }

    /**
     * Performs a full-row update keyed by saleDeliveryUid that overwrites all eight other columns
     * from the entity, including saleDeliveryActive. It returns the number of rows affected, which
     * is 0 when no row has that uid.
     */
    public override suspend fun updateAsync(entity: SaleDelivery): Int {
        var _result = 0
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE SaleDelivery SET saleDeliverySaleUid = ?, " +
                        "saleDeliverySignature = ?, saleDeliveryPersonUid = ?, saleDeliveryDate = ?, " +
                        "saleDeliveryActive = ?, saleDeliveryMCSN = ?, saleDeliveryLCSN = ?, " +
                        "saleDeliveryLCB = ? WHERE saleDeliveryUid = ?")
            // Parameters 1 to 8 follow the SET list, and the uid goes last at index 9 for the
            // WHERE clause. Keep these indexes in step with the SQL if columns change.
            _stmt!!.setLong(1, entity.saleDeliverySaleUid)
            _stmt!!.setString(2, entity.saleDeliverySignature)
            _stmt!!.setLong(3, entity.saleDeliveryPersonUid)
            _stmt!!.setLong(4, entity.saleDeliveryDate)
            _stmt!!.setBoolean(5, entity.saleDeliveryActive)
            _stmt!!.setLong(6, entity.saleDeliveryMCSN)
            _stmt!!.setLong(7, entity.saleDeliveryLCSN)
            _stmt!!.setInt(8, entity.saleDeliveryLCB)
            _stmt!!.setLong(9, entity.saleDeliveryUid)
            _result += _stmt!!.executeUpdate()
        }
        catch(_e: SQLException)
        {
            // The finally block below still closes the statement and connection before the wrapped
            // exception leaves the method.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _stmt?.close()
            _con?.close()
        }
        // This line sits after the try block, so it runs only when the update did not throw. It
        // runs even when 0 rows matched, unlike deactivateSaleFromSaleDelivery, which notifies
        // only on a change.
        _db.handleTableChanged(listOf("SaleDelivery"))
        return _result
    }

    /**
     * Returns a paged source of the active deliveries for one sale. The factory receives the
     * SaleDelivery table name along with _db and builds each page through makeQuery and
     * makeObjectList.
     */
    public override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleDelivery> =
        object : DoorDataSourceJdbc.Factory<Int, SaleDelivery>(_db, listOf("SaleDelivery")) {
            protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
                // The three placeholders are filled in order: saleUid, then LIMIT, then OFFSET.
                // The CAST compares the active flag as an integer, so only rows whose flag
                // converts to 1 are returned.
                val _sql = """ 
                    SELECT SaleDelivery.* FROM SaleDelivery 
                    WHERE SaleDelivery.saleDeliverySaleUid = ? 
                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1
                    
                 LIMIT ? OFFSET ?"""
                // The first list holds the filter argument and the second holds the paging values.
                // Together they cover the placeholders in SQL order, for example saleUid 7 with
                // limit 20 and offset 40 gives (7, 20, 40).
                return Triple(_sql, listOf(saleUid), listOf(limit, offset))
            }

            // Converts every row of one page into a SaleDelivery. It returns an empty list for an
            // empty page, and saleDeliverySignature may be null if the column is NULL.
            protected override fun makeObjectList(resultSet: ResultSet): List<SaleDelivery> {
                val _liveResult = mutableListOf<SaleDelivery>()
                while(resultSet.next()) {
                    _liveResult += SaleDelivery().apply {
                        saleDeliveryUid = resultSet.getLong("saleDeliveryUid")
                        saleDeliverySaleUid = resultSet.getLong("saleDeliverySaleUid")
                        saleDeliverySignature = resultSet.getString("saleDeliverySignature")
                        saleDeliveryPersonUid = resultSet.getLong("saleDeliveryPersonUid")
                        saleDeliveryDate = resultSet.getLong("saleDeliveryDate")
                        saleDeliveryActive = resultSet.getBoolean("saleDeliveryActive")
                        saleDeliveryMCSN = resultSet.getLong("saleDeliveryMCSN")
                        saleDeliveryLCSN = resultSet.getLong("saleDeliveryLCSN")
                        saleDeliveryLCB = resultSet.getInt("saleDeliveryLCB")
                    }
                }
                return _liveResult
            }
        }

    /**
     * Uses the same active-only filter as findAllBySale but without LIMIT or OFFSET, so all
     * matching rows are loaded at once. If none match, the list is empty.
     */
    public override suspend fun findAllBySaleAsList(saleUid: Long): List<SaleDelivery> {
        var _result = ArrayList<SaleDelivery>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try
        {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement(""" 
                    SELECT SaleDelivery.* FROM SaleDelivery 
                    WHERE SaleDelivery.saleDeliverySaleUid = ? 
                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1
                    
                """)
            _stmtToClose.setLong(1, saleUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            while(_resultSetToClose.next())
            {
            val _entity  = SaleDelivery().apply { 
                saleDeliveryUid = _resultSetToClose.getLong("saleDeliveryUid")
                saleDeliverySaleUid = _resultSetToClose.getLong("saleDeliverySaleUid")
                saleDeliverySignature = _resultSetToClose.getString("saleDeliverySignature")
                saleDeliveryPersonUid = _resultSetToClose.getLong("saleDeliveryPersonUid")
                saleDeliveryDate = _resultSetToClose.getLong("saleDeliveryDate")
                saleDeliveryActive = _resultSetToClose.getBoolean("saleDeliveryActive")
                saleDeliveryMCSN = _resultSetToClose.getLong("saleDeliveryMCSN")
                saleDeliveryLCSN = _resultSetToClose.getLong("saleDeliveryLCSN")
                saleDeliveryLCB = _resultSetToClose.getInt("saleDeliveryLCB")
            }
            _result.add(_entity)
            }
            
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Lists the products linked to a delivery through its active InventoryItem rows. It yields one
     * Product per inventory item row, so a product held by three items appears three times.
     */
    public override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long): List<Product> {
        var _result = ArrayList<Product>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try
        {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("""
        SELECT Product.* FROM InventoryItem
        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid
         WHERE InventoryItem.inventoryItemSaleDeliveryUid = ?
         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
    """)
            // Because of the LEFT JOIN, an inventory item with no matching product still produces
            // a Product here. Its fields come from NULL columns, so the JDBC getters give 0, null,
            // false and 0f.
            _stmtToClose.setLong(1, saleDeliveryUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            while(_resultSetToClose.next())
            {
            val _entity  = Product().apply { 
                productUid = _resultSetToClose.getLong("productUid")
                productName = _resultSetToClose.getString("productName")
                productNameDari = _resultSetToClose.getString("productNameDari")
                productDescDari = _resultSetToClose.getString("productDescDari")
                productNamePashto = _resultSetToClose.getString("productNamePashto")
                productDescPashto = _resultSetToClose.getString("productDescPashto")
                productDesc = _resultSetToClose.getString("productDesc")
                productDateAdded = _resultSetToClose.getLong("productDateAdded")
                productPersonAdded = _resultSetToClose.getLong("productPersonAdded")
                productPictureUid = _resultSetToClose.getLong("productPictureUid")
                productActive = _resultSetToClose.getBoolean("productActive")
                productBasePrice = _resultSetToClose.getFloat("productBasePrice")
                productMCSN = _resultSetToClose.getLong("productMCSN")
                productLCSN = _resultSetToClose.getLong("productLCSN")
                productLCB = _resultSetToClose.getInt("productLCB")
            }
            _result.add(_entity)
            }
            
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns the first active delivery with this uid, or null when the uid is missing or the row
     * is inactive.
     */
    public override suspend fun findByUidAsync(uid: Long): SaleDelivery? {
        var _result: SaleDelivery? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try
        {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("""
        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = ? 
        AND CAST(saleDeliveryActive AS INTEGER) = 1
    """)
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
            // An if rather than a while means that at most one row is read, even if several were
            // returned.
            if(_resultSetToClose.next())
            {
            val _entity  = SaleDelivery().apply { 
                saleDeliveryUid = _resultSetToClose.getLong("saleDeliveryUid")
                saleDeliverySaleUid = _resultSetToClose.getLong("saleDeliverySaleUid")
                saleDeliverySignature = _resultSetToClose.getString("saleDeliverySignature")
                saleDeliveryPersonUid = _resultSetToClose.getLong("saleDeliveryPersonUid")
                saleDeliveryDate = _resultSetToClose.getLong("saleDeliveryDate")
                saleDeliveryActive = _resultSetToClose.getBoolean("saleDeliveryActive")
                saleDeliveryMCSN = _resultSetToClose.getLong("saleDeliveryMCSN")
                saleDeliveryLCSN = _resultSetToClose.getLong("saleDeliveryLCSN")
                saleDeliveryLCB = _resultSetToClose.getInt("saleDeliveryLCB")
            }
            _result = _entity
            }
            
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Despite the method name, the parameter filters on SaleItem.saleItemSaleUid, and no active
     * flag is checked, so inactive sale items are included. Each item carries its joined Product
     * when one exists.
     */
    public override suspend fun findAllSaleItemsByDelivery(saleUid: Long): List<SaleItemWithProduct> {
        var _result = ArrayList<SaleItemWithProduct>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try
        {
            _conToClose = _db.openConnection()
            // The query selects the literal 0 as deliveredCount, so that column is 0 on every row
            // this query returns.
            _stmtToClose = _conToClose.prepareStatement("""
        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem 
        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid
        WHERE SaleItem.saleItemSaleUid = ? 
        
        
    """)
            _stmtToClose.setLong(1, saleUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            while(_resultSetToClose.next())
            {
            val _entity  = SaleItemWithProduct().apply { 
                deliveredCount = _resultSetToClose.getInt("deliveredCount")
                saleItemUid = _resultSetToClose.getLong("saleItemUid")
                saleItemSaleUid = _resultSetToClose.getLong("saleItemSaleUid")
                saleItemProducerUid = _resultSetToClose.getLong("saleItemProducerUid")
                saleItemProductUid = _resultSetToClose.getLong("saleItemProductUid")
                saleItemQuantity = _resultSetToClose.getInt("saleItemQuantity")
                saleItemPricePerPiece = _resultSetToClose.getFloat("saleItemPricePerPiece")
                saleItemCurrency = _resultSetToClose.getString("saleItemCurrency")
                saleItemSold = _resultSetToClose.getBoolean("saleItemSold")
                saleItemPreorder = _resultSetToClose.getBoolean("saleItemPreorder")
                saleItemDiscount = _resultSetToClose.getFloat("saleItemDiscount")
                saleItemActive = _resultSetToClose.getBoolean("saleItemActive")
                saleItemCreationDate = _resultSetToClose.getLong("saleItemCreationDate")
                saleItemDueDate = _resultSetToClose.getLong("saleItemDueDate")
                saleItemSignature = _resultSetToClose.getString("saleItemSignature")
                saleItemMCSN = _resultSetToClose.getLong("saleItemMCSN")
                saleItemLCSN = _resultSetToClose.getLong("saleItemLCSN")
                saleItemLCB = _resultSetToClose.getInt("saleItemLCB")
                // Counts how many of the 15 product columns below come back NULL. wasNull must
                // follow each getter immediately because it only reports on the most recent column
                // read.
                var _saleItemProduct_nullFieldCount = 0
                var tmp_productUid = _resultSetToClose.getLong("productUid")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productName = _resultSetToClose.getString("productName")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productNameDari = _resultSetToClose.getString("productNameDari")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productDescDari = _resultSetToClose.getString("productDescDari")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productNamePashto = _resultSetToClose.getString("productNamePashto")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productDescPashto = _resultSetToClose.getString("productDescPashto")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productDesc = _resultSetToClose.getString("productDesc")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productDateAdded = _resultSetToClose.getLong("productDateAdded")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productPersonAdded = _resultSetToClose.getLong("productPersonAdded")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productPictureUid = _resultSetToClose.getLong("productPictureUid")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productActive = _resultSetToClose.getBoolean("productActive")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productBasePrice = _resultSetToClose.getFloat("productBasePrice")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productMCSN = _resultSetToClose.getLong("productMCSN")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productLCSN = _resultSetToClose.getLong("productLCSN")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                var tmp_productLCB = _resultSetToClose.getInt("productLCB")
                if (_resultSetToClose.wasNull())
                    ++_saleItemProduct_nullFieldCount
                // The value 15 is the number of product columns read above. All 15 being NULL
                // means the LEFT JOIN found no product, so saleItemProduct is left as it is. For
                // example, an item whose product is missing gives a count of 15 and no Product is
                // set, while a product with only a NULL description gives a count of 1 and is
                // filled in.
                if(_saleItemProduct_nullFieldCount < 15)
                {
                    // Fills an existing saleItemProduct object if there is one, otherwise creates
                    // a new Product before copying the values in.
                    if(saleItemProduct == null)
                    {
                        saleItemProduct = Product()
                    }

                    saleItemProduct!!.apply{
                        productUid = tmp_productUid
                        productName = tmp_productName
                        productNameDari = tmp_productNameDari
                        productDescDari = tmp_productDescDari
                        productNamePashto = tmp_productNamePashto
                        productDescPashto = tmp_productDescPashto
                        productDesc = tmp_productDesc
                        productDateAdded = tmp_productDateAdded
                        productPersonAdded = tmp_productPersonAdded
                        productPictureUid = tmp_productPictureUid
                        productActive = tmp_productActive
                        productBasePrice = tmp_productBasePrice
                        productMCSN = tmp_productMCSN
                        productLCSN = tmp_productLCSN
                        productLCB = tmp_productLCB
                    }
                }
            }
            // The sale item is added whether or not a product was attached to it.
            _result.add(_entity)
            }
            
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Detaches a delivery from its sale by setting saleDeliverySaleUid to 0, leaving the active
     * flag and the other columns unchanged. It returns the number of rows updated.
     */
    public override suspend fun deactivateSaleFromSaleDelivery(saleDeliveryUid: Long): Int {
        var _result = 0
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try
        {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("""
        UPDATE SaleDelivery SET saleDeliverySaleUid = 0 
        WHERE saleDeliveryUid = ?
    """)
            _stmtToClose.setLong(1, saleDeliveryUid)
            var _numUpdates = _stmtToClose.executeUpdate()
            // Notification is skipped when no row had this uid, so observers are not refreshed for
            // a no-op.
            if(_numUpdates > 0)
            {
                _db.handleTableChanged(listOf("SaleDelivery"))
            }
            
            _result = _numUpdates
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            // _resultSetToClose is never assigned in this method, so this close does nothing, and
            // the statement and connection are closed after it.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * The adapter runs the insert on a connection opened here and returns the id it produces. The
     * table change is reported only after the adapter returns without throwing.
     */
    public override fun insert(entity: SaleDelivery): Long {
        var _retVal = _insertAdapterSaleDelivery_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery"))
        return _retVal
    }

    /**
     * Reuses one prepared statement for every entity in the list. The change notification is sent
     * once after all rows are processed, and an empty list still commits and still notifies.
     */
    public override fun updateList(entityList: List<SaleDelivery>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE SaleDelivery SET saleDeliverySaleUid = ?, " +
                        "saleDeliverySignature = ?, saleDeliveryPersonUid = ?, saleDeliveryDate = ?, " +
                        "saleDeliveryActive = ?, saleDeliveryMCSN = ?, saleDeliveryLCSN = ?, " +
                        "saleDeliveryLCB = ? WHERE saleDeliveryUid = ?")
            // Auto-commit is turned off before the first executeUpdate, so all updates in the loop
            // take effect together at the commit below.
            _con.autoCommit = false
            for(_entity in entityList)
            {
                _stmt!!.setLong(1, _entity.saleDeliverySaleUid)
                _stmt!!.setString(2, _entity.saleDeliverySignature)
                _stmt!!.setLong(3, _entity.saleDeliveryPersonUid)
                _stmt!!.setLong(4, _entity.saleDeliveryDate)
                _stmt!!.setBoolean(5, _entity.saleDeliveryActive)
                _stmt!!.setLong(6, _entity.saleDeliveryMCSN)
                _stmt!!.setLong(7, _entity.saleDeliveryLCSN)
                _stmt!!.setInt(8, _entity.saleDeliveryLCB)
                _stmt!!.setLong(9, _entity.saleDeliveryUid)
                _stmt!!.executeUpdate()
                
            }
            // This single commit covers the whole list. If any update throws, this line is not
            // reached, and the finally block closes the connection.
            _con.commit()
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

    /**
     * Does the same full-row update as updateAsync, but it does not suspend and does not return
     * the affected row count.
     */
    public override fun update(entity: SaleDelivery) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE SaleDelivery SET saleDeliverySaleUid = ?, " +
                        "saleDeliverySignature = ?, saleDeliveryPersonUid = ?, saleDeliveryDate = ?, " +
                        "saleDeliveryActive = ?, saleDeliveryMCSN = ?, saleDeliveryLCSN = ?, " +
                        "saleDeliveryLCB = ? WHERE saleDeliveryUid = ?")
            _stmt!!.setLong(1, entity.saleDeliverySaleUid)
            _stmt!!.setString(2, entity.saleDeliverySignature)
            _stmt!!.setLong(3, entity.saleDeliveryPersonUid)
            _stmt!!.setLong(4, entity.saleDeliveryDate)
            _stmt!!.setBoolean(5, entity.saleDeliveryActive)
            _stmt!!.setLong(6, entity.saleDeliveryMCSN)
            _stmt!!.setLong(7, entity.saleDeliveryLCSN)
            _stmt!!.setInt(8, entity.saleDeliveryLCB)
            _stmt!!.setLong(9, entity.saleDeliveryUid)
            _stmt!!.executeUpdate()
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

    /**
     * This is the suspending counterpart of insert, using the same adapter and connection
     * handling, and it returns the same id.
     */
    public override suspend fun insertAsync(entity: SaleDelivery): Long {
        var _retVal = _insertAdapterSaleDelivery_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery"))
        return _retVal
    }

    /**
     * Hands the whole list to the adapter on one newly opened connection, then reports the table
     * change once for the whole list rather than once per row.
     */
    public override fun insertList(entityList: List<SaleDelivery>) {
        _insertAdapterSaleDelivery_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

    /**
     * This is the suspending counterpart of insertList, with the same single notification after
     * the adapter returns.
     */
    public override suspend fun insertListAsync(entityList: List<SaleDelivery>) {
        _insertAdapterSaleDelivery_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

    /**
     * This is the suspending counterpart of updateList, with auto-commit turned off, one commit
     * for the whole list, and a notification only after the try block finishes without an
     * exception.
     */
    public override suspend fun updateListAsync(entityList: List<SaleDelivery>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE SaleDelivery SET saleDeliverySaleUid = ?, " +
                        "saleDeliverySignature = ?, saleDeliveryPersonUid = ?, saleDeliveryDate = ?, " +
                        "saleDeliveryActive = ?, saleDeliveryMCSN = ?, saleDeliveryLCSN = ?, " +
                        "saleDeliveryLCB = ? WHERE saleDeliveryUid = ?")
            _con.autoCommit = false
            for(_entity in entityList)
            {
                _stmt!!.setLong(1, _entity.saleDeliverySaleUid)
                _stmt!!.setString(2, _entity.saleDeliverySignature)
                _stmt!!.setLong(3, _entity.saleDeliveryPersonUid)
                _stmt!!.setLong(4, _entity.saleDeliveryDate)
                _stmt!!.setBoolean(5, _entity.saleDeliveryActive)
                _stmt!!.setLong(6, _entity.saleDeliveryMCSN)
                _stmt!!.setLong(7, _entity.saleDeliveryLCSN)
                _stmt!!.setInt(8, _entity.saleDeliveryLCB)
                _stmt!!.setLong(9, _entity.saleDeliveryUid)
                _stmt!!.executeUpdate()
                
            }
            _con.commit()
        }
        catch(_e: SQLException)
        {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally
        {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

}
