/*
 * Maps Category rows to and from JDBC for CategoryDao. Inserts use two adapters whose SQL depends
 * on _db.jdbcDbType: one plain, one upsert. The three update methods bind the thirteen non-key
 * columns and then the uid, and the lookups rebuild Category objects column by column.
 * findAllActiveCategories returns a paging factory that builds a LIMIT/OFFSET query per page.
 * getCategoriesFromUids binds its uid list as one SQL array, either natively or through
 * PreparedStatementArrayProxy, as _db.jdbcArraySupported decides.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.UidAndLabel
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of CategoryDao. Each query opens its own connection from _db; each write
 * tells the database that the Category table changed once it has run.
 */
class CategoryDao_JdbcKt(
  val _db: DoorDatabase
) : CategoryDao() {

  /**
   * Used by insert, insertAsync and insertList. When jdbcDbType is 2, the key placeholder becomes
   * COALESCE(?, next value of Category_categoryUid_seq), and RETURNING categoryUid is added if
   * returnsId is true; other types insert the bound key as is.
   */
  val _insertAdapterCategory_: EntityInsertionAdapter<Category> = object : EntityInsertionAdapter<Category>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO Category (categoryUid, categoryName, categoryNameDari, categoryDescDari, categoryNamePashto, categoryDescPashto, categoryDesc, categoryDateAdded, categoryPersonAdded, categoryPictureUid, categoryActive, categoryMCSN, categoryLCSN, categoryLCB) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Category_categoryUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING categoryUid" else ""}"

    // Binds the fourteen values in the column order of makeSql, sending uid 0 as NULL. Example:
    // with jdbcDbType 2, uid 0 becomes NULL and COALESCE takes the sequence's next value, while
    // uid 15 is inserted as 15.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Category) {
      if(entity.categoryUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.categoryUid)
      }
      stmt.setString(2, entity.categoryName)
      stmt.setString(3, entity.categoryNameDari)
      stmt.setString(4, entity.categoryDescDari)
      stmt.setString(5, entity.categoryNamePashto)
      stmt.setString(6, entity.categoryDescPashto)
      stmt.setString(7, entity.categoryDesc)
      stmt.setLong(8, entity.categoryDateAdded)
      stmt.setLong(9, entity.categoryPersonAdded)
      stmt.setLong(10, entity.categoryPictureUid)
      stmt.setBoolean(11, entity.categoryActive)
      stmt.setLong(12, entity.categoryMCSN)
      stmt.setLong(13, entity.categoryLCSN)
      stmt.setInt(14, entity.categoryLCB)
    }
  }

  /**
   * Used only by insertOrReplace. Type 1 writes INSERT OR REPLACE. Type 2 adds ON CONFLICT
   * (categoryUid) DO UPDATE, copying all thirteen non-key columns from the incoming row. Any other
   * type gets a plain INSERT with no conflict clause.
   */
  val _insertAdapterCategory_upsert: EntityInsertionAdapter<Category> = object : EntityInsertionAdapter<Category>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String = "${if(_db.jdbcDbType == 1) "INSERT OR REPLACE" else "INSERT"} INTO Category (categoryUid, categoryName, categoryNameDari, categoryDescDari, categoryNamePashto, categoryDescPashto, categoryDesc, categoryDateAdded, categoryPersonAdded, categoryPictureUid, categoryActive, categoryMCSN, categoryLCSN, categoryLCB) VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Category_categoryUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2) "ON CONFLICT (categoryUid) DO UPDATE SET categoryName = excluded.categoryName, categoryNameDari = excluded.categoryNameDari, categoryDescDari = excluded.categoryDescDari, categoryNamePashto = excluded.categoryNamePashto, categoryDescPashto = excluded.categoryDescPashto, categoryDesc = excluded.categoryDesc, categoryDateAdded = excluded.categoryDateAdded, categoryPersonAdded = excluded.categoryPersonAdded, categoryPictureUid = excluded.categoryPictureUid, categoryActive = excluded.categoryActive, categoryMCSN = excluded.categoryMCSN, categoryLCSN = excluded.categoryLCSN, categoryLCB = excluded.categoryLCB" else ""} ${if(_db.jdbcDbType == 2 && returnsId) "RETURNING categoryUid" else ""}"

    // Same binding as the plain adapter; when a column is added, both adapters, the update SQL and
    // every reader must change together.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Category) {
      if(entity.categoryUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.categoryUid)
      }
      stmt.setString(2, entity.categoryName)
      stmt.setString(3, entity.categoryNameDari)
      stmt.setString(4, entity.categoryDescDari)
      stmt.setString(5, entity.categoryNamePashto)
      stmt.setString(6, entity.categoryDescPashto)
      stmt.setString(7, entity.categoryDesc)
      stmt.setLong(8, entity.categoryDateAdded)
      stmt.setLong(9, entity.categoryPersonAdded)
      stmt.setLong(10, entity.categoryPictureUid)
      stmt.setBoolean(11, entity.categoryActive)
      stmt.setLong(12, entity.categoryMCSN)
      stmt.setLong(13, entity.categoryLCSN)
      stmt.setInt(14, entity.categoryLCB)
    }
  }

  /**
   * Returns what insertAndReturnId gives for the new row; the change notice follows only a
   * successful insert.
   */
  public override fun insert(entity: Category): Long {
    val _retVal = _insertAdapterCategory_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Category"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: Category): Long {
    val _retVal = _insertAdapterCategory_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Category"))
    return _retVal
  }

  /**
   * No id is returned. The upsert adapter is used, so an existing uid is replaced or updated
   * wherever the SQL for this database type provides for it.
   */
  public override suspend fun insertOrReplace(entity: Category) {
    _insertAdapterCategory_upsert.insert(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Category"))
  }

  /**
   * One connection and one change notice serve the whole list. The plain adapter is used, so no
   * conflict handling applies.
   */
  public override fun insertList(entityList: List<Category>) {
    _insertAdapterCategory_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Category"))
  }

  /**
   * Returns the count executeUpdate reports, which is 0 when no row has entity.categoryUid.
   * Example: uid 99 with no row gives 0, and the change notice is still sent.
   */
  public override suspend fun updateAsync(entity: Category): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // categoryUid appears only in WHERE, as placeholder 14, so the key itself is never
      // rewritten.
      _stmt = _con.prepareStatement("UPDATE Category SET categoryName = ?, categoryNameDari = ?, categoryDescDari = ?, categoryNamePashto = ?, categoryDescPashto = ?, categoryDesc = ?, categoryDateAdded = ?, categoryPersonAdded = ?, categoryPictureUid = ?, categoryActive = ?, categoryMCSN = ?, categoryLCSN = ?, categoryLCB = ? WHERE categoryUid = ?")
      _stmt.setString(1, entity.categoryName)
      _stmt.setString(2, entity.categoryNameDari)
      _stmt.setString(3, entity.categoryDescDari)
      _stmt.setString(4, entity.categoryNamePashto)
      _stmt.setString(5, entity.categoryDescPashto)
      _stmt.setString(6, entity.categoryDesc)
      _stmt.setLong(7, entity.categoryDateAdded)
      _stmt.setLong(8, entity.categoryPersonAdded)
      _stmt.setLong(9, entity.categoryPictureUid)
      _stmt.setBoolean(10, entity.categoryActive)
      _stmt.setLong(11, entity.categoryMCSN)
      _stmt.setLong(12, entity.categoryLCSN)
      _stmt.setInt(13, entity.categoryLCB)
      _stmt.setLong(14, entity.categoryUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no SQLException was thrown, after the statement and connection are closed.
    _db.handleTableChanged(listOf("Category"))
    return _result
  }

  /**
   * Runs one executeUpdate per entity on a single reused statement. An SQLException stops the loop
   * at that entity, is rethrown wrapped, and skips the change notice. An empty list runs nothing
   * but still sends the notice.
   */
  public override fun updateList(entityList: List<Category>) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Category SET categoryName = ?, categoryNameDari = ?, categoryDescDari = ?, categoryNamePashto = ?, categoryDescPashto = ?, categoryDesc = ?, categoryDateAdded = ?, categoryPersonAdded = ?, categoryPictureUid = ?, categoryActive = ?, categoryMCSN = ?, categoryLCSN = ?, categoryLCB = ? WHERE categoryUid = ?")
      for(_entity in entityList) {
        _stmt.setString(1, _entity.categoryName)
        _stmt.setString(2, _entity.categoryNameDari)
        _stmt.setString(3, _entity.categoryDescDari)
        _stmt.setString(4, _entity.categoryNamePashto)
        _stmt.setString(5, _entity.categoryDescPashto)
        _stmt.setString(6, _entity.categoryDesc)
        _stmt.setLong(7, _entity.categoryDateAdded)
        _stmt.setLong(8, _entity.categoryPersonAdded)
        _stmt.setLong(9, _entity.categoryPictureUid)
        _stmt.setBoolean(10, _entity.categoryActive)
        _stmt.setLong(11, _entity.categoryMCSN)
        _stmt.setLong(12, _entity.categoryLCSN)
        _stmt.setInt(13, _entity.categoryLCB)
        _stmt.setLong(14, _entity.categoryUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Category"))
  }

  /**
   * Same statement and binding as updateAsync, but blocking, and the count is not returned.
   */
  public override fun update(entity: Category) {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Category SET categoryName = ?, categoryNameDari = ?, categoryDescDari = ?, categoryNamePashto = ?, categoryDescPashto = ?, categoryDesc = ?, categoryDateAdded = ?, categoryPersonAdded = ?, categoryPictureUid = ?, categoryActive = ?, categoryMCSN = ?, categoryLCSN = ?, categoryLCB = ? WHERE categoryUid = ?")
      _stmt.setString(1, entity.categoryName)
      _stmt.setString(2, entity.categoryNameDari)
      _stmt.setString(3, entity.categoryDescDari)
      _stmt.setString(4, entity.categoryNamePashto)
      _stmt.setString(5, entity.categoryDescPashto)
      _stmt.setString(6, entity.categoryDesc)
      _stmt.setLong(7, entity.categoryDateAdded)
      _stmt.setLong(8, entity.categoryPersonAdded)
      _stmt.setLong(9, entity.categoryPictureUid)
      _stmt.setBoolean(10, entity.categoryActive)
      _stmt.setLong(11, entity.categoryMCSN)
      _stmt.setLong(12, entity.categoryLCSN)
      _stmt.setInt(13, entity.categoryLCB)
      _stmt.setLong(14, entity.categoryUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Category"))
  }

  /**
   * Runs no query itself. The returned factory, built with the Category table name, issues one
   * query per page on demand.
   */
  public override fun findAllActiveCategories(): DataSource.Factory<Int, Category> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Category>(_db, listOf("Category")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Only rows whose categoryActive casts to integer 1 are paged. There is no ORDER BY, so
        // page boundaries follow the database's row order. Example: limit 20 with offset 40 asks
        // for the 41st to 60th active rows.
        val _sql = "SELECT * FROM Category WHERE CAST(categoryActive AS INTEGER) = 1 LIMIT ? OFFSET ?"
        // limit and offset fill the two placeholders in that order; the middle element of the
        // Triple is left empty.
        val _paramList = listOf(limit, offset)
        return Triple(_sql, listOf(), _paramList)
      }

      // Reads every row of the page, and an empty page gives an empty list.
      protected override fun makeObjectList(resultSet: ResultSet): List<Category> {
        val _liveResult = mutableListOf<Category>()
        while(resultSet.next()) {
          _liveResult += Category().apply {
            this.categoryUid = resultSet.getLong("categoryUid")
            this.categoryName = resultSet.getString("categoryName")
            this.categoryNameDari = resultSet.getString("categoryNameDari")
            this.categoryDescDari = resultSet.getString("categoryDescDari")
            this.categoryNamePashto = resultSet.getString("categoryNamePashto")
            this.categoryDescPashto = resultSet.getString("categoryDescPashto")
            this.categoryDesc = resultSet.getString("categoryDesc")
            this.categoryDateAdded = resultSet.getLong("categoryDateAdded")
            this.categoryPersonAdded = resultSet.getLong("categoryPersonAdded")
            this.categoryPictureUid = resultSet.getLong("categoryPictureUid")
            this.categoryActive = resultSet.getBoolean("categoryActive")
            this.categoryMCSN = resultSet.getLong("categoryMCSN")
            this.categoryLCSN = resultSet.getLong("categoryLCSN")
            this.categoryLCB = resultSet.getInt("categoryLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * An inactive category is treated like a missing one: both return null. Example: uid 5 with
   * categoryActive false matches no row, so the result is null.
   */
  public override suspend fun findByUidAsync(uid: Long): Category? {
    var _result: Category? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Category WHERE categoryUid = ? AND CAST(categoryActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = Category().apply {
          this.categoryUid = _resultSet.getLong("categoryUid")
          this.categoryName = _resultSet.getString("categoryName")
          this.categoryNameDari = _resultSet.getString("categoryNameDari")
          this.categoryDescDari = _resultSet.getString("categoryDescDari")
          this.categoryNamePashto = _resultSet.getString("categoryNamePashto")
          this.categoryDescPashto = _resultSet.getString("categoryDescPashto")
          this.categoryDesc = _resultSet.getString("categoryDesc")
          this.categoryDateAdded = _resultSet.getLong("categoryDateAdded")
          this.categoryPersonAdded = _resultSet.getLong("categoryPersonAdded")
          this.categoryPictureUid = _resultSet.getLong("categoryPictureUid")
          this.categoryActive = _resultSet.getBoolean("categoryActive")
          this.categoryMCSN = _resultSet.getLong("categoryMCSN")
          this.categoryLCSN = _resultSet.getLong("categoryLCSN")
          this.categoryLCB = _resultSet.getInt("categoryLCB")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // As in every method here, the SQLException is printed and rethrown wrapped in a
      // RuntimeException, and finally still closes what was opened.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Unlike the other reads, this query has no categoryActive filter, so inactive categories are
   * returned too. Uids without a row are left out, and rows come in the database's order, not the
   * list's.
   */
  public override suspend fun getCategoriesFromUids(categoryList: List<Long>): List<UidAndLabel> {
    val _result = mutableListOf<UidAndLabel>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With array support, the query first passes through adjustQueryWithSelectInParam and is
      // prepared on the connection; otherwise PreparedStatementArrayProxy takes the original text
      // and the connection.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT Category.categoryUid AS uid, Category.categoryName AS labelName FROM Category WHERE categoryUid IN (?)"))
      } else {
        PreparedStatementArrayProxy("SELECT Category.categoryUid AS uid, Category.categoryName AS labelName FROM Category WHERE categoryUid IN (?)", _con)
      }
      _stmtToClose = _stmt
      // The array must match the statement chosen above: a connection array on the native path, a
      // proxy array on the proxy path.
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
        _con.createArrayOf("BIGINT", categoryList.toTypedArray())
      } else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", categoryList.toTypedArray())
      })
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // labelName comes from categoryName only, never from the Dari or Pashto names.
        _result += UidAndLabel().apply {
          this.uid = _resultSet.getLong("uid")
          this.labelName = _resultSet.getString("labelName")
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
