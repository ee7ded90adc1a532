/*
 * Turns ProductCategoryJoin objects into INSERT and UPDATE statements on the ProductCategoryJoin
 * table. Inserts go through _insertAdapterProductCategoryJoin_, which builds the SQL for the
 * database type and binds each entity's six columns. Updates prepare their UPDATE directly and
 * bind the uid last for the WHERE clause. Every write ends with handleTableChanged on
 * "ProductCategoryJoin", which is reached only when the write did not throw.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ProductCategoryJoin
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * JDBC implementation of ProductCategoryJoinDao: the inserts and updates of a product's
 * category joins.
 */
class ProductCategoryJoinDao_JdbcKt(
  val _db: DoorDatabase
) : ProductCategoryJoinDao() {

  /**
   * The SQL depends on _db.jdbcDbType. When it is 2, the uid slot becomes COALESCE(?,
   * nextval(...)), so a null uid takes the next value of
   * ProductCategoryJoin_productCategoryJoinUid_seq, and RETURNING productCategoryJoinUid is
   * appended when returnsId is true. For any other type the slot is a plain placeholder.
   */
  val _insertAdapterProductCategoryJoin_: EntityInsertionAdapter<ProductCategoryJoin> = object : EntityInsertionAdapter<ProductCategoryJoin>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO ProductCategoryJoin (productCategoryJoinUid, productCategoryJoinProductUid, productCategoryJoinCategoryUid, productCategoryJoinActive, productCategoryJoinMCSN, productCategoryJoinLCSN) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('ProductCategoryJoin_productCategoryJoinUid_seq'))" else "?"}, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING productCategoryJoinUid" else ""}"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ProductCategoryJoin) {
      // A uid of 0 is bound as SQL NULL rather than 0, so the COALESCE branch can fill it; any
      // other uid, for example 42, is stored as given.
      if(entity.productCategoryJoinUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.productCategoryJoinUid)
      }
      // Parameter order must match the column list in makeSql: product uid is 2, category uid 3,
      // active 4, then productCategoryJoinMCSN 5 and productCategoryJoinLCSN 6.
      stmt.setLong(2, entity.productCategoryJoinProductUid)
      stmt.setLong(3, entity.productCategoryJoinCategoryUid)
      stmt.setBoolean(4, entity.productCategoryJoinActive)
      stmt.setLong(5, entity.productCategoryJoinMCSN)
      stmt.setLong(6, entity.productCategoryJoinLCSN)
    }
  }

  public override fun insert(entity: ProductCategoryJoin): Long {
    // The id comes from the adapter's insertAndReturnId on a fresh connection from _db.
    // handleTableChanged runs only after that returns, so a failed insert reports no change.
    val _retVal = _insertAdapterProductCategoryJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ProductCategoryJoin): Long {
    val _retVal = _insertAdapterProductCategoryJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
    return _retVal
  }

  public override fun insertList(entityList: List<ProductCategoryJoin>) {
    // The whole list goes to the adapter in one call; the change is reported afterwards unless the
    // adapter throws.
    _insertAdapterProductCategoryJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
  }

  public override suspend fun insertListAsync(entityList: List<ProductCategoryJoin>) {
    _insertAdapterProductCategoryJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
  }

  public override fun updateList(entityList: List<ProductCategoryJoin>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // One prepared statement is reused for every entity. Its parameters are rebound on each pass
      // and run as separate executeUpdate calls, so a SQLException stops the loop and later
      // entities are not attempted.
      _stmt = _con.prepareStatement("UPDATE ProductCategoryJoin SET productCategoryJoinProductUid = ?, productCategoryJoinCategoryUid = ?, productCategoryJoinActive = ?, productCategoryJoinMCSN = ?, productCategoryJoinLCSN = ? WHERE productCategoryJoinUid = ?")
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.productCategoryJoinProductUid)
        _stmt.setLong(2, _entity.productCategoryJoinCategoryUid)
        _stmt.setBoolean(3, _entity.productCategoryJoinActive)
        _stmt.setLong(4, _entity.productCategoryJoinMCSN)
        _stmt.setLong(5, _entity.productCategoryJoinLCSN)
        _stmt.setLong(6, _entity.productCategoryJoinUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown wrapped in a RuntimeException, so callers see an
      // unchecked exception. The finally block still closes the statement and then the connection,
      // and handleTableChanged below is skipped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // With an empty entityList no UPDATE runs, but the connection is still opened and closed and
    // the table change is still reported.
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
  }

  public override suspend fun updateListAsync(entityList: List<ProductCategoryJoin>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Same statement and binding as updateList. Being suspend does not move this blocking JDBC
      // work off the thread running the coroutine.
      _stmt = _con.prepareStatement("UPDATE ProductCategoryJoin SET productCategoryJoinProductUid = ?, productCategoryJoinCategoryUid = ?, productCategoryJoinActive = ?, productCategoryJoinMCSN = ?, productCategoryJoinLCSN = ? WHERE productCategoryJoinUid = ?")
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.productCategoryJoinProductUid)
        _stmt.setLong(2, _entity.productCategoryJoinCategoryUid)
        _stmt.setBoolean(3, _entity.productCategoryJoinActive)
        _stmt.setLong(4, _entity.productCategoryJoinMCSN)
        _stmt.setLong(5, _entity.productCategoryJoinLCSN)
        _stmt.setLong(6, _entity.productCategoryJoinUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
  }

  public override fun update(entity: ProductCategoryJoin) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ProductCategoryJoin SET productCategoryJoinProductUid = ?, productCategoryJoinCategoryUid = ?, productCategoryJoinActive = ?, productCategoryJoinMCSN = ?, productCategoryJoinLCSN = ? WHERE productCategoryJoinUid = ?")
      _stmt.setLong(1, entity.productCategoryJoinProductUid)
      _stmt.setLong(2, entity.productCategoryJoinCategoryUid)
      _stmt.setBoolean(3, entity.productCategoryJoinActive)
      _stmt.setLong(4, entity.productCategoryJoinMCSN)
      _stmt.setLong(5, entity.productCategoryJoinLCSN)
      // The uid is bound last because it fills the WHERE placeholder. An entity whose uid matches
      // no row updates nothing and raises nothing.
      _stmt.setLong(6, entity.productCategoryJoinUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ProductCategoryJoin"))
  }
}
