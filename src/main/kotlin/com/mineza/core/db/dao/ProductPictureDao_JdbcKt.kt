/*
 * Runs the ProductPictureDao reads and writes on JDBC against _db. Inserts share one
 * EntityInsertionAdapter whose SQL depends on _db.jdbcDbType. Updates and reads open a connection,
 * bind parameters by position, and close their resources in a finally block. An SQLException is
 * printed and rethrown as a RuntimeException. Each write that finishes calls
 * _db.handleTableChanged with ProductPicture, the same table name findByPersonUidLive builds its
 * live query with.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ProductPicture
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ProductPictureDao. Each query opens its own connection from _db; each
 * write tells the database that the ProductPicture table changed once it has run.
 */
class ProductPictureDao_JdbcKt(
  val _db: DoorDatabase
) : ProductPictureDao() {

  /**
   * Built once per DAO and used by insert, insertAsync and insertList. The column list in makeSql
   * and the indices in bindPreparedStmtToEntity must stay in the same order.
   */
  val _insertAdapterProductPicture_: EntityInsertionAdapter<ProductPicture> = object : EntityInsertionAdapter<ProductPicture>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the uid slot becomes COALESCE(?,
    // nextval('ProductPicture_productPictureUid_seq')), so a null uid draws the next sequence
    // value. In that case, with returnsId set, RETURNING productPictureUid hands the new uid back.
    // For any other type the uid is a plain placeholder with no RETURNING clause.
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO ProductPicture (productPictureUid, productPictureProductUid, productPictureTimestamp, productPictureActive, productPictureMasterCsn, productPictureLocalCsn, productPictureLastChangedBy) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('ProductPicture_productPictureUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING productPictureUid" else ""}"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ProductPicture) {
      // A uid of 0 is bound as SQL NULL, not 0. With jdbcDbType 2, an entity with uid 0 gets its
      // uid from the sequence, while one with uid 42 is stored as 42.
      if(entity.productPictureUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.productPictureUid)
      }
      stmt.setLong(2, entity.productPictureProductUid)
      stmt.setLong(3, entity.productPictureTimestamp)
      stmt.setBoolean(4, entity.productPictureActive)
      stmt.setLong(5, entity.productPictureMasterCsn)
      stmt.setLong(6, entity.productPictureLocalCsn)
      stmt.setInt(7, entity.productPictureLastChangedBy)
    }
  }

  /**
   * The uid comes from insertAndReturnId on a newly opened connection. The table-change notice
   * follows the insert, so an exception from the adapter skips it.
   */
  public override fun insert(entity: ProductPicture): Long {
    val _retVal = _insertAdapterProductPicture_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ProductPicture"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ProductPicture): Long {
    val _retVal = _insertAdapterProductPicture_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ProductPicture"))
    return _retVal
  }

  /**
   * All entities go through the adapter on one connection, followed by a single table-change
   * notice for the whole list.
   */
  public override fun insertList(entityList: List<ProductPicture>) {
    _insertAdapterProductPicture_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ProductPicture"))
  }

  /**
   * Sets every column but the uid on the row whose productPictureUid matches. A uid with no row
   * changes nothing and raises no error, yet the notice is still sent.
   */
  public override suspend fun updateAsync(productPicture: ProductPicture) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ProductPicture SET productPictureProductUid = ?, productPictureTimestamp = ?, productPictureActive = ?, productPictureMasterCsn = ?, productPictureLocalCsn = ?, productPictureLastChangedBy = ? WHERE productPictureUid = ?")
      _stmt.setLong(1, productPicture.productPictureProductUid)
      _stmt.setLong(2, productPicture.productPictureTimestamp)
      _stmt.setBoolean(3, productPicture.productPictureActive)
      _stmt.setLong(4, productPicture.productPictureMasterCsn)
      _stmt.setLong(5, productPicture.productPictureLocalCsn)
      _stmt.setInt(6, productPicture.productPictureLastChangedBy)
      // The uid is bound last because its placeholder sits in the WHERE clause, after the six SET
      // columns.
      _stmt.setLong(7, productPicture.productPictureUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ProductPicture"))
  }

  /**
   * One prepared UPDATE is re-bound and run once per element. An SQLException on one element ends
   * the loop, leaving later elements unrun. The single notice after the loop is sent even when
   * entityList is empty.
   */
  public override fun updateList(entityList: List<ProductPicture>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ProductPicture SET productPictureProductUid = ?, productPictureTimestamp = ?, productPictureActive = ?, productPictureMasterCsn = ?, productPictureLocalCsn = ?, productPictureLastChangedBy = ? WHERE productPictureUid = ?")
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.productPictureProductUid)
        _stmt.setLong(2, _entity.productPictureTimestamp)
        _stmt.setBoolean(3, _entity.productPictureActive)
        _stmt.setLong(4, _entity.productPictureMasterCsn)
        _stmt.setLong(5, _entity.productPictureLocalCsn)
        _stmt.setInt(6, _entity.productPictureLastChangedBy)
        _stmt.setLong(7, _entity.productPictureUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ProductPicture"))
  }

  public override fun update(entity: ProductPicture) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ProductPicture SET productPictureProductUid = ?, productPictureTimestamp = ?, productPictureActive = ?, productPictureMasterCsn = ?, productPictureLocalCsn = ?, productPictureLastChangedBy = ? WHERE productPictureUid = ?")
      _stmt.setLong(1, entity.productPictureProductUid)
      _stmt.setLong(2, entity.productPictureTimestamp)
      _stmt.setBoolean(3, entity.productPictureActive)
      _stmt.setLong(4, entity.productPictureMasterCsn)
      _stmt.setLong(5, entity.productPictureLocalCsn)
      _stmt.setInt(6, entity.productPictureLastChangedBy)
      _stmt.setLong(7, entity.productPictureUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ProductPicture"))
  }

  /**
   * Returns the newest active picture of the product, or null when there is none.
   */
  public override suspend fun findByProductUidAsync(productUid: Long): ProductPicture? {
    var _result: ProductPicture? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Only rows whose active flag casts to 1 qualify. Of those, the highest
      // productPictureTimestamp wins: timestamps 100 and 250 give the 250 row.
      val _stmt = _con.prepareStatement("SELECT * FROM ProductPicture \n        WHERE productPictureProductUid = ?\n        AND CAST(productPictureActive AS INTEGER) = 1\n        ORDER BY productPictureTimestamp DESC LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // LIMIT 1 means one next() is enough. Columns are read by name, so their order in SELECT *
      // does not matter.
      if(_resultSet.next()) {
        _result = ProductPicture().apply {
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productPictureProductUid = _resultSet.getLong("productPictureProductUid")
          this.productPictureTimestamp = _resultSet.getLong("productPictureTimestamp")
          this.productPictureActive = _resultSet.getBoolean("productPictureActive")
          this.productPictureMasterCsn = _resultSet.getLong("productPictureMasterCsn")
          this.productPictureLocalCsn = _resultSet.getLong("productPictureLocalCsn")
          this.productPictureLastChangedBy = _resultSet.getInt("productPictureLastChangedBy")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening; each is null-checked because an exception may come
      // before it is assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Unlike findByProductUidAsync, this query has no productPictureActive check, so the newest
   * picture is returned even if inactive.
   */
  public override fun findByPersonUidLive(productUid: Long): DoorLiveData<ProductPicture?> {
    // The query lives in the lambda, which runs when DoorLiveDataJdbcImpl calls it, not here. The
    // table list ties it to the name the write methods pass to handleTableChanged.
    val _result = DoorLiveDataJdbcImpl<ProductPicture?>(_db, listOf("ProductPicture")) {
      var _liveResult: ProductPicture? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM ProductPicture where productPictureProductUid = ? ORDER BY  productPictureTimestamp DESC LIMIT 1")
        _stmtToClose = _stmt
        _stmt.setLong(1, productUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          _liveResult = ProductPicture().apply {
            this.productPictureUid = _resultSet.getLong("productPictureUid")
            this.productPictureProductUid = _resultSet.getLong("productPictureProductUid")
            this.productPictureTimestamp = _resultSet.getLong("productPictureTimestamp")
            this.productPictureActive = _resultSet.getBoolean("productPictureActive")
            this.productPictureMasterCsn = _resultSet.getLong("productPictureMasterCsn")
            this.productPictureLocalCsn = _resultSet.getLong("productPictureLocalCsn")
            this.productPictureLastChangedBy = _resultSet.getInt("productPictureLastChangedBy")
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
      // The lambda's last expression is its value: the mapped row, or null when the product has no
      // picture.
      _liveResult
    }
    return _result
  }
}
