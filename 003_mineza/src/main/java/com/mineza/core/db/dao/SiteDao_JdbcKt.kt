/*
 * Reads, inserts and updates rows of the Site table over plain JDBC through the DoorDatabase
 * passed in. Every method opens its own connection from _db; reads and updates close their
 * statement and connection in a finally block, while inserts hand the connection to the insertion
 * adapter built in init. Reads return only the first Site row, or null when the table is empty.
 * Each write that finishes without an exception then calls handleTableChanged with the Site table,
 * so the notification always follows the write.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Site

class SiteDao_JdbcKt(
    val _db: DoorDatabase
) : SiteDao() {
  /**
   * Declared without an initializer and assigned once in the init block at the bottom; it supplies
   * the INSERT text and parameter binding for insert, insertAsync and insertList.
   */
  val _insertAdapterSite_: EntityInsertionAdapter<Site>

  /**
   * Runs the single-row query and copies the seven columns of the first row into a new Site, or
   * returns null when no row exists. The three nullable holders let the finally block close only
   * what was actually opened, in reverse order, even if openConnection or prepareStatement throws.
   */
  override fun getSite(): Site? {
    var _result: Site? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Site LIMIT 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_siteUid = _resultSet.getLong("siteUid")
        val tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val tmp_siteLcb = _resultSet.getInt("siteLcb")
        val tmp_siteName = _resultSet.getString("siteName")
        val tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        _result = Site().apply {
                  this.siteUid = tmp_siteUid
                  this.sitePcsn = tmp_sitePcsn
                  this.siteLcsn = tmp_siteLcsn
                  this.siteLcb = tmp_siteLcb
                  this.siteName = tmp_siteName
                  this.guestLogin = tmp_guestLogin
                  this.registrationAllowed = tmp_registrationAllowed
              }
      } else {
        _result = null
      }
    }catch(_e: java.sql.SQLException) {
      // A SQLException is printed and rethrown wrapped in RuntimeException, so callers never see
      // the checked type; the finally block still runs and closes resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query, mapping and cleanup as getSite; the body makes no suspending call.
   */
  override suspend fun getSiteAsync(): Site? {
    var _result: Site? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Site LIMIT 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_siteUid = _resultSet.getLong("siteUid")
        val tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val tmp_siteLcb = _resultSet.getInt("siteLcb")
        val tmp_siteName = _resultSet.getString("siteName")
        val tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        _result = Site().apply {
                  this.siteUid = tmp_siteUid
                  this.sitePcsn = tmp_sitePcsn
                  this.siteLcsn = tmp_siteLcsn
                  this.siteLcb = tmp_siteLcb
                  this.siteName = tmp_siteName
                  this.guestLogin = tmp_guestLogin
                  this.registrationAllowed = tmp_registrationAllowed
              }
      } else {
        _result = null
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Parameters 1 to 6 follow the SET list and siteUid is bound last for the WHERE clause, so only
   * the row with a matching siteUid changes; if none matches, zero rows are updated and no error
   * is raised.
   */
  override suspend fun updateAsync(workspace: Site) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Site SET sitePcsn = ?, siteLcsn = ?, siteLcb = ?, siteName = ?, guestLogin = ?, registrationAllowed = ? WHERE siteUid = ?")
      (_stmt as java.sql.PreparedStatement).setLong(1, workspace.sitePcsn)
      (_stmt as java.sql.PreparedStatement).setLong(2, workspace.siteLcsn)
      (_stmt as java.sql.PreparedStatement).setInt(3, workspace.siteLcb)
      (_stmt as java.sql.PreparedStatement).setString(4, workspace.siteName)
      (_stmt as java.sql.PreparedStatement).setBoolean(5, workspace.guestLogin)
      (_stmt as java.sql.PreparedStatement).setBoolean(6, workspace.registrationAllowed)
      (_stmt as java.sql.PreparedStatement).setLong(7, workspace.siteUid)
      _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no exception escaped the try, because the catch always rethrows; the
    // notification is sent even when the update matched no row.
    _db.handleTableChanged(listOf("Site"))
  }

  /**
   * Delegates to the insertion adapter with a freshly opened connection and returns the id it
   * reports, then signals a change to the Site table.
   */
  override fun insert(entity: Site): Long {
    val _retVal = _insertAdapterSite_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Site"))
    return _retVal
  }

  override suspend fun insertAsync(entity: Site): Long {
    val _retVal = _insertAdapterSite_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Site"))
    return _retVal
  }

  /**
   * Inserts every entity through the adapter on one new connection, then sends a single Site
   * change notification for the whole list.
   */
  override fun insertList(entityList: List<Site>) {
    _insertAdapterSite_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Site"))
  }

  override fun updateList(entityList: List<Site>) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Site SET sitePcsn = ?, siteLcsn = ?, siteLcb = ?, siteName = ?, guestLogin = ?, registrationAllowed = ? WHERE siteUid = ?")
      // With autocommit off, the updates for all entities become visible together at commit; the
      // one prepared statement is reused, its seven parameters rebound per entity. An empty list
      // skips the loop, commits nothing and still notifies.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        (_stmt as java.sql.PreparedStatement).setLong(1, _entity.sitePcsn)
        (_stmt as java.sql.PreparedStatement).setLong(2, _entity.siteLcsn)
        (_stmt as java.sql.PreparedStatement).setInt(3, _entity.siteLcb)
        (_stmt as java.sql.PreparedStatement).setString(4, _entity.siteName)
        (_stmt as java.sql.PreparedStatement).setBoolean(5, _entity.guestLogin)
        (_stmt as java.sql.PreparedStatement).setBoolean(6, _entity.registrationAllowed)
        (_stmt as java.sql.PreparedStatement).setLong(7, _entity.siteUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Site"))
  }

  /**
   * Single-row update binding the same seven parameters in the same order as updateAsync and
   * updateList.
   */
  override fun update(entity: Site) {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Site SET sitePcsn = ?, siteLcsn = ?, siteLcb = ?, siteName = ?, guestLogin = ?, registrationAllowed = ? WHERE siteUid = ?")
      (_stmt as java.sql.PreparedStatement).setLong(1, entity.sitePcsn)
      (_stmt as java.sql.PreparedStatement).setLong(2, entity.siteLcsn)
      (_stmt as java.sql.PreparedStatement).setInt(3, entity.siteLcb)
      (_stmt as java.sql.PreparedStatement).setString(4, entity.siteName)
      (_stmt as java.sql.PreparedStatement).setBoolean(5, entity.guestLogin)
      (_stmt as java.sql.PreparedStatement).setBoolean(6, entity.registrationAllowed)
      (_stmt as java.sql.PreparedStatement).setLong(7, entity.siteUid)
      _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Site"))
  }

  init {
    this._insertAdapterSite_ = object : EntityInsertionAdapter<Site>(_db.jdbcDbType) {
      // Builds the INSERT whose first placeholder is siteUid; the RETURNING clause is appended
      // only when returnsId is requested on db type 2, otherwise the string ends in blanks.
      override fun makeSql(returnsId: Boolean): String {
        // Db type 2 takes the uid from the sequence when none is given and can return the new uid
        return "INSERT INTO Site (siteUid, sitePcsn, siteLcsn,\n        siteLcb, siteName, guestLogin, registrationAllowed)\n    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Site_siteUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING siteUid " else ""} "
      }

      override fun bindPreparedStmtToEntity(stmt: java.sql.PreparedStatement, entity: Site) {
        // A siteUid of 0 is bound as SQL null, which for db type 2 lets COALESCE take the next
        // sequence value: a Site with siteUid 0 gets its uid from the sequence, while siteUid 42
        // is stored as 42. Other db types receive the null unchanged.
        if(entity.siteUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.siteUid)
        }
        // Entity fields start at index 2 because index 1 is taken by siteUid, matching the column
        // order in makeSql.
        stmt.setLong(2, entity.sitePcsn)
        stmt.setLong(3, entity.siteLcsn)
        stmt.setInt(4, entity.siteLcb)
        stmt.setString(5, entity.siteName)
        stmt.setBoolean(6, entity.guestLogin)
        stmt.setBoolean(7, entity.registrationAllowed)
      }
    }
  }
}
