/*
 * Runs three read queries on the SalePayment table over plain JDBC for a DoorDatabase. Each method
 * follows the same steps: open a connection from _db, bind the parameters by position, map each
 * row into a new SalePayment, then close the result set, statement and connection in a finally
 * block. Every query keeps only rows whose salePaymentActive is 1. When clientId is not 0, it also
 * keeps only rows that the SalePayment_trk table marks as newer than what that client has
 * recorded.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.SalePayment

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state of its own beyond _db, so each call opens and closes its own connection.
 */
public class SalePaymentDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : SalePaymentDao_KtorHelperLocal() {
  /**
   * Returns the first matching row, or null when the uid is unknown, the row is inactive or the
   * client already has it.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): SalePayment? {
    var _result: SalePayment? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A clientId of 0 skips the sync filter. Otherwise a row passes when salePaymentLCSN is
      // greater than the highest csn in SalePayment_trk for this client and this uid with rx set,
      // and the row was last changed by another client. For example, with clientId 5, an LCSN of
      // 12 and a tracked maximum of 10, the row passes unless salePaymentLCB is 5. With no tracker
      // row, COALESCE gives 0, so any positive LCSN passes.
      val _sql =
          "SELECT * FROM (\n\n        SELECT * FROM SalePayment WHERE salePaymentUid = ? \n        AND CAST(salePaymentActive AS INTEGER) = 1\n    \n) AS SalePayment WHERE (( ? = 0 OR salePaymentLCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))"
      _stmt = _con.prepareStatement(_sql)
      // JDBC placeholders are positional, so clientId is bound three times, once for each ? in the
      // filter.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so at most one row is mapped even if more match.
      if (_resultSet.next()) {
        _result = SalePayment().apply {
          this.salePaymentUid = _resultSet.getLong("salePaymentUid")
          this.salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
          this.salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
          this.salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
          this.salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
          this.salePaymentDone = _resultSet.getBoolean("salePaymentDone")
          this.salePaymentActive = _resultSet.getBoolean("salePaymentActive")
          this.salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
          this.salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
          this.salePaymentLCB = _resultSet.getInt("salePaymentLCB")
        }
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      // The SQLException is wrapped unchecked, so callers see a RuntimeException and never a null
      // result for a failed query.
      throw RuntimeException(e)
    } finally {
      // Closes in reverse order of opening, and each close is null-safe because an earlier step
      // may have thrown before assignment.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one page of active payments for a sale, newest paid date first, after the same client
   * sync filter.
   */
  public override fun findAllBySale(
    saleUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<SalePayment> {
    val _result = mutableListOf<SalePayment>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( ? = 0 OR salePaymentLCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?)) LIMIT ? OFFSET ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, saleUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // The SQL ends with LIMIT ? OFFSET ?, so limit goes to index 5 and offset to index 6, the
      // reverse of the parameter order in the signature.
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      _resultSet = _stmt.executeQuery()
      // An empty result gives an empty list, not null.
      while(_resultSet.next()) {
        _result += SalePayment().apply {
          this.salePaymentUid = _resultSet.getLong("salePaymentUid")
          this.salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
          this.salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
          this.salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
          this.salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
          this.salePaymentDone = _resultSet.getBoolean("salePaymentDone")
          this.salePaymentActive = _resultSet.getBoolean("salePaymentActive")
          this.salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
          this.salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
          this.salePaymentLCB = _resultSet.getInt("salePaymentLCB")
        }
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same query as findAllBySale without LIMIT and OFFSET, so every matching payment for
   * the sale is returned.
   */
  public override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SalePayment> {
    val _result = mutableListOf<SalePayment>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( ? = 0 OR salePaymentLCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, saleUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        _result += SalePayment().apply {
          this.salePaymentUid = _resultSet.getLong("salePaymentUid")
          this.salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
          this.salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
          this.salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
          this.salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
          this.salePaymentDone = _resultSet.getBoolean("salePaymentDone")
          this.salePaymentActive = _resultSet.getBoolean("salePaymentActive")
          this.salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
          this.salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
          this.salePaymentLCB = _resultSet.getInt("salePaymentLCB")
        }
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
