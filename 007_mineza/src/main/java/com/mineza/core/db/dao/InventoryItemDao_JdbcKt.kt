/*
 * Reads and writes InventoryItem rows over JDBC for a DoorDatabase, covering stock totals per
 * group member, paged stock lists, assignment of items to a sale delivery, and plain insert and
 * update. Each suspend or blocking method opens its own connection from _db, prepares one SQL
 * statement, binds arguments in placeholder order and closes the result set, statement and
 * connection in a finally block. SQLExceptions are printed and rethrown wrapped in
 * RuntimeException. Every method that writes calls _db.handleTableChanged with "InventoryItem" so
 * that observers of that table can refresh. The one paged query also lists the tables it reads, so
 * that the paging factory can watch them.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryTransactionDetail
import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("RemoveExplicitTypeArguments", "DeprecatedCallableAddReplaceWith")
class InventoryItemDao_JdbcKt(
    val _db: DoorDatabase
) : InventoryItemDao() {
  /**
   * Insertion helper built once in init and shared by insert, insertAsync and insertList; its SQL
   * text and bind order must keep the same 13 columns in the same order.
   */
  val _insertAdapterInventoryItem_: EntityInsertionAdapter<InventoryItem>

  init {
    // The adapter is given _db.jdbcDbType so that the SQL it builds and how it reads back the new
    // id can depend on that type.
    this._insertAdapterInventoryItem_ = object :
        EntityInsertionAdapter<InventoryItem>(_db.jdbcDbType) {
      // Builds the INSERT text. For jdbcDbType 2 with returnsId true, the result ends in
      // "RETURNING inventoryItemUid". For any other type it is a plain INSERT with 13
      // placeholders.
      public override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO InventoryItem\n")
        sb.append("        (inventoryItemUid, inventoryItemProductUid, inventoryItemLeUid, inventoryItemWeUid,\n")
        sb.append("        inventoryItemDateAdded, inventoryItemActive, inventoryItemSaleUid,\n")
        sb.append("        inventoryItemSaleDeliveryUid, inventoryItemSaleItemUid, inventoryItemQuantity,\n")
        sb.append("        inventoryItemMCSN, inventoryItemLCSN, inventoryItemLCB)\n")
        sb.append("    VALUES (")
        // Only for jdbcDbType 2 is the first value wrapped in COALESCE with the sequence's
        // nextval, so a NULL uid bound at index 1 is replaced by a sequence value; other types get
        // a bare placeholder.
        sb.append(if (_db.jdbcDbType == 2) "COALESCE(?,nextval('InventoryItem_inventoryItemUid_seq'))" else "?")
        sb.append(", ?, ?, ?, ?, ?,\n")
        sb.append("        ?, ?, ?, ?, ?, ?, ?)\n\n     ")
        // RETURNING is appended only when both conditions hold, so for other types or returnsId
        // false the statement returns no row.
        if(_db.jdbcDbType == 2 && returnsId) {
          sb.append(" RETURNING inventoryItemUid ")
        }
        sb.append(" ")

        return sb.toString()
      }

      // Placeholder indexes 1 to 13 follow the column order written in makeSql; reordering either
      // side without the other would write values into the wrong columns.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: InventoryItem) {
        // A uid of 0 is treated as "not yet assigned" and bound as SQL NULL, letting the COALESCE
        // above pick the sequence value; any nonzero uid is inserted as given.
        if(entity.inventoryItemUid == 0L) {
          stmt.setObject(1, null)
        }else {
          stmt.setLong(1, entity.inventoryItemUid)
        }
        stmt.setLong(2, entity.inventoryItemProductUid)
        stmt.setLong(3, entity.inventoryItemLeUid)
        stmt.setLong(4, entity.inventoryItemWeUid)
        stmt.setLong(5, entity.inventoryItemDateAdded)
        stmt.setBoolean(6, entity.inventoryItemActive)
        stmt.setLong(7, entity.inventoryItemSaleUid)
        stmt.setLong(8, entity.inventoryItemSaleDeliveryUid)
        stmt.setLong(9, entity.inventoryItemSaleItemUid)
        stmt.setLong(10, entity.inventoryItemQuantity)
        stmt.setLong(11, entity.inventoryItemMCSN)
        stmt.setLong(12, entity.inventoryItemLCSN)
        // inventoryItemLCB is the only column bound as an Int; all other numeric columns are bound
        // as Long.
        stmt.setInt(13, entity.inventoryItemLCB)
      }
    }
  }

   /**
    * Returns one row per active, non-admin group member with personGoldoziType 2 in a group the LE
    * may see, with that member's active stock of the product. selectedStock is always 0 and the
    * embedded InventoryItem is normally left null.
    */
   suspend override fun getAllWeWithNewInventoryItem(leUid: Long, productUid: Long):
      List<PersonWithInventoryItemAndStock> {
    val _result = mutableListOf<PersonWithInventoryItemAndStock>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // A member's group is visible when it equals the LE's personWeGroupUid, or, if the LE is
      // admin, the group of the person who added the product. The InventoryItem join on
      // inventoryItemUid = 0 only matches a row whose uid is 0, so normally every InventoryItem
      // column comes back NULL.
      _stmt = _con.prepareStatement("\n" +
          "        SELECT \n            MEMBER.*,\n" +
          "            InventoryItem.*, \n            (\n" +
          "                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      \n" +
          "                InventoryItem.inventoryItemProductUid = ?\n" +
          "                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid\n" +
          "                AND (\n" +
          "                    InventoryItem.inventoryItemLeUid = MLE.personUid\n" +
          "                    OR\n" +
          "                    CAST(MLE.admin AS INTEGER) = 1\n" +
          "                    )\n" +
          "                \n" +
          "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
          "            )  as stock , \n" +
          "            0 as selectedStock\n" +
          "\t\tFROM PersonGroupMember\n\t\t\tLEFT JOIN Person AS MEMBER ON MEMBER.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "\t        LEFT JOIN PERSON AS MLE ON MLE.personUid = ?\n" +
          "\t        LEFT JOIN InventoryItem ON InventoryItem.inventoryItemUid = 0\n" +
          "            LEFT JOIN Product ON Product.productUid = ?\n" +
          "            LEFT JOIN Person AS ProductPerson ON ProductPerson.personUid = Product.productPersonAdded\n" +
          "        WHERE\n            CAST(PersonGroupMember.groupMemberActive AS INTEGER) = 1 \n" +
          "\t\t\tAND MEMBER.personGoldoziType = 2\n" +
          "\t\t\tAND CAST(MEMBER.admin AS INTEGER) = 0\n" +
          "\t\t\tAND CAST(MEMBER.active AS INTEGER) = 1\n" +
          "\t\t\tAND \n\t\t\t(\n            PersonGroupMember.groupMemberGroupUid = MLE.personWeGroupUid \n" +
          "\t\t\tOR (CAST(MLE.admin AS INTEGER) = 1  \n                AND PersonGroupMember.groupMemberGroupUid = ProductPerson.personWeGroupUid \n" +
          "                )\n            )\n        ")
      // Placeholder order is the subquery's product, then the MLE join, then the Product join, so
      // productUid is bound twice, at indexes 1 and 3.
      _stmt.setLong(1, productUid)

      _stmt.setLong(2, leUid)

      _stmt.setLong(3, productUid)

      // For each row, SUM over no matching items yields NULL, and getInt turns that into 0. For
      // example, two active items with quantities 3 and 4 give a stock of 7.
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResult1 = PersonWithInventoryItemAndStock()
        // stock is read with getInt although it is a SUM of Long quantities.
        _tmpResult1.stock = _resultSet.getInt("stock")
        _tmpResult1.selectedStock = _resultSet.getInt("selectedStock")
        _tmpResult1.personUid = _resultSet.getLong("personUid")
        _tmpResult1.username = _resultSet.getString("username")
        _tmpResult1.firstNames = _resultSet.getString("firstNames")
        _tmpResult1.lastName = _resultSet.getString("lastName")
        _tmpResult1.emailAddr = _resultSet.getString("emailAddr")
        _tmpResult1.phoneNum = _resultSet.getString("phoneNum")
        _tmpResult1.gender = _resultSet.getInt("gender")
        _tmpResult1.active = _resultSet.getBoolean("active")
        _tmpResult1.admin = _resultSet.getBoolean("admin")
        _tmpResult1.personNotes = _resultSet.getString("personNotes")
        _tmpResult1.fatherName = _resultSet.getString("fatherName")
        _tmpResult1.fatherNumber = _resultSet.getString("fatherNumber")
        _tmpResult1.motherName = _resultSet.getString("motherName")
        _tmpResult1.motherNum = _resultSet.getString("motherNum")
        _tmpResult1.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _tmpResult1.personAddress = _resultSet.getString("personAddress")
        _tmpResult1.personOrgId = _resultSet.getString("personOrgId")
        _tmpResult1.personGroupUid = _resultSet.getLong("personGroupUid")
        _tmpResult1.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _tmpResult1.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _tmpResult1.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _tmpResult1.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _tmpResult1.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _tmpResult1.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _tmpResult1.personLct = _resultSet.getLong("personLct")
        _tmpResult1.personCountry = _resultSet.getString("personCountry")
        // Counts how many of the 13 InventoryItem columns were SQL NULL; wasNull must be checked
        // right after each getter, because it reports only the most recent read.
        var _inventoryItem_nullFieldCount = 0
        val tmpInventoryItemUid = _resultSet.getLong("inventoryItemUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemProductUid = _resultSet.getLong("inventoryItemProductUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLeUid = _resultSet.getLong("inventoryItemLeUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemWeUid = _resultSet.getLong("inventoryItemWeUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemDateAdded = _resultSet.getLong("inventoryItemDateAdded")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemActive = _resultSet.getBoolean("inventoryItemActive")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleUid = _resultSet.getLong("inventoryItemSaleUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleDeliveryUid = _resultSet.getLong("inventoryItemSaleDeliveryUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleItemUid = _resultSet.getLong("inventoryItemSaleItemUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemQuantity = _resultSet.getLong("inventoryItemQuantity")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemMCSN = _resultSet.getLong("inventoryItemMCSN")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLCSN = _resultSet.getLong("inventoryItemLCSN")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLCB = _resultSet.getInt("inventoryItemLCB")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        // The embedded InventoryItem is only set when at least one of its columns is non-null
        if(_inventoryItem_nullFieldCount < 13) {
          if(_tmpResult1.inventoryItem == null) {
            _tmpResult1.inventoryItem = InventoryItem()
          }
          _tmpResult1.inventoryItem!!.inventoryItemUid = tmpInventoryItemUid
          _tmpResult1.inventoryItem!!.inventoryItemProductUid = tmpInventoryItemProductUid
          _tmpResult1.inventoryItem!!.inventoryItemLeUid = tmpInventoryItemLeUid
          _tmpResult1.inventoryItem!!.inventoryItemWeUid = tmpInventoryItemWeUid
          _tmpResult1.inventoryItem!!.inventoryItemDateAdded = tmpInventoryItemDateAdded
          _tmpResult1.inventoryItem!!.inventoryItemActive = tmpInventoryItemActive
          _tmpResult1.inventoryItem!!.inventoryItemSaleUid = tmpInventoryItemSaleUid
          _tmpResult1.inventoryItem!!.inventoryItemSaleDeliveryUid = tmpInventoryItemSaleDeliveryUid
          _tmpResult1.inventoryItem!!.inventoryItemSaleItemUid = tmpInventoryItemSaleItemUid
          _tmpResult1.inventoryItem!!.inventoryItemQuantity = tmpInventoryItemQuantity
          _tmpResult1.inventoryItem!!.inventoryItemMCSN = tmpInventoryItemMCSN
          _tmpResult1.inventoryItem!!.inventoryItemLCSN = tmpInventoryItemLCSN
          _tmpResult1.inventoryItem!!.inventoryItemLCB = tmpInventoryItemLCB
        }
        _result.add(_tmpResult1)
      }
    }catch(_e: SQLException) {
      // The stack trace is printed and the failure is rethrown as an unchecked RuntimeException,
      // so callers never see SQLException directly.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closing runs in reverse order of opening and is null-safe, so a failure while opening the
      // connection or preparing the statement still reaches this block without a further error.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns a paging factory rather than a list; each page runs the query below with its own limit
   * and offset, one row per WE person.
   */
  public override fun getStockListByProduct(productUid: Long, leUid: Long): DataSource.Factory<Int,
      PersonWithInventoryCount> {
    // The table list names what this query reads, so that the factory can react when any of those
    // tables changes.
    val _result = object : DoorDataSourceJdbc.Factory<Int, PersonWithInventoryCount>(_db,
        listOf("PersonGroupMember", "Person", "Product", "InventoryItem")) {
      // Returns the SQL, the query arguments in placeholder order, and the paging arguments that
      // fill the trailing LIMIT and OFFSET placeholders.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Differs from getAllWeWithNewInventoryItem. It requires the LE to be active, does not
        // check groupMemberActive or exclude admin members, and uses CASE for the admin branch.
        // GROUP BY on WE.personUid makes a member in several matching groups appear once, so LIMIT
        // counts people rather than memberships.
        val _sql = """
            SELECT WE.*, 
            (
                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      
                InventoryItem.inventoryItemProductUid = Product.productUid
                AND InventoryItem.inventoryItemWeUid = WE.personUid
                AND (
                    InventoryItem.inventoryItemLeUid = LE.personUid
                    OR
                    CAST(LE.admin AS INTEGER) = 1
                    )
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
            )  as inventoryCount, 
            0 as inventoryCountDeliveredTotal, 
            0 as inventoryCountDelivered, 
            0 as inventorySelected
            FROM PersonGroupMember
            LEFT JOIN Person AS WE ON WE.personUid = PersonGroupMember.groupMemberPersonUid
             LEFT JOIN Person AS LE ON LE.personUid = ?
            LEFT JOIN Product ON Product.productUid = ?
            LEFT JOIN Person AS PLE ON PLE.personUid = Product.productPersonAdded
            WHERE 
            CAST(LE.active AS INTEGER) = 1 
            AND ( 
            PersonGroupMember.groupMemberGroupUid = LE.personWeGroupUid
            OR CASE WHEN  
                CAST(LE.admin AS INTEGER) = 1 THEN PersonGroupMember.groupMemberGroupUid = PLE.personWeGroupUid ELSE 0 END
            )
             AND WE.personGoldoziType = 2
            
            AND CAST(WE.active AS INTEGER) = 1  
            GROUP BY(WE.personUid)  
            
         LIMIT ? OFFSET ?"""
        // leUid comes first because the LE join's placeholder precedes the Product join's. For
        // example, limit 20 and offset 40 return the third page of 20 people.
        return Triple(_sql, listOf(leUid, productUid), listOf(limit, offset))
      }

      // Maps every remaining row of the page's result set. The three delivery and selection counts
      // are constant 0 columns in the SQL, so only inventoryCount varies.
      protected override fun makeObjectList(resultSet: ResultSet): List<PersonWithInventoryCount> {
        val _liveResult = mutableListOf<PersonWithInventoryCount>()
        while(resultSet.next()) {
          // inventoryCount is 0 when the member has no matching active items, because getInt reads
          // the NULL SUM as 0.
          _liveResult += PersonWithInventoryCount().apply {
            inventoryCount = resultSet.getInt("inventoryCount")
            inventoryCountDeliveredTotal = resultSet.getInt("inventoryCountDeliveredTotal")
            inventoryCountDelivered = resultSet.getInt("inventoryCountDelivered")
            inventorySelected = resultSet.getInt("inventorySelected")
            personUid = resultSet.getLong("personUid")
            username = resultSet.getString("username")
            firstNames = resultSet.getString("firstNames")
            lastName = resultSet.getString("lastName")
            emailAddr = resultSet.getString("emailAddr")
            phoneNum = resultSet.getString("phoneNum")
            gender = resultSet.getInt("gender")
            active = resultSet.getBoolean("active")
            admin = resultSet.getBoolean("admin")
            personNotes = resultSet.getString("personNotes")
            fatherName = resultSet.getString("fatherName")
            fatherNumber = resultSet.getString("fatherNumber")
            motherName = resultSet.getString("motherName")
            motherNum = resultSet.getString("motherNum")
            dateOfBirth = resultSet.getLong("dateOfBirth")
            personAddress = resultSet.getString("personAddress")
            personOrgId = resultSet.getString("personOrgId")
            personGroupUid = resultSet.getLong("personGroupUid")
            personGoldoziType = resultSet.getInt("personGoldoziType")
            personWeGroupUid = resultSet.getLong("personWeGroupUid")
            personCreatedBy = resultSet.getLong("personCreatedBy")
            personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
            personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
            personLastChangedBy = resultSet.getInt("personLastChangedBy")
            personLct = resultSet.getLong("personLct")
            personCountry = resultSet.getString("personCountry")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Like getAllWeWithNewInventoryItem but also returns selectedStock, the member's active quantity
   * of the product already on the given sale delivery.
   */
  suspend override fun getStockAndDeliveryListByProduct(productUid: Long, leUid: Long,
      saleDeliveryUid: Long): List<PersonWithInventoryItemAndStock> {
    val _result = mutableListOf<PersonWithInventoryItemAndStock>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The selectedStock subquery counts only items whose inventoryItemSaleDeliveryUid equals the
      // joined SaleDelivery's uid. If no SaleDelivery row has saleDeliveryUid, that comparison
      // yields no rows and selectedStock reads as 0.
      _stmt = _con.prepareStatement("\n" + "            SELECT \n" +
          "                MEMBER.*,\n" +
          "                InventoryItem.*, \n" +
          "                (\n                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      \n" +
          "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
          "                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid\n" +
          "                AND (\n                    InventoryItem.inventoryItemLeUid = MLE.personUid\n" +
          "                    OR\n                    CAST(MLE.admin AS INTEGER) = 1\n" +
          "                    )\n                \n" +
          "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
          "                )  as stock , \n" +
          "                (\n                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      \n" +
          "                InventoryItem.inventoryItemProductUid = Product.productUid\n" +
          "                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid\n" +
          "                AND ( \n                    InventoryItem.inventoryItemLeUid = ?\n" +
          "                    OR CAST(MLE.admin AS INTEGER) = 1 \n" +
          "                    )\n" +
          "                AND InventoryItem.inventoryItemSaleDeliveryUid = SaleDelivery.saleDeliveryUid\n" +
          "                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n" +
          "                ) as selectedStock\n" +
          "                \n" +
          "                \n" +
          "            FROM PersonGroupMember\n" +
          "                LEFT JOIN Person AS MEMBER ON MEMBER.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "                LEFT JOIN PERSON AS MLE ON MLE.personUid = ?\n" +
          "                LEFT JOIN InventoryItem ON InventoryItem.inventoryItemUid = 0\n" +
          "                LEFT JOIN Product ON Product.productUid = ?\n" +
          "                LEFT JOIN SaleDelivery ON SaleDelivery.saleDeliveryUid = ?\n" +
          "                LEFT JOIN Person AS ProductPerson ON ProductPerson.personUid = Product.productPersonAdded\n" +
          "            \n" +
          "            WHERE \n" +
          "                CAST(PersonGroupMember.groupMemberActive AS INTEGER) = 1 \n" +
          "                AND MEMBER.personGoldoziType = 2\n" +
          "                AND CAST(MEMBER.admin AS INTEGER) = 0\n" +
          "                AND CAST(MEMBER.active AS INTEGER) = 1\n" +
          "                AND \n                (\n" +
          "                PersonGroupMember.groupMemberGroupUid = MLE.personWeGroupUid \n" +
          "                OR (CAST(MLE.admin AS INTEGER) = 1  \n" +
          "                    AND PersonGroupMember.groupMemberGroupUid = ProductPerson.personWeGroupUid \n" +
          "                    )\n                )\n                     \n                     \n" +
          "            \n        ")
      // The first placeholder is the LE filter inside the selectedStock subquery, the second is
      // the MLE join, so leUid is bound at both 1 and 2. productUid and saleDeliveryUid fill the
      // Product and SaleDelivery joins.
      _stmt.setLong(1, leUid)

      _stmt.setLong(2, leUid)

      _stmt.setLong(3, productUid)

      _stmt.setLong(4, saleDeliveryUid)

      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResult1 = PersonWithInventoryItemAndStock()
        // Example: a member with active quantities 5 and 2 of the product, where the item of 2 is
        // on this delivery, gets stock 7 and selectedStock 2.
        _tmpResult1.stock = _resultSet.getInt("stock")
        _tmpResult1.selectedStock = _resultSet.getInt("selectedStock")
        _tmpResult1.personUid = _resultSet.getLong("personUid")
        _tmpResult1.username = _resultSet.getString("username")
        _tmpResult1.firstNames = _resultSet.getString("firstNames")
        _tmpResult1.lastName = _resultSet.getString("lastName")
        _tmpResult1.emailAddr = _resultSet.getString("emailAddr")
        _tmpResult1.phoneNum = _resultSet.getString("phoneNum")
        _tmpResult1.gender = _resultSet.getInt("gender")
        _tmpResult1.active = _resultSet.getBoolean("active")
        _tmpResult1.admin = _resultSet.getBoolean("admin")
        _tmpResult1.personNotes = _resultSet.getString("personNotes")
        _tmpResult1.fatherName = _resultSet.getString("fatherName")
        _tmpResult1.fatherNumber = _resultSet.getString("fatherNumber")
        _tmpResult1.motherName = _resultSet.getString("motherName")
        _tmpResult1.motherNum = _resultSet.getString("motherNum")
        _tmpResult1.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _tmpResult1.personAddress = _resultSet.getString("personAddress")
        _tmpResult1.personOrgId = _resultSet.getString("personOrgId")
        _tmpResult1.personGroupUid = _resultSet.getLong("personGroupUid")
        _tmpResult1.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _tmpResult1.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _tmpResult1.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _tmpResult1.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _tmpResult1.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _tmpResult1.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _tmpResult1.personLct = _resultSet.getLong("personLct")
        _tmpResult1.personCountry = _resultSet.getString("personCountry")
        // The same null-count mapping as in getAllWeWithNewInventoryItem; with the join on uid 0
        // the embedded item is normally left null.
        var _inventoryItem_nullFieldCount = 0
        val tmpInventoryItemUid = _resultSet.getLong("inventoryItemUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemProductUid = _resultSet.getLong("inventoryItemProductUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLeUid = _resultSet.getLong("inventoryItemLeUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemWeUid = _resultSet.getLong("inventoryItemWeUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemDateAdded = _resultSet.getLong("inventoryItemDateAdded")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemActive = _resultSet.getBoolean("inventoryItemActive")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleUid = _resultSet.getLong("inventoryItemSaleUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleDeliveryUid = _resultSet.getLong("inventoryItemSaleDeliveryUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemSaleItemUid = _resultSet.getLong("inventoryItemSaleItemUid")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemQuantity = _resultSet.getLong("inventoryItemQuantity")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemMCSN = _resultSet.getLong("inventoryItemMCSN")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLCSN = _resultSet.getLong("inventoryItemLCSN")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        val tmpInventoryItemLCB = _resultSet.getInt("inventoryItemLCB")
        if(_resultSet.wasNull()) {
          _inventoryItem_nullFieldCount++
        }
        // The embedded InventoryItem is only set when at least one of its columns is non-null
        if(_inventoryItem_nullFieldCount < 13) {
          if(_tmpResult1.inventoryItem == null) {
            _tmpResult1.inventoryItem = InventoryItem()
          }
          _tmpResult1.inventoryItem!!.inventoryItemUid = tmpInventoryItemUid
          _tmpResult1.inventoryItem!!.inventoryItemProductUid = tmpInventoryItemProductUid
          _tmpResult1.inventoryItem!!.inventoryItemLeUid = tmpInventoryItemLeUid
          _tmpResult1.inventoryItem!!.inventoryItemWeUid = tmpInventoryItemWeUid
          _tmpResult1.inventoryItem!!.inventoryItemDateAdded = tmpInventoryItemDateAdded
          _tmpResult1.inventoryItem!!.inventoryItemActive = tmpInventoryItemActive
          _tmpResult1.inventoryItem!!.inventoryItemSaleUid = tmpInventoryItemSaleUid
          _tmpResult1.inventoryItem!!.inventoryItemSaleDeliveryUid = tmpInventoryItemSaleDeliveryUid
          _tmpResult1.inventoryItem!!.inventoryItemSaleItemUid = tmpInventoryItemSaleItemUid
          _tmpResult1.inventoryItem!!.inventoryItemQuantity = tmpInventoryItemQuantity
          _tmpResult1.inventoryItem!!.inventoryItemMCSN = tmpInventoryItemMCSN
          _tmpResult1.inventoryItem!!.inventoryItemLCSN = tmpInventoryItemLCSN
          _tmpResult1.inventoryItem!!.inventoryItemLCB = tmpInventoryItemLCB
        }
        _result.add(_tmpResult1)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override fun getProductTransactionDetail(productUid: Long, leUid: Long):
      DataSource.Factory<Int, InventoryTransactionDetail> {
    val _result = DoorDataSourceJdbc.Factory<Int, InventoryTransactionDetail>()
    return _result
  }

  /**
   * Assigns the sale and delivery to at most count items matching this LE, product and WE, taking
   * the oldest by date added first. Only active items not yet on a delivery are chosen. For example, with 5
   * matching items and count 3, the three oldest are updated and 3 is returned; with only 2
   * matching items, 2 is returned. Items sharing the same date added are taken in no guaranteed
   * order.
   */
  suspend override fun updateSaleDeliveryOnInventoryItems(productUid: Long, leUid: Long,
      weUid: Long, saleDeliveryUid: Long, saleUid: Long, count: Long): Int {
    var _result = 0
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner SELECT picks the uids first, so LIMIT and ORDER BY apply to the candidate items
      // and the outer UPDATE only touches those uids. Items already carrying a nonzero
      // inventoryItemSaleDeliveryUid are never picked, so repeating the call does not move items
      // between deliveries.
      _stmt = _con.prepareStatement("\n" + "\n            UPDATE InventoryItem SET \n" +
          "                inventoryItemSaleDeliveryUid = ?, \n" +
          "                inventoryItemSaleUid = ?\n            WHERE inventoryItemUid IN \n" +
          "\t\t\t(SELECT II.inventoryItemUid FROM InventoryItem AS II\n" +
          "\t\t\t\tWHERE II.inventoryItemLeUid = ?\n" +
          "                AND II.inventoryItemProductUid = ?\n" +
          "                AND II.inventoryItemWeUid = ? \n" +
          "                AND CAST(II.inventoryItemActive AS INTEGER) = 1\n" +
          "                AND II.inventoryItemSaleDeliveryUid = 0\n" +
          "            ORDER BY II.inventoryItemDateAdded ASC LIMIT ?)\n\n\n        ")
      // The two SET values are bound first and the four filter values after them, matching the
      // order in which the placeholders appear in the text.
      _stmt.setLong(1, saleDeliveryUid)

      _stmt.setLong(2, saleUid)

      _stmt.setLong(3, leUid)

      _stmt.setLong(4, productUid)

      _stmt.setLong(5, weUid)

      // count is the LIMIT. A count of 0 selects no items, so nothing changes and 0 is returned.
      _stmt.setLong(6, count)

      // executeUpdate gives the number of rows changed, which becomes the return value.
      val _numChanges = _stmt.executeUpdate()
      // Observers are notified only when at least one row changed; a call that matched nothing
      // sends no notification.
      if(_numChanges > 0) {
        _db.handleTableChanged(listOf("InventoryItem"))
      }
      _result = _numChanges
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Inserts through the shared adapter on a newly opened connection and returns the id the adapter
   * reports. Listeners are notified after every successful insert.
   */
  public override fun insert(entity: InventoryItem): Long {
    val _result = _insertAdapterInventoryItem_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("InventoryItem"))
    return _result
  }

  /**
   * Same path as insert, through the same adapter and notification.
   */
  suspend override fun insertAsync(entity: InventoryItem): Long {
    val _result = _insertAdapterInventoryItem_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("InventoryItem"))
    return _result
  }

  /**
   * Inserts every entity through the adapter in one call and returns no ids. The table-change
   * notification is sent once for the whole list, including an empty one.
   */
  public override fun insertList(entityList: List<InventoryItem>) {
    _insertAdapterInventoryItem_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("InventoryItem"))
  }

  /**
   * Updates every entity by its inventoryItemUid, writing all 12 other columns, on one connection
   * and under one commit.
   */
  public override fun updateList(entityList: List<InventoryItem>) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The uid sits last, at index 13, because it is the WHERE placeholder; the bound values 1 to
      // 12 follow the SET order.
      _stmt = _con.prepareStatement("UPDATE InventoryItem SET inventoryItemProductUid = ?, " +
          "inventoryItemLeUid = ?, inventoryItemWeUid = ?, inventoryItemDateAdded = ?, inventoryItemActive " +
          "= ?, inventoryItemSaleUid = ?, inventoryItemSaleDeliveryUid = ?, inventoryItemSaleItemUid " +
          "= ?, inventoryItemQuantity = ?, inventoryItemMCSN = ?, inventoryItemLCSN = ?, " +
          "inventoryItemLCB = ? WHERE inventoryItemUid = ?")
      // With autoCommit off, the updates in the loop take effect only at the commit below. An
      // SQLException in any of them skips the commit and is rethrown.
      _con.autoCommit = false
      // The prepared statement is reused for each entity; every one of the 13 parameters is reset
      // per pass, so no value from the previous entity remains.
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.inventoryItemProductUid)

        _stmt.setLong(2, _entity.inventoryItemLeUid)

        _stmt.setLong(3, _entity.inventoryItemWeUid)

        _stmt.setLong(4, _entity.inventoryItemDateAdded)

        _stmt.setBoolean(5, _entity.inventoryItemActive)

        _stmt.setLong(6, _entity.inventoryItemSaleUid)

        _stmt.setLong(7, _entity.inventoryItemSaleDeliveryUid)

        _stmt.setLong(8, _entity.inventoryItemSaleItemUid)

        _stmt.setLong(9, _entity.inventoryItemQuantity)

        _stmt.setLong(10, _entity.inventoryItemMCSN)

        _stmt.setLong(11, _entity.inventoryItemLCSN)

        _stmt.setInt(12, _entity.inventoryItemLCB)

        _stmt.setLong(13, _entity.inventoryItemUid)

        // A uid that matches no row updates nothing and raises no error.
        _stmt.executeUpdate()
      }
      // Reached only after every entity's update ran without error; an empty list commits nothing.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Sent after the finally block, so only when no exception was thrown. It is sent even when the
    // list was empty or no uid matched.
    _db.handleTableChanged(listOf("InventoryItem"))
  }

  /**
   * Writes all 12 non-key columns of one entity, matching the row by inventoryItemUid, with the
   * connection's default commit behaviour.
   */
  public override fun update(entity: InventoryItem) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE InventoryItem SET inventoryItemProductUid = ?, " +
          "inventoryItemLeUid = ?, inventoryItemWeUid = ?, inventoryItemDateAdded = ?, inventoryItemActive " +
          "= ?, inventoryItemSaleUid = ?, inventoryItemSaleDeliveryUid = ?, inventoryItemSaleItemUid " +
          "= ?, inventoryItemQuantity = ?, inventoryItemMCSN = ?, inventoryItemLCSN = ?, " +
          "inventoryItemLCB = ? WHERE inventoryItemUid = ?")
      // Indexes follow the SET order in the text, with the uid bound last for the WHERE clause.
      _stmt.setLong(1, entity.inventoryItemProductUid)

      _stmt.setLong(2, entity.inventoryItemLeUid)

      _stmt.setLong(3, entity.inventoryItemWeUid)

      _stmt.setLong(4, entity.inventoryItemDateAdded)

      _stmt.setBoolean(5, entity.inventoryItemActive)

      _stmt.setLong(6, entity.inventoryItemSaleUid)

      _stmt.setLong(7, entity.inventoryItemSaleDeliveryUid)

      _stmt.setLong(8, entity.inventoryItemSaleItemUid)

      _stmt.setLong(9, entity.inventoryItemQuantity)

      _stmt.setLong(10, entity.inventoryItemMCSN)

      _stmt.setLong(11, entity.inventoryItemLCSN)

      _stmt.setInt(12, entity.inventoryItemLCB)

      _stmt.setLong(13, entity.inventoryItemUid)

      // The row count is ignored, so an entity whose uid is missing from the table passes without
      // error.
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Notifies even when no row matched, because the update count is not checked.
    _db.handleTableChanged(listOf("InventoryItem"))
  }
}
