/*
 * Fetches the first Site row for a given client, returning it only when the Site_trk table shows
 * that client has not yet received its latest change. Both methods run the same three-parameter
 * query, binding clientId into every placeholder, and map a matching row into a new Site or return
 * null. Connections, statements and result sets are opened per call and closed in a finally block.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Site

class SiteDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : SiteDao_KtorHelperLocal() {
  /**
   * The subquery limits Site to one row before filtering. A clientId of 0 passes the row
   * unconditionally; otherwise it passes only when siteLcsn exceeds the largest csn in Site_trk
   * for that clientId with epk equal to siteUid and rx true, taken as 0 when no such entry exists,
   * and siteLcb differs from clientId. For clientId 7, siteLcsn 12, stored maximum 10 and siteLcb
   * 3 the row is returned; with siteLcb 7 or maximum 12 the result is null.
   */
  override fun getSite(clientId: Int): Site? {
    var _result: Site? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Site LIMIT 1) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT \nMAX(csn) FROM Site_trk  \nWHERE  clientId = ? \nAND epk = \nSite.siteUid \nAND rx), 0) \nAND siteLcb != ?))")
      _stmtToClose = _stmt
      // All three placeholders take the same clientId: the zero check, the Site_trk lookup and the
      // siteLcb comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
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
   * Same query, binding and mapping as getSite(clientId); the body makes no suspending call.
   */
  override suspend fun getSiteAsync(clientId: Int): Site? {
    var _result: Site? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Site LIMIT 1) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT \nMAX(csn) FROM Site_trk  \nWHERE  clientId = ? \nAND epk = \nSite.siteUid \nAND rx), 0) \nAND siteLcb != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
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
}
