/*
 * Serves the two sale list queries to a syncing client from a local database, one page per call,
 * over plain JDBC. Each method opens its own connection from _db, binds eight parameters in the
 * order of the SQL, copies each row into a new entity and closes everything in finally, so the
 * methods share no state. The client-specific part is the outer WHERE, which compares each row's
 * local change sequence number with the highest one the client has received, as recorded in the
 * tracker table.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.SaleListDetail
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of SaleDao_KtorHelperLocal: each query is the SaleDao query of the same name, less the
 * rows the client node has received or changed last (by the local change sequence number).
 */
class SaleDao_KtorHelperLocal_JdbcKt(
  val _db: DoorDatabase
) : SaleDao_KtorHelperLocal() {

  /**
   * Returns at most limit active sales that leUid may see, ordered by creation date in the inner
   * query, after skipping offset rows; it returns an empty list when nothing matches.
   */
  public override fun findAllSales(leUid: Long, filter: Int, searchText: String, offset: Int, limit: Int, _clientId: Int): List<SaleListDetail> {
    val _result = mutableListOf<SaleListDetail>()
    // Declared as nullable vars outside try so that finally can close whatever was opened, even
    // when a later step threw.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // When leUid names no person, the LEFT JOIN gives NULLs, both ownership tests fail and the
      // page is empty. AND binds tighter than OR, so the outer test is clientId = 0 OR (saleLCSN >
      // received AND saleLCB != clientId). With client 7, a sale at LCSN 12 whose highest received
      // csn is 10 is sent, one at 10 is not, one with no tracker row is compared with 0, and one
      // last changed by 7 is left out.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n        SELECT Sale.* FROM Sale\n        LEFT JOIN Person AS LE ON LE.personUid = ?\n        WHERE CAST(Sale.saleActive AS INTEGER) = 1\n        AND (Sale.salePersonUid = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n        AND (? = 0 OR CAST(Sale.salePaymentDone AS INTEGER) = 0)\n        AND Sale.saleTitle LIKE ?\n        ORDER BY Sale.saleCreationDate DESC\n    ) AS SaleListDetail WHERE (( ? = 0 OR saleLCSN > COALESCE((SELECT \nMAX(csn) FROM Sale_trk  \nWHERE  clientId = ? \nAND epk = \nSaleListDetail.saleUid \nAND rx), 0) \nAND saleLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Positions follow the ? order in the SQL. A filter of 0 keeps paid and unpaid sales, and
      // any other value keeps only unpaid ones. No wildcards are added to searchText, so callers
      // pass their own, such as %rug%.
      _stmt.setLong(1, leUid)
      _stmt.setInt(2, filter)
      _stmt.setString(3, searchText)
      _stmt.setInt(4, _clientId)
      _stmt.setInt(5, _clientId)
      _stmt.setInt(6, _clientId)
      // limit is bound before offset because LIMIT comes first in the SQL; offset 40 and limit 20
      // skip 40 rows and return up to 20.
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Columns are read by name. Under JDBC a SQL NULL comes back as 0 from getLong and getInt
        // and as false from getBoolean.
        _result += SaleListDetail().apply {
          this.saleUid = _resultSet.getLong("saleUid")
          this.saleTitle = _resultSet.getString("saleTitle")
          this.saleActive = _resultSet.getBoolean("saleActive")
          this.saleLocationUid = _resultSet.getLong("saleLocationUid")
          this.saleCreationDate = _resultSet.getLong("saleCreationDate")
          this.saleDueDate = _resultSet.getLong("saleDueDate")
          this.saleLastUpdateDate = _resultSet.getLong("saleLastUpdateDate")
          this.salePersonUid = _resultSet.getLong("salePersonUid")
          this.saleNotes = _resultSet.getString("saleNotes")
          this.saleDone = _resultSet.getBoolean("saleDone")
          this.saleCancelled = _resultSet.getBoolean("saleCancelled")
          this.salePreOrder = _resultSet.getBoolean("salePreOrder")
          this.salePaymentDone = _resultSet.getBoolean("salePaymentDone")
          this.saleDiscount = _resultSet.getLong("saleDiscount")
          this.saleSignature = _resultSet.getString("saleSignature")
          this.saleCustomerUid = _resultSet.getLong("saleCustomerUid")
          this.saleMCSN = _resultSet.getLong("saleMCSN")
          this.saleLCSN = _resultSet.getLong("saleLCSN")
          this.saleLCB = _resultSet.getInt("saleLCB")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The SQLException is printed and then rethrown unchecked, so the caller gets no partial
      // list.
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening; the null checks skip steps that never ran.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns a page of the customers of the sales that leUid may see, with the same payment filter,
   * matched on first names, a space and last name, and ordered by first names.
   */
  public override fun findAllPersonWithSaleInfo(leUid: Long, filter: Int, searchText: String, offset: Int, limit: Int, _clientId: Int): List<PersonWithSaleInfo> {
    val _result = mutableListOf<PersonWithSaleInfo>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // totalSale sums price times quantity over every active item of every active sale that has
      // this person as customer, not only leUid's or the filtered ones, and is 0 when there are
      // none; items of 300 × 2 and 150 × 1 give 750. personPictureUid is the person's highest
      // picture uid, or 0. The sync test is the one in findAllSales, applied to
      // personLocalChangeSeqNum, Person_trk and personLastChangedBy.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n        SELECT Person.*,\n            (SELECT CAST(COALESCE(SUM(SaleItem.saleItemPricePerPiece * SaleItem.saleItemQuantity), 0) AS BIGINT)\n            FROM SaleItem JOIN Sale ON Sale.saleUid = SaleItem.saleItemSaleUid\n            WHERE Sale.saleCustomerUid = Person.personUid AND CAST(Sale.saleActive AS INTEGER) = 1\n            AND CAST(SaleItem.saleItemActive AS INTEGER) = 1) AS totalSale,\n            COALESCE((SELECT MAX(PersonPicture.personPictureUid) FROM PersonPicture\n            WHERE PersonPicture.personPicturePersonUid = Person.personUid), 0) AS personPictureUid\n        FROM Person\n        LEFT JOIN Person AS LE ON LE.personUid = ?\n        WHERE Person.personUid IN (SELECT Sale.saleCustomerUid FROM Sale\n            WHERE CAST(Sale.saleActive AS INTEGER) = 1\n            AND (Sale.salePersonUid = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            AND (? = 0 OR CAST(Sale.salePaymentDone AS INTEGER) = 0))\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n        ORDER BY Person.firstNames ASC\n    ) AS PersonWithSaleInfo WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithSaleInfo.personUid \nAND rx), 0) \nAND personLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, leUid)
      _stmt.setInt(2, filter)
      _stmt.setString(3, searchText)
      _stmt.setInt(4, _clientId)
      _stmt.setInt(5, _clientId)
      _stmt.setInt(6, _clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result += PersonWithSaleInfo().apply {
          this.personUid = _resultSet.getLong("personUid")
          this.username = _resultSet.getString("username")
          this.firstNames = _resultSet.getString("firstNames")
          this.lastName = _resultSet.getString("lastName")
          this.emailAddr = _resultSet.getString("emailAddr")
          this.phoneNum = _resultSet.getString("phoneNum")
          this.gender = _resultSet.getInt("gender")
          this.active = _resultSet.getBoolean("active")
          this.admin = _resultSet.getBoolean("admin")
          this.personNotes = _resultSet.getString("personNotes")
          this.fatherName = _resultSet.getString("fatherName")
          this.fatherNumber = _resultSet.getString("fatherNumber")
          this.motherName = _resultSet.getString("motherName")
          this.motherNum = _resultSet.getString("motherNum")
          this.dateOfBirth = _resultSet.getLong("dateOfBirth")
          this.personAddress = _resultSet.getString("personAddress")
          this.personOrgId = _resultSet.getString("personOrgId")
          this.personGroupUid = _resultSet.getLong("personGroupUid")
          this.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          this.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          this.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          this.personGoldoziType = _resultSet.getInt("personGoldoziType")
          this.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          this.personCreatedBy = _resultSet.getLong("personCreatedBy")
          this.personLct = _resultSet.getLong("personLct")
          this.personCountry = _resultSet.getString("personCountry")
          // These two computed columns are read by the aliases they get in the inner query.
          this.totalSale = _resultSet.getLong("totalSale")
          this.personPictureUid = _resultSet.getLong("personPictureUid")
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
}
