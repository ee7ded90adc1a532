/*
 * Reads Role rows from the database over JDBC. Each method opens its own connection from _db,
 * binds its arguments into one prepared query, copies each result row's columns into a new Role,
 * and closes the result set, statement and connection in the finally block. Every query wraps a
 * base selection in a subquery, and the outer WHERE applies the same client filter to it.
 * Single-row methods return the first matching row or null. List methods return every row that
 * passes, or an empty list. No state is kept between calls apart from _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Role
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The shared client filter parses as "? = 0 OR (csn test AND roleLastChangedBy != ?)", because AND
 * binds tighter than OR. With clientId 0, every row from the inner query passes. Otherwise a row
 * passes only if its roleLocalCsn is greater than MAX(csn) over the Role_trk rows for that
 * clientId and role with rx true, and the row was not last changed by that clientId. Example:
 * clientId 5 with tracker csns 3 and 7 gives 7, so roleLocalCsn 9 passes and 7 does not.
 */
class RoleDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : RoleDao_KtorHelperLocal() {
  /**
   * Matches roleName exactly with "=". If several rows match, only the first row returned by the
   * database is used. Returns null when none pass the client filter.
   */
  public override suspend fun findByName(roleName: String, clientId: Int): Role? {
    var _result: Role? = null
    // These holders start as null and are set only once each resource exists. If openConnection or
    // prepareStatement throws, the finally block then closes only what was actually opened.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName=?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, roleName)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The result set is advanced once, so any extra matching rows are ignored.
      if(_resultSet.next()) {
        // Standard JDBC getters turn SQL NULL into 0 for getLong and getInt, and into false for
        // getBoolean, while getString returns null. A Role built here cannot tell a NULL column
        // from a zero.
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        // Each column is read by name into a local before the Role is built. This relies on the
        // table's column names matching these strings; a renamed column makes the getter throw
        // SQLException, which is then wrapped below.
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Only SQLException is printed and wrapped in RuntimeException, so callers never see a
      // checked SQL error. Other exceptions pass through unwrapped, and the finally block still
      // runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening: result set, then statement, then
      // connection. Each close is skipped if that resource was never created.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking counterpart of findByName with the same query text apart from spacing. It has the
   * same first-row-or-null result and the same four parameter bindings.
   */
  public override fun findByNameSync(roleName: String, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, roleName)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result = _entity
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
   * Returns one page of active roles: roleActive cast to an integer must equal 1. LIMIT and OFFSET
   * apply after the client filter, so the page counts only rows that pass it. Example: offset 20,
   * limit 10 yields the 21st to 30th passing rows. There is no ORDER BY, so which rows fall on a
   * page depends on the order the database returns them in.
   */
  public override fun findAllActiveRoles(
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // limit is bound before offset because LIMIT precedes OFFSET in the SQL, even though the
      // method takes offset first.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every row is turned into a new Role and appended. An empty result leaves the list empty
      // rather than null.
      while(_resultSet.next()) {
        val _entity :  Role
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result.add(_entity)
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
   * Active roles whose name matches searchText with LIKE, sorted and paged. searchText is bound as
   * given, so the caller must add any wildcards, for example "%adm%". Without them the match is
   * exact apart from LIKE's own pattern characters.
   */
  public override fun findAllActiveRolesSorted(
    sortOrder: Int,
    searchText: String,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\nSELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n    \n) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setString(1, searchText)
      // sortOrder fills both CASE placeholders, and clientId the next three. limit and offset take
      // slots 7 and 8, after the subquery's parameters.
      _stmt.setInt(2, sortOrder)
      _stmt.setInt(3, sortOrder)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity :  Role
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result.add(_entity)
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
   * Same active-role query and client filter as findAllActiveRoles, without LIMIT or OFFSET. It
   * returns every passing row from a single read, as a plain list.
   */
  public override fun findAllActiveRolesLive(clientId: Int): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity :  Role
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result.add(_entity)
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
   * Looks up roles by roleUid and returns the first passing row, or null. A role that exists but
   * fails the client filter also yields null, so null alone does not show the uid is absent.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result = _entity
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
   * Runs the same uid query as findByUidAsync but collects every passing row. Although the return
   * type is nullable, this body always returns a list, which is empty when nothing matches.
   */
  public override suspend fun findByUidListAsync(uid: Long, clientId: Int): List<Role>? {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity :  Role
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result.add(_entity)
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
   * Both conditions use "=": rolePermissions must equal permission exactly, not merely contain its
   * bits. Example: permission 6 does not match a role whose rolePermissions is 7. roleName must
   * also match name exactly.
   */
  public override suspend fun findByPermissionAndNameAsync(
    permission: Long,
    name: String,
    clientId: Int
  ): List<Role>? {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE rolePermissions = ? AND roleName = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // permission and name fill the two inner placeholders first. clientId then fills slots 3 to
      // 5 of the shared filter.
      _stmt.setLong(1, permission)
      _stmt.setString(2, name)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // All passing rows are returned, so duplicate permission and name pairs each appear. When
      // none match, the list is empty.
      while(_resultSet.next()) {
        val _entity :  Role
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        _result.add(_entity)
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
   * Blocking form of findByUidAsync with an identical query and bindings. It reads the table once
   * and returns the first passing row, or null.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_roleUid = _resultSet.getLong("roleUid")
        val tmp_roleName = _resultSet.getString("roleName")
        val tmp_roleActive = _resultSet.getBoolean("roleActive")
        val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val tmp_roleLct = _resultSet.getLong("roleLct")
        val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role()
        _entity.roleUid = tmp_roleUid
        _entity.roleName = tmp_roleName
        _entity.roleActive = tmp_roleActive
        _entity.roleMasterCsn = tmp_roleMasterCsn
        _entity.roleLocalCsn = tmp_roleLocalCsn
        _entity.roleLastChangedBy = tmp_roleLastChangedBy
        _entity.roleLct = tmp_roleLct
        _entity.rolePermissions = tmp_rolePermissions
        // Only the first row is kept. Rows that fail the client filter never reach this point, so
        // a hidden row reads the same as a missing one.
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The result set, statement and connection are closed here on both normal return and
      // exception. Because the connection is closed on every call, nothing from it is reused by
      // later calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
