/*
 * Implements SalePaymentDao over JDBC for a DoorDatabase. Inserts go through one shared
 * EntityInsertionAdapter that builds the INSERT and binds each column. Updates prepare one UPDATE
 * keyed by salePaymentUid, and reads map each ResultSet row, column by column, into a new
 * SalePayment. Every statement-level method follows one pattern: the statement, result set and
 * connection are closed in finally, and any SQLException is printed and rethrown wrapped in a
 * RuntimeException. The paged read hands its SQL and parameters to a DoorDataSourceJdbc.Factory,
 * which executes them itself.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.SalePayment
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of SalePaymentDao. Each query opens its own connection from _db; each
 * write tells the database that the SalePayment table changed once it has run.
 */
class SalePaymentDao_JdbcKt(
  val _db: DoorDatabase
) : SalePaymentDao() {

  /**
   * Built once per DAO and reused by all four insert methods. Its SQL depends on _db.jdbcDbType,
   * which is read each time makeSql runs.
   */
  val _insertAdapterSalePayment_: EntityInsertionAdapter<SalePayment> = object : EntityInsertionAdapter<SalePayment>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the uid placeholder becomes COALESCE(?, nextval of
    // SalePayment_salePaymentUid_seq), so a NULL uid takes the next sequence value, and with
    // returnsId the statement ends in RETURNING salePaymentUid. For any other type the uid is a
    // plain placeholder and nothing is appended. The ten placeholders follow the column list
    // order.
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO SalePayment (salePaymentUid, salePaymentPaidDate, salePaymentPaidAmount, salePaymentCurrency, salePaymentSaleUid, salePaymentDone, salePaymentActive, salePaymentMCSN, salePaymentLCSN, salePaymentLCB) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('SalePayment_salePaymentUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING salePaymentUid" else ""}"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SalePayment) {
      // A uid of 0 is bound as SQL NULL rather than 0. With uid 0 the COALESCE above supplies the
      // sequence value, while uid 42 is inserted as 42. Parameter indexes 2 to 10 must keep
      // matching the column order in makeSql.
      if(entity.salePaymentUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.salePaymentUid)
      }
      stmt.setLong(2, entity.salePaymentPaidDate)
      stmt.setLong(3, entity.salePaymentPaidAmount)
      stmt.setString(4, entity.salePaymentCurrency)
      stmt.setLong(5, entity.salePaymentSaleUid)
      stmt.setBoolean(6, entity.salePaymentDone)
      stmt.setBoolean(7, entity.salePaymentActive)
      stmt.setLong(8, entity.salePaymentMCSN)
      stmt.setLong(9, entity.salePaymentLCSN)
      stmt.setInt(10, entity.salePaymentLCB)
    }
  }

  public override fun insert(entity: SalePayment): Long {
    // Returns the key that insertAndReturnId reports for the new row. The table-change notice is
    // sent only after the insert returns, so a throwing insert sends no notice.
    val _retVal = _insertAdapterSalePayment_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SalePayment"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: SalePayment): Long {
    // Same steps as insert inside a suspend function; the JDBC calls still block the calling
    // thread.
    val _retVal = _insertAdapterSalePayment_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SalePayment"))
    return _retVal
  }

  public override fun insertList(entityList: List<SalePayment>) {
    // Inserts every entity through the adapter and returns no keys, so callers that need generated
    // uids must use insert or insertAsync.
    _insertAdapterSalePayment_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SalePayment"))
  }

  public override suspend fun insertListAsync(entityList: List<SalePayment>) {
    _insertAdapterSalePayment_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SalePayment"))
  }

  public override suspend fun updateAsync(entity: SalePayment): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // One statement for one entity. Parameters 1 to 9 are the SET columns in order and parameter
      // 10 is the WHERE uid, so the uid itself is never changed. The return value is the
      // executeUpdate count: 0 when no row has that uid.
      _stmt = _con.prepareStatement("UPDATE SalePayment SET salePaymentPaidDate = ?, salePaymentPaidAmount = ?, salePaymentCurrency = ?, salePaymentSaleUid = ?, salePaymentDone = ?, salePaymentActive = ?, salePaymentMCSN = ?, salePaymentLCSN = ?, salePaymentLCB = ? WHERE salePaymentUid = ?")
      _stmt.setLong(1, entity.salePaymentPaidDate)
      _stmt.setLong(2, entity.salePaymentPaidAmount)
      _stmt.setString(3, entity.salePaymentCurrency)
      _stmt.setLong(4, entity.salePaymentSaleUid)
      _stmt.setBoolean(5, entity.salePaymentDone)
      _stmt.setBoolean(6, entity.salePaymentActive)
      _stmt.setLong(7, entity.salePaymentMCSN)
      _stmt.setLong(8, entity.salePaymentLCSN)
      _stmt.setInt(9, entity.salePaymentLCB)
      _stmt.setLong(10, entity.salePaymentUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no exception was thrown, and the notice is sent even when 0 rows matched.
    _db.handleTableChanged(listOf("SalePayment"))
    return _result
  }

  public override fun updateList(entityList: List<SalePayment>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The statement is prepared once and rebound for each entity, with one executeUpdate per
      // entity and no batch. When a later entity throws, the updates for the earlier entities have
      // already been executed.
      _stmt = _con.prepareStatement("UPDATE SalePayment SET salePaymentPaidDate = ?, salePaymentPaidAmount = ?, salePaymentCurrency = ?, salePaymentSaleUid = ?, salePaymentDone = ?, salePaymentActive = ?, salePaymentMCSN = ?, salePaymentLCSN = ?, salePaymentLCB = ? WHERE salePaymentUid = ?")
      // An empty list runs no update but still sends the table-change notice below.
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.salePaymentPaidDate)
        _stmt.setLong(2, _entity.salePaymentPaidAmount)
        _stmt.setString(3, _entity.salePaymentCurrency)
        _stmt.setLong(4, _entity.salePaymentSaleUid)
        _stmt.setBoolean(5, _entity.salePaymentDone)
        _stmt.setBoolean(6, _entity.salePaymentActive)
        _stmt.setLong(7, _entity.salePaymentMCSN)
        _stmt.setLong(8, _entity.salePaymentLCSN)
        _stmt.setInt(9, _entity.salePaymentLCB)
        _stmt.setLong(10, _entity.salePaymentUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("SalePayment"))
  }

  public override suspend fun updateListAsync(entityList: List<SalePayment>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Same loop as updateList, inside a suspend function.
      _stmt = _con.prepareStatement("UPDATE SalePayment SET salePaymentPaidDate = ?, salePaymentPaidAmount = ?, salePaymentCurrency = ?, salePaymentSaleUid = ?, salePaymentDone = ?, salePaymentActive = ?, salePaymentMCSN = ?, salePaymentLCSN = ?, salePaymentLCB = ? WHERE salePaymentUid = ?")
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.salePaymentPaidDate)
        _stmt.setLong(2, _entity.salePaymentPaidAmount)
        _stmt.setString(3, _entity.salePaymentCurrency)
        _stmt.setLong(4, _entity.salePaymentSaleUid)
        _stmt.setBoolean(5, _entity.salePaymentDone)
        _stmt.setBoolean(6, _entity.salePaymentActive)
        _stmt.setLong(7, _entity.salePaymentMCSN)
        _stmt.setLong(8, _entity.salePaymentLCSN)
        _stmt.setInt(9, _entity.salePaymentLCB)
        _stmt.setLong(10, _entity.salePaymentUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("SalePayment"))
  }

  public override fun update(entity: SalePayment) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Same statement and binding as updateAsync, but the row count is not returned.
      _stmt = _con.prepareStatement("UPDATE SalePayment SET salePaymentPaidDate = ?, salePaymentPaidAmount = ?, salePaymentCurrency = ?, salePaymentSaleUid = ?, salePaymentDone = ?, salePaymentActive = ?, salePaymentMCSN = ?, salePaymentLCSN = ?, salePaymentLCB = ? WHERE salePaymentUid = ?")
      _stmt.setLong(1, entity.salePaymentPaidDate)
      _stmt.setLong(2, entity.salePaymentPaidAmount)
      _stmt.setString(3, entity.salePaymentCurrency)
      _stmt.setLong(4, entity.salePaymentSaleUid)
      _stmt.setBoolean(5, entity.salePaymentDone)
      _stmt.setBoolean(6, entity.salePaymentActive)
      _stmt.setLong(7, entity.salePaymentMCSN)
      _stmt.setLong(8, entity.salePaymentLCSN)
      _stmt.setInt(9, entity.salePaymentLCB)
      _stmt.setLong(10, entity.salePaymentUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("SalePayment"))
  }

  public override suspend fun findByUidAsync(uid: Long): SalePayment? {
    var _result: SalePayment? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Matches only when salePaymentActive, cast to an integer, is 1, so a payment whose flag is
      // false comes back as null, just like a missing uid.
      val _stmt = _con.prepareStatement("\n        SELECT * FROM SalePayment WHERE salePaymentUid = ? \n        AND CAST(salePaymentActive AS INTEGER) = 1\n    ")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row, if any, is mapped; otherwise _result stays null.
      if(_resultSet.next()) {
        _result = SalePayment().apply {
          this.salePaymentUid = _resultSet.getLong("salePaymentUid")
          this.salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
          this.salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
          // JDBC getString gives null for a NULL currency column.
          this.salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
          this.salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
          this.salePaymentDone = _resultSet.getBoolean("salePaymentDone")
          this.salePaymentActive = _resultSet.getBoolean("salePaymentActive")
          this.salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
          this.salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
          this.salePaymentLCB = _resultSet.getInt("salePaymentLCB")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The nullable holders let finally skip whatever was
      // never opened when an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SalePayment> {
    // The factory receives the SalePayment table name, the same list that every write passes to
    // handleTableChanged. It runs the SQL from makeQuery itself for each page.
    val _result = object : DoorDataSourceJdbc.Factory<Int, SalePayment>(_db, listOf("SalePayment")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Newest payments come first by salePaymentPaidDate. With limit 20 and offset 40, a page
        // holds the sale's 41st to 60th active payments.
        val _sql = " \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                 LIMIT ? OFFSET ?"
        // Bound in placeholder order: saleUid, then LIMIT, then OFFSET. Swapping limit and offset
        // here would select the wrong page.
        val _paramList = listOf(saleUid, limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      // Maps every row the factory's result set yields into a new SalePayment, with the same
      // column reads as findByUidAsync.
      protected override fun makeObjectList(resultSet: ResultSet): List<SalePayment> {
        val _liveResult = mutableListOf<SalePayment>()
        while(resultSet.next()) {
          _liveResult += SalePayment().apply {
            this.salePaymentUid = resultSet.getLong("salePaymentUid")
            this.salePaymentPaidDate = resultSet.getLong("salePaymentPaidDate")
            this.salePaymentPaidAmount = resultSet.getLong("salePaymentPaidAmount")
            this.salePaymentCurrency = resultSet.getString("salePaymentCurrency")
            this.salePaymentSaleUid = resultSet.getLong("salePaymentSaleUid")
            this.salePaymentDone = resultSet.getBoolean("salePaymentDone")
            this.salePaymentActive = resultSet.getBoolean("salePaymentActive")
            this.salePaymentMCSN = resultSet.getLong("salePaymentMCSN")
            this.salePaymentLCSN = resultSet.getLong("salePaymentLCSN")
            this.salePaymentLCB = resultSet.getInt("salePaymentLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  public override suspend fun findAllBySaleAsList(saleUid: Long): List<SalePayment> {
    val _result = mutableListOf<SalePayment>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter and ordering as findAllBySale but with no LIMIT or OFFSET, so the sale's whole
      // active list is loaded at once. An unknown sale gives an empty list.
      val _stmt = _con.prepareStatement(" \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                ")
      _stmtToClose = _stmt
      _stmt.setLong(1, saleUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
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
   * The sum of the sale's active payments, 0 when it has none.
   */
  public override suspend fun findTotalBySale(saleUid: Long): Long {
    // Stays 0L if the result set yields no row.
    var _result: Long = 0L
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // SUM covers only the sale's active rows; when there are none, SUM is NULL and the CASE
      // yields 0. For example, active payments of 500 and 250 plus an inactive 100 give 750.
      val _stmt = _con.prepareStatement("\n            SELECT CASE WHEN SUM(salePaymentPaidAmount) THEN SUM(salePaymentPaidAmount) ELSE 0 END FROM SalePayment \n            WHERE salePaymentSaleUid = ? AND CAST(salePaymentActive AS INTEGER) = 1 ")
      _stmtToClose = _stmt
      _stmt.setLong(1, saleUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = _resultSet.getLong(1)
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

  public override suspend fun deactivateSaleFromSalePayment(salePaymentUid: Long): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Changes only salePaymentSaleUid, setting it to 0, and leaves salePaymentActive as it is.
      // The payment then drops out of findAllBySale, findAllBySaleAsList and findTotalBySale for
      // its former sale.
      _stmt = _con.prepareStatement("UPDATE SalePayment SET salePaymentSaleUid = 0\n        WHERE salePaymentUid = ?\n    ")
      _stmt.setLong(1, salePaymentUid)
      // Assigned rather than added, since there is only one statement; the value is the number of
      // rows with that uid, which may be 0.
      _result = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Unlike the update methods, the notice is sent only when a row actually changed, so an
    // unknown uid sends no table-change notice.
    if(_result > 0) {
      _db.handleTableChanged(listOf("SalePayment"))
    }
    return _result
  }
}
