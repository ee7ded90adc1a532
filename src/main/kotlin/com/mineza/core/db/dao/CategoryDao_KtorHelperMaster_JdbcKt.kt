/*
 * The server reads Category rows for one client node through two JDBC queries that compare
 * categoryMCSN with the client's highest tracker csn. CategoryDao_KtorHelperLocal_JdbcKt runs the
 * same SQL and bindings with categoryLCSN in its place. Every call opens and closes its own
 * connection, statement and result set. A SQLException is printed and then turned into a
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Category
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of CategoryDao_KtorHelperMaster: each query is the CategoryDao query of the same name, less the
 * rows the client node has received or changed last (by the master change sequence number).
 */
class CategoryDao_KtorHelperMaster_JdbcKt(
  val _db: DoorDatabase
) : CategoryDao_KtorHelperMaster() {

  /**
   * The SQL has no ORDER BY, so the database decides which active rows fall in each page.
   */
  public override fun findAllActiveCategories(offset: Int, limit: Int, clientId: Int): List<Category> {
    val _result = mutableListOf<Category>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The filter reads as `? = 0 OR (categoryMCSN > bound AND categoryLCB != ?)`, so clientId 0
      // skips it. Tracker rows count only when rx is true and epk equals the row's uid. With none,
      // COALESCE makes the bound 0, so any row with categoryMCSN above 0 that another node changed
      // last is returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Category WHERE CAST(categoryActive AS INTEGER) = 1) AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Positions 1 to 3 all take clientId; positions 4 and 5 take limit and then offset.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds one Category per row with every column copied; the list keeps the row order the
      // database returned.
      while(_resultSet.next()) {
        _result += Category().apply {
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
      // Callers get an unchecked RuntimeException with the SQLException as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The null checks cover a failure part-way through, such as prepareStatement throwing after
      // the connection opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the first matching row or null. Null also comes back when the row exists but fails the
   * client filter; with clientId 0, any active row with this uid is returned.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Category? {
    var _result: Category? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Category WHERE categoryUid = ? AND CAST(categoryActive AS INTEGER) = 1) AS Category WHERE (( ? = 0 OR categoryMCSN > COALESCE((SELECT \nMAX(csn) FROM Category_trk  \nWHERE  clientId = ? \nAND epk = \nCategory.categoryUid \nAND rx), 0) \nAND categoryLCB != ?))")
      _stmtToClose = _stmt
      // Binds the uid with setLong, then clientId three times for the filter, as the list query
      // does but without page bounds.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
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
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
