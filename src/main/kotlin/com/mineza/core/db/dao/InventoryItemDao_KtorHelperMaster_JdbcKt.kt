/*
 * Runs three read queries for a client node directly on JDBC, through the DoorDatabase held in
 * _db. Each method builds a fixed SQL string and binds its arguments by position. It then opens a
 * connection, copies each result row into a new entity, collects the entities in a list, and
 * closes the result set, statement and connection in a finally block. Every query wraps an inner
 * select in a derived table and keeps only the rows the node has not yet acknowledged, judged
 * against the _trk tables. No state is kept between calls, so the methods can run in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of InventoryItemDao_KtorHelperMaster: the queries of
 * InventoryItemDao_KtorHelperLocal_JdbcKt, less the rows the client node has received or changed
 * last by the master change sequence number.
 */
public class InventoryItemDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase,
) : InventoryItemDao_KtorHelperMaster() {
  /**
   * Lists active non-admin members with personGoldoziType 2, each with their stock of productUid.
   * The members come from the group of person leUid or, when that person is an admin, from the
   * group of the person who added the product. The nested inventoryItem is filled only if the join
   * on item uid 0 finds a row.
   */
  public override suspend fun getAllWeWithNewInventoryItem(
    leUid: Long,
    productUid: Long,
    clientId: Int,
  ): List<PersonWithInventoryItemAndStock> {
    val _retVal = mutableListOf<PersonWithInventoryItemAndStock>()
    // stock sums the active items of the product held by the member whose inventoryItemLeUid is
    // leUid, or all such items when MLE is an admin. With no matching items, SUM gives NULL. If
    // leUid matches no person, MLE's columns are NULL, both group conditions fail and the result
    // is empty.
    val _sql =
        """SELECT * FROM (

        SELECT 
            MEMBER.*,
            InventoryItem.*, 
            (
                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      
                InventoryItem.inventoryItemProductUid = ?
                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid
                AND (
                    InventoryItem.inventoryItemLeUid = MLE.personUid
                    OR
                    CAST(MLE.admin AS INTEGER) = 1
                    )
                
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
            )  as stock , 
            0 as selectedStock
		FROM PersonGroupMember
			LEFT JOIN Person AS MEMBER ON MEMBER.personUid = PersonGroupMember.groupMemberPersonUid
	        LEFT JOIN PERSON AS MLE ON MLE.personUid = ?
	        LEFT JOIN InventoryItem ON InventoryItem.inventoryItemUid = 0
            LEFT JOIN Product ON Product.productUid = ?
            LEFT JOIN Person AS ProductPerson ON ProductPerson.personUid = Product.productPersonAdded
        WHERE
            CAST(PersonGroupMember.groupMemberActive AS INTEGER) = 1 
			AND MEMBER.personGoldoziType = 2
			AND CAST(MEMBER.admin AS INTEGER) = 0
			AND CAST(MEMBER.active AS INTEGER) = 1
			AND 
			(
            PersonGroupMember.groupMemberGroupUid = MLE.personWeGroupUid 
			OR (CAST(MLE.admin AS INTEGER) = 1  
                AND PersonGroupMember.groupMemberGroupUid = ProductPerson.personWeGroupUid 
                )
            )
        
) AS PersonWithInventoryItemAndStock WHERE (( ? = 0 OR inventoryItemMCSN > COALESCE((SELECT 
MAX(csn) FROM InventoryItem_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.inventoryItemUid 
AND rx), 0) 
AND inventoryItemLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.personUid 
AND rx), 0) 
AND personLastChangedBy != ?))"""
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Setters must follow the ? marks in _sql in order. The order here is productUid for the
      // stock subquery, leUid for MLE, productUid for the Product join, then clientId six times.
      // Moving a placeholder without moving its setter binds a uid where a clientId belongs.
      _stmt.setLong(1, productUid)
      _stmt.setLong(2, leUid)
      _stmt.setLong(3, productUid)
      // With clientId 0, the `? = 0` tests pass and nothing is filtered. Otherwise a row passes if
      // inventoryItemMCSN exceeds the highest csn the node acknowledged for that item and the node
      // did not change it last, or if the same holds for the person. Example: clientId 5,
      // personMasterChangeSeqNum 12, acknowledged max 10, personLastChangedBy 3. Then 12 > 10 and
      // 3 != 5, so the row is sent. With no tracker rows, COALESCE makes the bound 0. NULL item
      // columns make the item test unknown, so the person test alone decides.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _result = _stmt.executeQuery()
      // Each row becomes a new entity. Person columns come from MEMBER.* and are read by name.
      while(_result.next()) {
        val _entity = PersonWithInventoryItemAndStock()
        // getInt returns 0 for SQL NULL, so a member with no matching items gets stock 0.
        // selectedStock is the constant 0 in this query.
        _entity.stock = _result.getInt("stock")
        _entity.selectedStock = _result.getInt("selectedStock")
        _entity.personUid = _result.getLong("personUid")
        _entity.username = _result.getString("username")
        _entity.firstNames = _result.getString("firstNames")
        _entity.lastName = _result.getString("lastName")
        _entity.emailAddr = _result.getString("emailAddr")
        _entity.phoneNum = _result.getString("phoneNum")
        _entity.gender = _result.getInt("gender")
        _entity.active = _result.getBoolean("active")
        _entity.admin = _result.getBoolean("admin")
        _entity.personNotes = _result.getString("personNotes")
        _entity.fatherName = _result.getString("fatherName")
        _entity.fatherNumber = _result.getString("fatherNumber")
        _entity.motherName = _result.getString("motherName")
        _entity.motherNum = _result.getString("motherNum")
        _entity.dateOfBirth = _result.getLong("dateOfBirth")
        _entity.personAddress = _result.getString("personAddress")
        _entity.personOrgId = _result.getString("personOrgId")
        _entity.personGroupUid = _result.getLong("personGroupUid")
        _entity.personGoldoziType = _result.getInt("personGoldoziType")
        _entity.personWeGroupUid = _result.getLong("personWeGroupUid")
        _entity.personCreatedBy = _result.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _result.getInt("personLastChangedBy")
        _entity.personLct = _result.getLong("personLct")
        _entity.personCountry = _result.getString("personCountry")
        // _nullCount counts how many of the 13 item columns below are SQL NULL. wasNull must
        // follow each getter directly, since it reports only the last column read.
        var _nullCount = 0
        val _tmpInventoryItemUid = _result.getLong("inventoryItemUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemProductUid = _result.getLong("inventoryItemProductUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLeUid = _result.getLong("inventoryItemLeUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemWeUid = _result.getLong("inventoryItemWeUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemDateAdded = _result.getLong("inventoryItemDateAdded")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemActive = _result.getBoolean("inventoryItemActive")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleUid = _result.getLong("inventoryItemSaleUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleDeliveryUid = _result.getLong("inventoryItemSaleDeliveryUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleItemUid = _result.getLong("inventoryItemSaleItemUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemQuantity = _result.getLong("inventoryItemQuantity")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemMCSN = _result.getLong("inventoryItemMCSN")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLCSN = _result.getLong("inventoryItemLCSN")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLCB = _result.getInt("inventoryItemLCB")
        if(_result.wasNull()) {
          _nullCount++
        }
        // inventoryItem is left untouched only when all 13 columns are NULL, as when the LEFT JOIN
        // finds no item row. If even one column has a value, an InventoryItem is created and every
        // field is copied, with NULL columns read as 0 or false.
        if(_nullCount < 13) {
          if(_entity.inventoryItem == null) {
            _entity.inventoryItem = InventoryItem()
          }
          _entity.inventoryItem?.inventoryItemUid = _tmpInventoryItemUid
          _entity.inventoryItem?.inventoryItemProductUid = _tmpInventoryItemProductUid
          _entity.inventoryItem?.inventoryItemLeUid = _tmpInventoryItemLeUid
          _entity.inventoryItem?.inventoryItemWeUid = _tmpInventoryItemWeUid
          _entity.inventoryItem?.inventoryItemDateAdded = _tmpInventoryItemDateAdded
          _entity.inventoryItem?.inventoryItemActive = _tmpInventoryItemActive
          _entity.inventoryItem?.inventoryItemSaleUid = _tmpInventoryItemSaleUid
          _entity.inventoryItem?.inventoryItemSaleDeliveryUid = _tmpInventoryItemSaleDeliveryUid
          _entity.inventoryItem?.inventoryItemSaleItemUid = _tmpInventoryItemSaleItemUid
          _entity.inventoryItem?.inventoryItemQuantity = _tmpInventoryItemQuantity
          _entity.inventoryItem?.inventoryItemMCSN = _tmpInventoryItemMCSN
          _entity.inventoryItem?.inventoryItemLCSN = _tmpInventoryItemLCSN
          _entity.inventoryItem?.inventoryItemLCB = _tmpInventoryItemLCB
        }
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      // Any SQLException is printed and rethrown unchecked as RuntimeException, so callers never
      // get a partial list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The null-safe calls cover a failure before a resource
      // existed, and the connection is closed even when the query throws.
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
    // Empty when no row passes the filters, never null.
    return _retVal
  }

  /**
   * Lists active members with personGoldoziType 2 from leUid's group, or from the product adder's
   * group when leUid is an admin. It returns one row per member, with inventoryCount summed from
   * active items, as a page of at most limit rows starting at offset. Unlike the other two
   * queries, it requires the leUid person to be active and does not check groupMemberActive or the
   * member's admin flag.
   */
  public override fun getStockListByProduct(
    productUid: Long,
    leUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonWithInventoryCount> {
    val _retVal = mutableListOf<PersonWithInventoryCount>()
    // GROUP BY WE.personUid collapses a member found in several matching groups to one row. For a
    // non-admin, the CASE yields 0, which is false, so only the own-group test applies. The sync
    // filter checks only Person_trk because no item columns are selected.
    val _sql =
        """SELECT * FROM (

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
            
        
) AS PersonWithInventoryCount WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryCount.personUid 
AND rx), 0) 
AND personLastChangedBy != ?)) LIMIT ? OFFSET ?"""
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Bound in the order leUid, productUid, then clientId three times for the Person_trk filter.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, productUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      // LIMIT is bound before OFFSET to match the SQL, the reverse of the order in the signature.
      // Example: offset 40 and limit 20 return at most the 41st to 60th rows that pass the filter.
      _stmt.setInt(6, limit)
      _stmt.setInt(7, offset)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = PersonWithInventoryCount()
        // The last three counts are constant 0 in the SQL, and no InventoryItem is mapped here.
        _entity.inventoryCount = _result.getInt("inventoryCount")
        _entity.inventoryCountDeliveredTotal = _result.getInt("inventoryCountDeliveredTotal")
        _entity.inventoryCountDelivered = _result.getInt("inventoryCountDelivered")
        _entity.inventorySelected = _result.getInt("inventorySelected")
        _entity.personUid = _result.getLong("personUid")
        _entity.username = _result.getString("username")
        _entity.firstNames = _result.getString("firstNames")
        _entity.lastName = _result.getString("lastName")
        _entity.emailAddr = _result.getString("emailAddr")
        _entity.phoneNum = _result.getString("phoneNum")
        _entity.gender = _result.getInt("gender")
        _entity.active = _result.getBoolean("active")
        _entity.admin = _result.getBoolean("admin")
        _entity.personNotes = _result.getString("personNotes")
        _entity.fatherName = _result.getString("fatherName")
        _entity.fatherNumber = _result.getString("fatherNumber")
        _entity.motherName = _result.getString("motherName")
        _entity.motherNum = _result.getString("motherNum")
        _entity.dateOfBirth = _result.getLong("dateOfBirth")
        _entity.personAddress = _result.getString("personAddress")
        _entity.personOrgId = _result.getString("personOrgId")
        _entity.personGroupUid = _result.getLong("personGroupUid")
        _entity.personGoldoziType = _result.getInt("personGoldoziType")
        _entity.personWeGroupUid = _result.getLong("personWeGroupUid")
        _entity.personCreatedBy = _result.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _result.getInt("personLastChangedBy")
        _entity.personLct = _result.getLong("personLct")
        _entity.personCountry = _result.getString("personCountry")
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Works like getAllWeWithNewInventoryItem, except that stock follows the product found by the
   * join. selectedStock sums the member's active items of that product attached to delivery
   * saleDeliveryUid.
   */
  public override suspend fun getStockAndDeliveryListByProduct(
    productUid: Long,
    leUid: Long,
    saleDeliveryUid: Long,
    clientId: Int,
  ): List<PersonWithInventoryItemAndStock> {
    val _retVal = mutableListOf<PersonWithInventoryItemAndStock>()
    // If productUid or saleDeliveryUid matches no row, the joined uid is NULL, the equality never
    // holds and the sum is NULL, which is read as 0. The owner test in selectedStock compares with
    // the leUid parameter but reads MLE's admin flag, so an admin's total covers items of any
    // owner.
    val _sql =
        """SELECT * FROM (

            SELECT 
                MEMBER.*,
                InventoryItem.*, 
                (
                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      
                InventoryItem.inventoryItemProductUid = Product.productUid
                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid
                AND (
                    InventoryItem.inventoryItemLeUid = MLE.personUid
                    OR
                    CAST(MLE.admin AS INTEGER) = 1
                    )
                
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
                )  as stock , 
                (
                SELECT SUM(inventoryItemQuantity) FROM InventoryItem WHERE      
                InventoryItem.inventoryItemProductUid = Product.productUid
                AND InventoryItem.inventoryItemWeUid = MEMBER.personUid
                AND ( 
                    InventoryItem.inventoryItemLeUid = ?
                    OR CAST(MLE.admin AS INTEGER) = 1 
                    )
                AND InventoryItem.inventoryItemSaleDeliveryUid = SaleDelivery.saleDeliveryUid
                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1
                ) as selectedStock
                
                
            FROM PersonGroupMember
                LEFT JOIN Person AS MEMBER ON MEMBER.personUid = PersonGroupMember.groupMemberPersonUid
                LEFT JOIN PERSON AS MLE ON MLE.personUid = ?
                LEFT JOIN InventoryItem ON InventoryItem.inventoryItemUid = 0
                LEFT JOIN Product ON Product.productUid = ?
                LEFT JOIN SaleDelivery ON SaleDelivery.saleDeliveryUid = ?
                LEFT JOIN Person AS ProductPerson ON ProductPerson.personUid = Product.productPersonAdded
            
            WHERE 
                CAST(PersonGroupMember.groupMemberActive AS INTEGER) = 1 
                AND MEMBER.personGoldoziType = 2
                AND CAST(MEMBER.admin AS INTEGER) = 0
                AND CAST(MEMBER.active AS INTEGER) = 1
                AND 
                (
                PersonGroupMember.groupMemberGroupUid = MLE.personWeGroupUid 
                OR (CAST(MLE.admin AS INTEGER) = 1  
                    AND PersonGroupMember.groupMemberGroupUid = ProductPerson.personWeGroupUid 
                    )
                )
                     
                     
            
        
) AS PersonWithInventoryItemAndStock WHERE (( ? = 0 OR inventoryItemMCSN > COALESCE((SELECT 
MAX(csn) FROM InventoryItem_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.inventoryItemUid 
AND rx), 0) 
AND inventoryItemLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.personUid 
AND rx), 0) 
AND personLastChangedBy != ?))"""
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Order: leUid for the selectedStock owner test, leUid again for MLE, productUid,
      // saleDeliveryUid, then clientId six times for the two sync filters.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, leUid)
      _stmt.setLong(3, productUid)
      // saleDeliveryUid appears only in the SaleDelivery join, so it affects only selectedStock.
      _stmt.setLong(4, saleDeliveryUid)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = PersonWithInventoryItemAndStock()
        _entity.stock = _result.getInt("stock")
        // Here selectedStock is the summed quantity for the delivery and can be nonzero.
        _entity.selectedStock = _result.getInt("selectedStock")
        _entity.personUid = _result.getLong("personUid")
        _entity.username = _result.getString("username")
        _entity.firstNames = _result.getString("firstNames")
        _entity.lastName = _result.getString("lastName")
        _entity.emailAddr = _result.getString("emailAddr")
        _entity.phoneNum = _result.getString("phoneNum")
        _entity.gender = _result.getInt("gender")
        _entity.active = _result.getBoolean("active")
        _entity.admin = _result.getBoolean("admin")
        _entity.personNotes = _result.getString("personNotes")
        _entity.fatherName = _result.getString("fatherName")
        _entity.fatherNumber = _result.getString("fatherNumber")
        _entity.motherName = _result.getString("motherName")
        _entity.motherNum = _result.getString("motherNum")
        _entity.dateOfBirth = _result.getLong("dateOfBirth")
        _entity.personAddress = _result.getString("personAddress")
        _entity.personOrgId = _result.getString("personOrgId")
        _entity.personGroupUid = _result.getLong("personGroupUid")
        _entity.personGoldoziType = _result.getInt("personGoldoziType")
        _entity.personWeGroupUid = _result.getLong("personWeGroupUid")
        _entity.personCreatedBy = _result.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _result.getInt("personLastChangedBy")
        _entity.personLct = _result.getLong("personLct")
        _entity.personCountry = _result.getString("personCountry")
        var _nullCount = 0
        val _tmpInventoryItemUid = _result.getLong("inventoryItemUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemProductUid = _result.getLong("inventoryItemProductUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLeUid = _result.getLong("inventoryItemLeUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemWeUid = _result.getLong("inventoryItemWeUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemDateAdded = _result.getLong("inventoryItemDateAdded")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemActive = _result.getBoolean("inventoryItemActive")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleUid = _result.getLong("inventoryItemSaleUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleDeliveryUid = _result.getLong("inventoryItemSaleDeliveryUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemSaleItemUid = _result.getLong("inventoryItemSaleItemUid")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemQuantity = _result.getLong("inventoryItemQuantity")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemMCSN = _result.getLong("inventoryItemMCSN")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLCSN = _result.getLong("inventoryItemLCSN")
        if(_result.wasNull()) {
          _nullCount++
        }
        val _tmpInventoryItemLCB = _result.getInt("inventoryItemLCB")
        if(_result.wasNull()) {
          _nullCount++
        }
        if(_nullCount < 13) {
          if(_entity.inventoryItem == null) {
            _entity.inventoryItem = InventoryItem()
          }
          _entity.inventoryItem?.inventoryItemUid = _tmpInventoryItemUid
          _entity.inventoryItem?.inventoryItemProductUid = _tmpInventoryItemProductUid
          _entity.inventoryItem?.inventoryItemLeUid = _tmpInventoryItemLeUid
          _entity.inventoryItem?.inventoryItemWeUid = _tmpInventoryItemWeUid
          _entity.inventoryItem?.inventoryItemDateAdded = _tmpInventoryItemDateAdded
          _entity.inventoryItem?.inventoryItemActive = _tmpInventoryItemActive
          _entity.inventoryItem?.inventoryItemSaleUid = _tmpInventoryItemSaleUid
          _entity.inventoryItem?.inventoryItemSaleDeliveryUid = _tmpInventoryItemSaleDeliveryUid
          _entity.inventoryItem?.inventoryItemSaleItemUid = _tmpInventoryItemSaleItemUid
          _entity.inventoryItem?.inventoryItemQuantity = _tmpInventoryItemQuantity
          _entity.inventoryItem?.inventoryItemMCSN = _tmpInventoryItemMCSN
          _entity.inventoryItem?.inventoryItemLCSN = _tmpInventoryItemLCSN
          _entity.inventoryItem?.inventoryItemLCB = _tmpInventoryItemLCB
        }
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
    // The rows come in the database's order; the code does no sorting of its own.
    return _retVal
  }
}
