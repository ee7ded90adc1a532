/*
 * Runs three read-only SQL queries over a DoorDatabase connection. Each lists active group members
 * with the summed quantity of a product's active inventory, and one also adds a sale delivery's
 * quantity. Each row is mapped into PersonWithInventoryItemAndStock or PersonWithInventoryCount.
 * Every method takes the same path: open a connection, prepare the SQL, bind positional parameters
 * in the order their placeholders appear, walk the ResultSet copying columns by name, then close
 * everything in finally. Apart from _db no state is shared, so the calls need no particular order.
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
 * JDBC implementation of the InventoryItemDao_KtorHelperLocal queries. _db is used only to open a
 * fresh connection per call, and that connection is closed before the call returns.
 */
public class InventoryItemDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : InventoryItemDao_KtorHelperLocal() {
  /**
   * Lists the members visible to person leUid, each with the stock of productUid, a selectedStock
   * of 0 and an InventoryItem slot that is normally empty. A member passes when the membership is
   * active, the member is active and non-admin, and personGoldoziType is 2. The member's group
   * must also equal the leUid person's personWeGroupUid, or, if that person is admin, the
   * personWeGroupUid of whoever added the product.
   */
  public override suspend fun getAllWeWithNewInventoryItem(
    leUid: Long,
    productUid: Long,
    clientId: Int,
  ): List<PersonWithInventoryItemAndStock> {
    val _retVal = mutableListOf<PersonWithInventoryItemAndStock>()
    // The stock subquery sums quantity over active items of the product held by the member. If the
    // leUid person is not admin, only items whose inventoryItemLeUid is that person are counted.
    // The join on inventoryItemUid = 0 only matches an item stored with uid 0, so otherwise every
    // InventoryItem column is NULL. The outer WHERE keeps a row if the item branch or the person
    // branch holds. With clientId 0 both branches are true, so every row passes.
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
        
) AS PersonWithInventoryItemAndStock WHERE (( ? = 0 OR inventoryItemLCSN > COALESCE((SELECT 
MAX(csn) FROM InventoryItem_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.inventoryItemUid 
AND rx), 0) 
AND inventoryItemLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.personUid 
AND rx), 0) 
AND personLastChangedBy != ?))"""
    // Declared outside try so finally can close whichever of the three was actually opened; any
    // still null are skipped.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Placeholders are numbered by position in the SQL text: 1 is the product in the stock
      // subquery, 2 the MLE join, 3 the Product join. Reordering the SQL without renumbering these
      // binds would silently swap values.
      _stmt.setLong(1, productUid)
      _stmt.setLong(2, leUid)
      _stmt.setLong(3, productUid)
      // Placeholders 4 to 9 all take clientId. Per table they form the triple "? = 0", "clientId =
      // ?" and "!= ?", first for InventoryItem_trk and then for Person_trk. Example for the person
      // branch with clientId 5: personLocalChangeSeqNum 12, highest rx csn 10 and
      // personLastChangedBy 3 keeps the row. A highest csn of 12, or personLastChangedBy 5, fails
      // that branch.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      // executeQuery runs the query. The loop below builds one entity per returned row, in
      // database order, since the SQL has no ORDER BY.
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = PersonWithInventoryItemAndStock()
        // SUM over no matching rows is SQL NULL, and JDBC getInt returns 0 for NULL. A member with
        // no matching items therefore gets stock 0, not an error.
        _entity.stock = _result.getInt("stock")
        _entity.selectedStock = _result.getInt("selectedStock")
        // Person columns come from MEMBER.* in the inner select and are read by label. They are
        // copied unconditionally, since every returned row has a member.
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
        // Counts how many of the 13 InventoryItem columns read below are SQL NULL. getLong and
        // getBoolean return 0 or false for NULL, so wasNull is the only way to tell an absent item
        // from real zeros.
        var _nullCount = 0
        // wasNull reports only on the most recently read column, so each check must come directly
        // after its get call. Inserting another read between them would test the wrong column.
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
        // getBoolean yields false for NULL. The wasNull check is still needed so that a NULL
        // active flag counts toward the 13.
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
        // The InventoryItem is created only if at least one of the 13 columns is non-null. When
        // the uid-0 join finds no row, all 13 are NULL, the count reaches 13 and inventoryItem
        // stays null. A row with even one non-null column gets an item, with 0 or false in the
        // NULL fields.
        if(_nullCount < 13) {
          if(_entity.inventoryItem == null) {
            _entity.inventoryItem = InventoryItem()
          }
          // The safe calls cannot skip here, because the block above has just ensured
          // inventoryItem is non-null.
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
        // Each row is added whether or not it got an inventoryItem, so callers must handle a null
        // item.
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown unchecked, so callers see a RuntimeException
      // whose cause is the original error. An empty list is never returned on failure.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result, then statement, then connection. This runs on
      // success and on error alike.
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Lists the members visible to person leUid, one row per personUid because of GROUP BY, with
   * inventoryCount set to their active stock of productUid. The three other count fields are
   * always 0. Unlike the other two queries, it requires the leUid person to be active but does not
   * check the member's admin flag or the membership's active flag.
   */
  public override fun getStockListByProduct(
    productUid: Long,
    leUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonWithInventoryCount> {
    val _retVal = mutableListOf<PersonWithInventoryCount>()
    // The CASE returns 0 (false) for a non-admin leUid person, so the product adder's group is
    // considered only for admins. The outer filter here covers Person_trk alone. LIMIT and OFFSET
    // apply after that filter.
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
            
        
) AS PersonWithInventoryCount WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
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
      // The LE join comes before the Product join in the SQL text, so leUid binds to 1 and
      // productUid to 2. This is the reverse of the parameter order.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, productUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      // In the SQL, LIMIT precedes OFFSET, so limit takes 6 and offset takes 7 even though the
      // signature lists offset first. Example: offset 20 and limit 10 return filtered rows 21 to
      // 30.
      _stmt.setInt(6, limit)
      _stmt.setInt(7, offset)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = PersonWithInventoryCount()
        // The delivery and selection counts are the literal 0 columns from the query.
        // inventoryCount reads a NULL sum, for a member without matching items, as 0.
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
        // This entity type carries no InventoryItem, so no null counting is needed. Each row maps
        // straight to one person.
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      // Same error contract as the other queries: the stack trace is printed, then a
      // RuntimeException wraps the SQLException.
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
   * Same member selection and stock as getAllWeWithNewInventoryItem. In addition, selectedStock
   * sums the member's active items of the product that belong to sale delivery saleDeliveryUid.
   * The selectedStock subquery filters items by leUid directly unless the leUid person is admin.
   */
  public override suspend fun getStockAndDeliveryListByProduct(
    productUid: Long,
    leUid: Long,
    saleDeliveryUid: Long,
    clientId: Int,
  ): List<PersonWithInventoryItemAndStock> {
    val _retVal = mutableListOf<PersonWithInventoryItemAndStock>()
    // If saleDeliveryUid matches no SaleDelivery row, the join leaves saleDeliveryUid NULL. The
    // equality in the selectedStock subquery then never holds, the sum is NULL and selectedStock
    // reads as 0. The outer change filter is identical to the first query's.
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
                     
                     
            
        
) AS PersonWithInventoryItemAndStock WHERE (( ? = 0 OR inventoryItemLCSN > COALESCE((SELECT 
MAX(csn) FROM InventoryItem_trk  
WHERE  clientId = ? 
AND epk = 
PersonWithInventoryItemAndStock.inventoryItemUid 
AND rx), 0) 
AND inventoryItemLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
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
      // leUid is bound twice: at 1 for the selectedStock subquery and at 2 for the MLE join. The
      // selectedStock subquery appears earlier in the text than the FROM joins.
      _stmt.setLong(1, leUid)
      _stmt.setLong(2, leUid)
      _stmt.setLong(3, productUid)
      // saleDeliveryUid fills the SaleDelivery join. Placeholders 5 to 10 are the two clientId
      // triples of the outer filter.
      _stmt.setLong(4, saleDeliveryUid)
      // A zero clientId makes each "? = 0" true and disables change tracking, so every row from
      // the inner select is returned.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = PersonWithInventoryItemAndStock()
        // stock and selectedStock are both read with getInt. An empty sum in either becomes 0.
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
        // The same 13-column NULL count as in getAllWeWithNewInventoryItem. The inner select again
        // joins InventoryItem only on uid 0.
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
        // With all 13 columns NULL, inventoryItem stays null. Otherwise an InventoryItem is built,
        // with 0 or false for any NULL column.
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
        // One entity per result row. Because no GROUP BY is used, a member appears once for each
        // active membership row that passes the group test.
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing in reverse order of opening releases the cursor and statement before the
      // connection they depend on.
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list is returned only after the finally block has closed every JDBC resource.
    return _retVal
  }
}
