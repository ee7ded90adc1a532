/*
 * Maps RoleDao onto SQL that works on both SQLite and PostgreSQL. Lookups go through queryRoles,
 * which binds parameters through a lambda and turns each row into a Role with readRole.
 * Deactivations go through updateRoles, and whole-entity updates share _updateSql and bindUpdate.
 * Inserts use one of two EntityInsertionAdapters, both binding through bindRole. Paged lists are
 * DoorDataSourceJdbc factories and live results are DoorLiveDataJdbcImpl, both registered on the
 * table name Role, the same name every write passes to handleTableChanged.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Role

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of RoleDao over _db. Each query opens its own connection and closes it before
 * returning; every write reports the Role table as changed through handleTableChanged.
 */
@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class RoleDao_JdbcKt(
    public val _db: DoorDatabase,
) : RoleDao() {

  /**
   * Upsert adapter, used by insertOrReplace: INSERT OR REPLACE on SQLite, ON CONFLICT (roleUid) on
   * PostgreSQL.
   */
  public val _insertAdapterRole_upsert: EntityInsertionAdapter<Role> = object :
      EntityInsertionAdapter<Role>(_db.jdbcDbType) {
    // On PostgreSQL the key is wrapped in COALESCE so a NULL key draws from Role_roleUid_seq, and
    // the conflict branch copies every non-key column from excluded; RETURNING roleUid is added
    // only on PostgreSQL and only when returnsId is true.
    public override fun makeSql(returnsId: Boolean): String = """${if(_db.jdbcDbType == DoorDbType.SQLITE) "INSERT OR REPLACE" else "INSERT"} INTO Role (roleUid, roleName, roleActive, roleMasterCsn,
        roleLocalCsn, roleLastChangedBy, rolePermissions, roleLct)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('Role_roleUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES) "ON CONFLICT (roleUid) DO UPDATE SET roleName = excluded.roleName, roleActive = excluded.roleActive, roleMasterCsn = excluded.roleMasterCsn, roleLocalCsn = excluded.roleLocalCsn, roleLastChangedBy = excluded.roleLastChangedBy, rolePermissions = excluded.rolePermissions, roleLct = excluded.roleLct" else ""}
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING roleUid " else ""} """

    // Both adapters bind through bindRole, so their column lists must keep the same order.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Role): Unit {
      bindRole(stmt, entity)
    }
  }

  /**
   * Plain insert adapter: a roleUid of 0 is bound as NULL, so SQLite gives the next key and
   * PostgreSQL takes the next value of Role_roleUid_seq.
   */
  public val _insertAdapterRole_: EntityInsertionAdapter<Role> = object :
      EntityInsertionAdapter<Role>(_db.jdbcDbType) {
    // Same column list and key handling as the upsert adapter but with no conflict clause, so a
    // clash on roleUid is not resolved here.
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO Role (roleUid, roleName, roleActive, roleMasterCsn,
        roleLocalCsn, roleLastChangedBy, rolePermissions, roleLct)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('Role_roleUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING roleUid " else ""} """

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Role): Unit {
      bindRole(stmt, entity)
    }
  }

  // Parameters follow the column order of both adapters' makeSql, the key first.
  private fun bindRole(stmt: PreparedStatement, entity: Role) {
    // Any nonzero key, negative ones included, is written as given.
    if(entity.roleUid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.roleUid)
    }
    stmt.setString(2, entity.roleName)
    stmt.setBoolean(3, entity.roleActive)
    stmt.setLong(4, entity.roleMasterCsn)
    stmt.setLong(5, entity.roleLocalCsn)
    stmt.setInt(6, entity.roleLastChangedBy)
    stmt.setLong(7, entity.rolePermissions)
    stmt.setLong(8, entity.roleLct)
  }

  /**
   * Columns are read by name, so every query passed here must return all eight Role columns, in
   * any order.
   */
  private fun readRole(_resultSet: ResultSet): Role {
    val _tmp_roleUid = _resultSet.getLong("roleUid")
    val _tmp_roleName = _resultSet.getString("roleName")
    val _tmp_roleActive = _resultSet.getBoolean("roleActive")
    val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
    val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
    val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
    val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
    val _tmp_roleLct = _resultSet.getLong("roleLct")
    val _entity = Role()
    _entity.roleUid = _tmp_roleUid
    _entity.roleName = _tmp_roleName
    _entity.roleActive = _tmp_roleActive
    _entity.roleMasterCsn = _tmp_roleMasterCsn
    _entity.roleLocalCsn = _tmp_roleLocalCsn
    _entity.roleLastChangedBy = _tmp_roleLastChangedBy
    _entity.rolePermissions = _tmp_rolePermissions
    _entity.roleLct = _tmp_roleLct
    return _entity
  }

  /**
   * Runs [_sql] with [bind] and reads every row as a Role.
   */
  private fun queryRoles(_sql: String, bind: (PreparedStatement) -> Unit): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    // The finally block closes the result set, statement and connection in reverse order of
    // opening, skipping any that was never opened; an SQLException is printed and rethrown wrapped
    // in RuntimeException.
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(readRole(_resultSet))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // No rows gives an empty list, which the single-row callers turn into null with firstOrNull.
    return _result
  }

  /**
   * Runs an UPDATE and reports the Role table as changed when a row was updated.
   */
  private fun updateRoles(_sql: String, bind: (PreparedStatement) -> Unit): Int {
    var _numUpdates = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      bind(_stmt)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Only a changed row notifies observers: inactiveRole(999) with no such role returns 0 and
    // reports nothing, while updateAsync and update notify even when no row matched.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Role"))
    }
    return _numUpdates
  }

  /**
   * With no ORDER BY, when several roles share a name the one returned is whichever row the
   * database yields first.
   */
  public override suspend fun findByName(roleName: String): Role? =
      queryRoles("SELECT * FROM Role WHERE roleName=?") { it.setString(1, roleName) }.firstOrNull()

  public override suspend fun insertOrReplace(entity: Role): Unit {
    // Upserts through the conflict-aware adapter; the Role change is reported whether the row was
    // new or replaced.
    _insertAdapterRole_upsert.insert(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Role"))
  }

  public override fun findByNameSync(roleName: String): Role? =
      queryRoles("SELECT * FROM Role WHERE roleName = ?") { it.setString(1, roleName) }.firstOrNull()

  public override fun findAllActiveRoles(): DataSource.Factory<Int, Role> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Role>(_db, listOf("Role")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The cast lets roleActive compare with 1 whether the column is stored as an integer or as
        // a boolean.
        val _sql = "SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1  LIMIT ? OFFSET ?"
        // The first list binds the placeholders before LIMIT (none here); the second binds LIMIT
        // then OFFSET.
        return Triple(_sql, listOf(), listOf(limit, offset))
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Role> {
        val _liveResult = mutableListOf<Role>()
        while(resultSet.next()) {
          _liveResult.add(readRole(resultSet))
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findAllActiveRolesSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, Role> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Role>(_db, listOf("Role")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // sortOrder 1 sorts by name ascending, 2 descending; any other value leaves the order open.
        val _sql = "SELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n     LIMIT ? OFFSET ?"
        // sortOrder is bound twice, once per CASE. Example: sortOrder 2 makes the first CASE ''
        // for every row and the second roleName, so rows come in descending name order; searchText
        // 'ad%' keeps names starting with ad, and an empty searchText matches only empty names.
        return Triple(_sql, listOf(searchText, sortOrder, sortOrder), listOf(limit, offset))
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Role> {
        val _liveResult = mutableListOf<Role>()
        while(resultSet.next()) {
          _liveResult.add(readRole(resultSet))
        }
        return _liveResult
      }
    }
    return _result
  }

  public override fun findAllActiveRolesLive(): DoorLiveData<List<Role>> =
      DoorLiveDataJdbcImpl(_db, listOf("Role")) {
    queryRoles("SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ") { }
  }

  public override fun inactiveRole(uid: Long): Unit {
    // The row count from updateRoles is dropped here; inactiveRoleAsync returns it.
    updateRoles("UPDATE Role SET roleActive = 0 WHERE roleUid = ?") { it.setLong(1, uid) }
  }

  public override suspend fun inactiveRoleAsync(uid: Long): Int =
      updateRoles("UPDATE Role SET roleActive = 0 WHERE roleUid = ?") { it.setLong(1, uid) }

  public override suspend fun findByUidAsync(uid: Long): Role? =
      queryRoles("SELECT * FROM Role WHERE roleUid = ?") { it.setLong(1, uid) }.firstOrNull()

  /**
   * An unknown uid gives an empty list rather than null.
   */
  public override suspend fun findByUidListAsync(uid: Long): List<Role> =
      queryRoles("SELECT * FROM Role WHERE roleUid = ?") { it.setLong(1, uid) }

  /**
   * rolePermissions must equal [permission] as a whole: a role holding more bits does not match.
   */
  public override suspend fun findByPermissionAndNameAsync(permission: Long, name: String): List<Role> =
      queryRoles("SELECT * FROM Role WHERE rolePermissions = ? AND roleName = ?") {
        // Bind order follows the SQL: permission first, then name.
        it.setLong(1, permission)
        it.setString(2, name)
      }

  public override fun findByUidLive(uid: Long): DoorLiveData<Role?> =
      DoorLiveDataJdbcImpl(_db, listOf("Role")) {
    queryRoles("SELECT * FROM Role WHERE roleUid = ?") { it.setLong(1, uid) }.firstOrNull()
  }

  /**
   * The key comes last, in the WHERE clause, so bindUpdate numbers its parameters differently from
   * bindRole, where the key is first.
   */
  private val _updateSql = "UPDATE Role SET roleName = ?, roleActive = ?, roleMasterCsn = ?, roleLocalCsn = ?, roleLastChangedBy = ?, rolePermissions = ?, roleLct = ? WHERE roleUid = ?"

  private fun bindUpdate(_stmt: PreparedStatement, _entity: Role) {
    _stmt.setString(1, _entity.roleName)
    _stmt.setBoolean(2, _entity.roleActive)
    _stmt.setLong(3, _entity.roleMasterCsn)
    _stmt.setLong(4, _entity.roleLocalCsn)
    _stmt.setInt(5, _entity.roleLastChangedBy)
    _stmt.setLong(6, _entity.rolePermissions)
    _stmt.setLong(7, _entity.roleLct)
    // Unlike bindRole, a roleUid of 0 is bound as 0, so an unsaved entity only matches a row whose
    // key is 0.
    _stmt.setLong(8, _entity.roleUid)
  }

  /**
   * Returns the number of rows changed, 0 when no row has that roleUid.
   */
  public override suspend fun updateAsync(entitiy: Role): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_updateSql)
      bindUpdate(_stmt, entitiy)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Role"))
    return _result
  }

  public override fun insert(entity: Role): Long {
    // The id comes from the adapter's insertAndReturnId; on PostgreSQL makeSql adds RETURNING
    // roleUid when an id is asked for.
    val _retVal = _insertAdapterRole_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Role"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: Role): Long {
    // Same as insert; the JDBC calls block the coroutine's thread.
    val _retVal = _insertAdapterRole_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Role"))
    return _retVal
  }

  public override fun insertList(entityList: List<Role>): Unit {
    // Uses the plain adapter, so list rows get no conflict handling.
    _insertAdapterRole_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Role"))
  }

  public override fun updateList(entityList: List<Role>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_updateSql)
      // All rows are committed together.
      _con.setAutoCommit(false)
      // One prepared statement is rebound for each entity, and the per-row counts are not kept.
      for(_entity in entityList) {
        bindUpdate(_stmt, _entity)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reported even for an empty list, which opens a connection and commits nothing.
    _db.handleTableChanged(listOf("Role"))
  }

  public override fun update(entity: Role): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_updateSql)
      bindUpdate(_stmt, entity)
      // The row count is ignored, and the Role change is reported whether or not a row matched.
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Role"))
  }
}
