/*
 * Reads Role rows over JDBC from the connection that _db supplies, one query per method, and maps
 * each row onto a new Role. Every query wraps its own selection in one outer filter: with clientId
 * 0 all selected rows pass, otherwise a row passes only when roleMasterCsn is greater than the
 * highest csn in Role_trk for that client and role among rows where rx holds, and
 * roleLastChangedBy differs from clientId. Each method opens its own connection, binds positional
 * parameters, reads the result and closes result set, statement and connection in finally. An
 * SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Role

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Every override follows one pattern: open a connection from _db, prepare SQL with positional ?
 * markers, bind them in marker order, read columns by name into a new Role, then close resources
 * in finally. Nothing is cached between calls, so every call costs one connection and one query.
 */
class RoleDao_KtorHelperMaster_JdbcKt(
	public val _db: DoorDatabase
) : RoleDao_KtorHelperMaster() {
  /**
   * The body makes blocking JDBC calls on whichever thread runs the coroutine, since nothing here
   * switches dispatcher.
   */
  public override suspend fun findByName(roleName: String, clientId: Int): Role? {
    // Stays null when no row survives both the name match and the client filter.
    var _result: Role? = null
    // These holders start null and are filled right after each resource is obtained, so finally
    // closes only what was actually opened; if openConnection throws, nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer filter reads: clientId is 0, or (roleMasterCsn
      // beats the tracked csn AND clientId did not make the last change). With clientId 5 and a
      // Role_trk maximum of 10 for this role: roleMasterCsn 12 with roleLastChangedBy 3 passes;
      // roleMasterCsn 10 fails; roleMasterCsn 12 with roleLastChangedBy 5 fails. With no matching
      // Role_trk row, COALESCE turns the maximum into 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName=?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Marker 1 is the name; markers 2, 3 and 4 all take clientId, for the zero test, the
      // Role_trk lookup and the last-changed-by test, in that order.
      _stmt.setString(1, roleName)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      if(_resultSet.next()) {
        // Only the first row is read; with no ORDER BY, which of several same-named roles comes
        // back is up to the database.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        // JDBC getters return false or 0 for a SQL NULL in these columns, and getString returns
        // null.
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        // Read as Int to match the Int clientId it is compared with in the SQL filter.
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        // Columns are read into locals before any property is set, so a failing column read leaves
        // _result untouched.
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result = _entity
      }
    }catch(_e: SQLException) {
      // The wrapped exception keeps the SQLException as its cause; finally still closes the
      // resources before it propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      // Closed in reverse order of opening: result set, statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking twin of findByName with the same binding order and filter; the SQL differs only in
   * the spacing around the equals sign.
   */
  public override fun findByNameSync(roleName: String, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, roleName)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      if(_resultSet.next()) {
        // Same column-to-property mapping as findByName; only the first row is taken.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one page of active roles that pass the client filter. LIMIT and OFFSET apply after
   * that filter, so a page counts only passing rows; offset 20 with limit 10 yields the 21st to
   * 30th of them. With no ORDER BY, the order across pages rests on the database.
   */
  public override fun findAllActiveRoles(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Role> {
    // Empty list, not null, when no row matches.
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      // roleActive is cast to an integer and compared with 1, so only rows storing a true flag
      // reach the outer filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // Limit binds before offset, the reverse of the method signature, because the SQL reads
      // LIMIT ? OFFSET ?.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      while(_resultSet.next()) {
        // Every row is mapped and appended in result-set order.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * sortOrder picks the ordering: 1 sorts by roleName ascending, 2 descending, and any other value
   * sorts both keys by the constant '', leaving order to the database. searchText goes straight to
   * LIKE, so the caller supplies any wildcards: 'adm%' matches names starting with adm, while
   * 'adm' alone matches only names equal to it under the database's LIKE rules.
   */
  public override fun findAllActiveRolesSorted(
    sortOrder: Int,
    searchText: String,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      // Trace for sortOrder 2: the first CASE gives '' for every row, a full tie, so the second
      // CASE, roleName DESC, decides. For sortOrder 1 the first key decides and the second is all
      // ties. The ORDER BY sits inside the derived table, while LIMIT and OFFSET are applied by
      // the outer query.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n    \n) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Eight markers in order: searchText, sortOrder twice for the two CASE expressions, clientId
      // three times for the filter, then limit and offset.
      _stmt.setString(1, searchText)
      _stmt.setInt(2, sortOrder)
      _stmt.setInt(3, sortOrder)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      while(_resultSet.next()) {
        // Rows are appended in the order the outer query returns them.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Unpaged: returns every active role that passes the client filter, read once per call into a
   * plain list.
   */
  public override fun findAllActiveRolesLive(clientId: Int): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      // Same text as findAllActiveRoles without LIMIT and OFFSET, so only three markers remain,
      // all clientId.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      while(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one role by uid under the client filter. Null when the uid does not exist or the row
   * is filtered out, for example because clientId made the last change.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Marker 1 takes the uid as a long; markers 2 to 4 take clientId.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      if(_resultSet.next()) {
        // Mapped under if rather than while, so at most one row becomes the result.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query as findByUidAsync but collects every row. The return type allows null, yet this
   * body always returns a list, empty when nothing matches.
   */
  public override suspend fun findByUidListAsync(uid: Long, clientId: Int): List<Role>? {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      while(_resultSet.next()) {
        // Each surviving row becomes a separate Role appended to the list.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Matches rolePermissions by exact equality, not by bits: permission 3 does not find a role
   * stored with 7. roleName must also equal name exactly, and every matching row that passes the
   * client filter is returned.
   */
  public override suspend fun findByPermissionAndNameAsync(
    permission: Long,
    name: String,
    clientId: Int,
  ): List<Role>? {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE rolePermissions = ? AND roleName = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Markers 1 and 2 are permission and name; markers 3 to 5 are clientId.
      _stmt.setLong(1, permission)
      _stmt.setString(2, name)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      while(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking single-row lookup with the same SQL and bindings as findByUidAsync. It returns the
   * Role read once, with no observation of later changes.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      //Begin prepare query statement
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      //End prepare query statement
      if(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        //start setting entity properties
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        //end setting entity properties
        _result = _entity
      }
    }catch(_e: SQLException) {
      // Failure handling matches the other methods: print, wrap in RuntimeException, then close in
      // finally.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
