/*
 * Reads Role rows over JDBC and turns each result row into a Role object. Every query first does
 * its own lookup in a subquery aliased as Role. It then applies one shared client filter, which
 * compares roleLocalCsn with the highest csn that Role_trk holds for the given clientId. Each
 * method opens its own connection from the injected DoorDatabase, binds parameters in placeholder
 * order and reads either the first row or all rows. It then closes the result set, statement and
 * connection in a finally block. SQL errors are printed and rethrown unchecked, so callers never
 * handle SQLException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Role

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the RoleDao_KtorHelperLocal queries against the DoorDatabase passed in. It holds no
 * connection between calls: each method opens one, uses it and closes it. Calls therefore share no
 * JDBC state, and the instance can be reused.
 */
public class RoleDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : RoleDao_KtorHelperLocal() {
  /**
   * Returns the first Role whose roleName equals roleName exactly and which passes the client
   * filter for clientId, or null if no row matches. The body runs the same blocking JDBC calls as
   * findByNameSync, and nothing in it suspends.
   */
  public override suspend fun findByName(roleName: String, clientId: Int): Role? {
    var _result: Role? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // AND binds tighter than OR, so the filter reads "? = 0 OR (csn check AND roleLastChangedBy
      // != ?)". With clientId 0 every row from the inner query passes. Otherwise take clientId 5
      // and roleLocalCsn 12. If the highest Role_trk csn for client 5 on this role, counting only
      // rows where rx holds, is 10, the row passes unless roleLastChangedBy is 5. With no tracker
      // rows, COALESCE gives 0, so any roleLocalCsn above 0 passes.
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE roleName=?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // JDBC placeholders are 1-based. The post-increment gives each set call the next index, so
      // the order of the set calls must match the order of the question marks in the SQL.
      var _stmtParamIndex = 1
      _stmt.setString(_stmtParamIndex++, roleName)
      // clientId fills all three client-filter placeholders: the "= 0" shortcut, the Role_trk
      // clientId and the roleLastChangedBy comparison.
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read. Further rows with the same name are ignored, and if no row
      // matches, _result stays null.
      if (_resultSet.next()) {
        _result = Role()
        var _tmp_roleUid: Long
        // Under JDBC, getLong, getInt and getBoolean return 0 or false for SQL NULL, so a null
        // column becomes a zero field here. Only roleName, read with getString, can come back
        // null.
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _result.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _result.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _result.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _result.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _result.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _result.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _result.rolePermissions = _tmp_rolePermissions
      }
    } catch(_e: SQLException) {
      // The stack trace is printed before wrapping, so the error is logged even if the caller
      // swallows the RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse order of opening. The safe calls handle a failure before a
      // resource was assigned, for example when openConnection throws.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Does the same as findByName as a plain blocking call. The SQL differs only in the spacing
   * around "=", so the results are the same.
   */
  public override fun findByNameSync(roleName: String, clientId: Int): Role? {
    var _result: Role? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE roleName = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setString(_stmtParamIndex++, roleName)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _result.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _result.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _result.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _result.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _result.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _result.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _result.rolePermissions = _tmp_rolePermissions
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one page of active roles that pass the client filter, in whatever order the database
   * yields them, because the SQL has no ORDER BY.
   */
  public override fun findAllActiveRoles(
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    var _result: MutableList<Role> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The CAST lets the boolean column be compared with 1 on databases that store it either as
      // an integer or as a boolean.
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      // limit is bound before offset, matching "LIMIT ? OFFSET ?", although the parameters are
      // declared the other way round. For example, offset 20 and limit 10 return rows 21 to 30 of
      // the filtered set.
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      // Reads every row. If nothing matches, the freshly created empty list is returned, never
      // null.
      while(_resultSet.next()) {
        val _item: Role
        _item = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _item.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _item.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _item.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _item.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _item.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _item.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _item.rolePermissions = _tmp_rolePermissions
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Like findAllActiveRoles, but adds a name pattern and a selectable name sort before the client
   * filter and paging.
   */
  public override fun findAllActiveRolesSorted(
    sortOrder: Int,
    searchText: String,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    var _result: MutableList<Role> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // sortOrder 1 sorts by roleName ascending and 2 sorts descending, because each CASE gives
      // the name only for its own value and an empty string otherwise. Any other value makes both
      // sort keys empty strings, so no name order is applied. The ORDER BY sits inside the
      // subquery.
      val _sql =
          "SELECT * FROM (\nSELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n    \n) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      // searchText goes straight into LIKE, and no wildcards are added here. "adm" matches only
      // the exact name, while "%adm%" matches names that contain it.
      _stmt.setString(_stmtParamIndex++, searchText)
      // sortOrder is bound twice because each CASE has its own placeholder, the first for the
      // ascending key and the second for the descending key.
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _item: Role
        _item = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _item.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _item.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _item.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _item.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _item.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _item.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _item.rolePermissions = _tmp_rolePermissions
        // Each row becomes a new Role, so the list holds independent objects in result-set order.
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the active-roles query once, without paging, and returns the matching rows as they are at
   * the time of the call. Later changes to the table do not reach the returned list.
   */
  public override fun findAllActiveRolesLive(clientId: Int): List<Role> {
    var _result: MutableList<Role> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _item: Role
        _item = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _item.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _item.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _item.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _item.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _item.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _item.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _item.rolePermissions = _tmp_rolePermissions
        // The list grows one Role per row, and every matching active role is included because
        // there is no LIMIT.
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a Role by roleUid through the client filter and returns the first matching row or
   * null. The body runs blocking JDBC calls and never suspends.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, uid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _result.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _result.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _result.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _result.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _result.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _result.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _result.rolePermissions = _tmp_rolePermissions
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same roleUid query as findByUidAsync but collects every row into a list. The list is
   * empty when the uid is missing or the client filter rejects the row.
   */
  public override suspend fun findByUidListAsync(uid: Long, clientId: Int): List<Role> {
    var _result: MutableList<Role> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, uid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _item: Role
        _item = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _item.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _item.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _item.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _item.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _item.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _item.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _item.rolePermissions = _tmp_rolePermissions
        // Every row is appended, so if several rows shared one roleUid, all of them would be
        // returned.
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every Role whose rolePermissions and roleName both equal the arguments and which
   * passes the client filter.
   */
  public override suspend fun findByPermissionAndNameAsync(
    permission: Long,
    name: String,
    clientId: Int
  ): List<Role> {
    var _result: MutableList<Role> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // rolePermissions is compared with "=", so a role matches only when its whole value equals
      // permission, not when it merely contains some of the same bits.
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE rolePermissions = ? AND roleName = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      // permission and name fill the two inner placeholders first, and then clientId fills the
      // three client-filter placeholders.
      _stmt.setLong(_stmtParamIndex++, permission)
      _stmt.setString(_stmtParamIndex++, name)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _item: Role
        _item = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _item.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _item.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _item.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _item.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _item.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _item.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _item.rolePermissions = _tmp_rolePermissions
        // An empty list results when no role has exactly this permission value and name.
        _result.add(_item)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Blocking, single-shot version of findByUidAsync. It returns the first row that passes the
   * client filter, or null.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Role? {
    var _result: Role? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, uid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      // Only one row is mapped, so at most one Role is returned even if more rows match.
      if (_resultSet.next()) {
        _result = Role()
        var _tmp_roleUid: Long
        _tmp_roleUid = _resultSet.getLong("roleUid")
        _result.roleUid = _tmp_roleUid
        var _tmp_roleName: String?
        _tmp_roleName = _resultSet.getString("roleName")
        _result.roleName = _tmp_roleName
        var _tmp_roleActive: Boolean
        _tmp_roleActive = _resultSet.getBoolean("roleActive")
        _result.roleActive = _tmp_roleActive
        var _tmp_roleMasterCsn: Long
        _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        _result.roleMasterCsn = _tmp_roleMasterCsn
        var _tmp_roleLocalCsn: Long
        _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        _result.roleLocalCsn = _tmp_roleLocalCsn
        var _tmp_roleLastChangedBy: Int
        _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        _result.roleLastChangedBy = _tmp_roleLastChangedBy
        var _tmp_rolePermissions: Long
        _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        _result.rolePermissions = _tmp_rolePermissions
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // SQLException is wrapped in RuntimeException, which lets this non-suspending override throw
      // without declaring a checked exception.
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
