/*
 * Implements the EntityRole data access on top of a DoorDatabase through plain JDBC, with lookups,
 * paged and plain listings joined with Role, permission checks, and single or batch inserts and
 * updates. Every method gets its connection from _db.openConnection(). Methods that run their own
 * SQL close the statement and connection in a finally block and rethrow any SQLException as a
 * RuntimeException. The two insert adapters built in the init blocks hold the insert SQL, whose
 * text depends on _db.getJdbcDbType(). Each write path calls _db.handleTableChanged with
 * "EntityRole" after the database work; updateEntityRoleActive does so only when a row changed.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import com.mineza.lib.db.entities.Role

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("CAST_NEVER_SUCCEEDS", "UNUSED_VARIABLE", "LocalVariableName", "ArrayInDataClass",
                "RemoveExplicitTypeArguments", "PrivatePropertyName", "unused", "ObjectLiteralToLambda",
                "SpellCheckingInspection", "LocalVariableName")
/**
 * Every query and write in this class goes through _db, which supplies connections, the database
 * type and table change notification.
 */
public class EntityRoleDao_JdbcKt(
  public val _db: DoorDatabase
) : EntityRoleDao() {
  /**
   * Upsert adapter, used only by insertOrReplace, so that writing an EntityRole whose erUid
   * already exists replaces that row instead of failing.
   */
  public val _insertAdapterEntityRole_upsert:
      EntityInsertionAdapter<EntityRole>

  init {
    this._insertAdapterEntityRole_upsert = object :
        EntityInsertionAdapter<EntityRole>(_db.getJdbcDbType()) {
      // On Postgres with returnsId true, the text is "INSERT INTO EntityRole (...) VALUES
      // (COALESCE(?,nextval('EntityRole_erUid_seq')), ?, ...) ON CONFLICT (erUid) DO UPDATE SET
      // ... RETURNING erUid". On SQLite it is "INSERT OR REPLACE INTO EntityRole (...) VALUES (?,
      // ...)".
      override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        // Replace-on-conflict comes from the statement verb on SQLite and from the ON CONFLICT
        // clause on Postgres; for any other type the text is a plain INSERT with a blank clause.
        sb.append(
                when(_db.getJdbcDbType()) { DoorDbType.SQLITE ->"INSERT OR REPLACE" else ->"INSERT"})
                .append(" INTO EntityRole (erUid, erMasterCsn, erLocalCsn,\n        erLastChangedBy, erTableId, erEntityUid, erGroupUid, erRoleUid, erActive)\n    VALUES (")
                .append(
                        when(_db.getJdbcDbType()) { DoorDbType.POSTGRES ->"COALESCE(?,nextval('EntityRole_erUid_seq'))" else ->"?"})
                .append(", ?, ?, ?, ?, ?, ?, ?, ?)\n    ")
                .append(when(_db.getJdbcDbType()) { DoorDbType.POSTGRES ->"ON CONFLICT (erUid) DO UPDATE SET erMasterCsn = excluded.erMasterCsn, erLocalCsn = excluded.erLocalCsn, erLastChangedBy = excluded.erLastChangedBy, erTableId = excluded.erTableId, erEntityUid = excluded.erEntityUid, erGroupUid = excluded.erGroupUid, erRoleUid = excluded.erRoleUid, erActive = excluded.erActive" else ->" "})
                .append(" \n     ")
                .append(if(_db.getJdbcDbType() == DoorDbType.POSTGRES && returnsId) {
                        " RETURNING erUid "
                                } else{""})
                .append(' ')
        return sb.toString()
      }

      // Parameter positions 1 to 9 follow the column order written in makeSql, so a column added
      // there needs a matching set call at the same position here.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: EntityRole):
          Unit {
        // A zero uid is bound as SQL NULL; on Postgres the COALESCE in the SQL then takes the next
        // value of EntityRole_erUid_seq, while a nonzero uid is stored as given.
        if(entity.erUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.erUid)
        }

        stmt.setLong(2, entity.erMasterCsn)
        stmt.setLong(3, entity.erLocalCsn)
        stmt.setInt(4, entity.erLastChangedBy)
        stmt.setInt(5, entity.erTableId)
        stmt.setLong(6, entity.erEntityUid)
        stmt.setLong(7, entity.erGroupUid)
        stmt.setLong(8, entity.erRoleUid)
        stmt.setBoolean(9, entity.erActive)
      }
    }
  }

  /**
   * Plain insert adapter, shared by insert, insertAsync, insertList and insertListAsync; its SQL
   * has no conflict clause on any database type.
   */
  public val _insertAdapterEntityRole_:
      EntityInsertionAdapter<EntityRole>

  init {
    this._insertAdapterEntityRole_ = object :
        EntityInsertionAdapter<EntityRole>(_db.getJdbcDbType()) {
      // Same column list and parameter order as the upsert SQL, and the same Postgres sequence
      // fallback for a NULL uid. The only option is RETURNING erUid, added when the database is
      // Postgres and returnsId is true.
      override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO EntityRole (erUid, erMasterCsn,\n        erLocalCsn, erLastChangedBy, erTableId, erEntityUid, erGroupUid, erRoleUid, erActive)\n    VALUES (")
                .append(
                        when(_db.getJdbcDbType()) { DoorDbType.POSTGRES ->"COALESCE(?,nextval('EntityRole_erUid_seq'))" else ->"?"})
                .append(", ?, ?, ?, ?, ?, ?, ?, ?)\n\n     ")
                .append(if(_db.getJdbcDbType() == DoorDbType.POSTGRES && returnsId) {
                        " RETURNING erUid "
                                } else{""})
                .append(' ')
        return sb.toString()
      }

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: EntityRole):
          Unit {
        // As in the upsert adapter, erUid 0 is bound as NULL so Postgres fills it from the
        // sequence.
        if(entity.erUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.erUid)
        }

        stmt.setLong(2, entity.erMasterCsn)
        stmt.setLong(3, entity.erLocalCsn)
        stmt.setInt(4, entity.erLastChangedBy)
        stmt.setInt(5, entity.erTableId)
        stmt.setLong(6, entity.erEntityUid)
        stmt.setLong(7, entity.erGroupUid)
        stmt.setLong(8, entity.erRoleUid)
        stmt.setBoolean(9, entity.erActive)
      }
    }
  }

  /**
   * Sets only the erActive flag of the row with the given uid and leaves the other columns as they
   * are.
   */
  public override fun updateEntityRoleActive(uid: Long, active: Boolean): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _conToClose.prepareStatement("UPDATE EntityRole SET erActive = ? WHERE erUid = ?").also {
          _stmtToClose = it }.apply {
        setBoolean(1, active)
        setLong(2, uid)
        val _numUpdates = executeUpdate()
        // Change listeners are told only when at least one row matched; an unknown uid updates 0
        // rows and sends no notification.
        if(_numUpdates > 0) {
          _db.handleTableChanged(listOf("EntityRole"))
        }
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    Unit
  }

  /**
   * True when the person's admin flag is set, or when any group the person belongs to holds an
   * EntityRole whose Role shares at least one bit with permission. The query does not filter on
   * erTableId or erEntityUid, so a role held for any entity counts.
   */
  public override suspend fun userHasTableLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
    var _result = false
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The person uid is bound twice, once for the admin lookup and once for group membership.
      // For example rolePermissions 6 (binary 110) against permission 2 gives 6 & 2 = 2 > 0, so
      // true; against permission 1 it gives 0, so that role adds nothing. COALESCE turns a missing
      // Person row into 0 rather than NULL.
      _conToClose.prepareStatement("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = ?), 0) \n            OR EXISTS(SELECT EntityRole.erUid FROM EntityRole \n             JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n             JOIN PersonGroupMember ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             WHERE \n             PersonGroupMember.groupMemberPersonUid = ? \n             AND (Role.rolePermissions & ?) > 0) AS hasPermission").also {
          _stmtToClose = it }.apply {
        setLong(1, accountPersonUid)
        setLong(2, accountPersonUid)
        setLong(3, permission)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        // The query always yields one row; if no row is read, _result keeps its initial false.
        if(_resultSet.next()) {
          val _tmpResult = _resultSet.getBoolean(1)
          _result = _tmpResult
        }
      }
    }catch(_e: SQLException) {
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
   * Runs the same query as userHasTableLevelPermission, differing only in whitespace. A bit mask
   * with several bits set passes when any single bit is held: permission 5 (binary 101) against
   * rolePermissions 4 gives 4 > 0, so true.
   */
  public override suspend fun userHasAnySinglePermission(accountPersonUid: Long, permission: Long): Boolean {
    var _result = false
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _conToClose.prepareStatement("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = ?), 0) \n            OR EXISTS(SELECT EntityRole.erUid FROM EntityRole \n             JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n             JOIN PersonGroupMember ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             WHERE \n             PersonGroupMember.groupMemberPersonUid = ?\n             AND (Role.rolePermissions & ?) > 0) AS hasPermission").also {
          _stmtToClose = it }.apply {
        setLong(1, accountPersonUid)
        setLong(2, accountPersonUid)
        setLong(3, permission)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val _tmpResult = _resultSet.getBoolean(1)
          _result = _tmpResult
        }
      }
    }catch(_e: SQLException) {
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
   * Returns every EntityRole row that matches all four values at once, in database order; if no
   * row matches, the list is empty.
   */
  public override suspend fun findByEntitiyAndPersonGroupAndRole(
    tableId: Int,
    entityUid: Long,
    groupUid: Long,
    roleUid: Long
  ): List<EntityRole> {
    val _result = mutableListOf<EntityRole>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The three string pieces join into one WHERE clause with four placeholders, bound in the
      // order tableId, entityUid, groupUid, roleUid.
      _conToClose.prepareStatement("SELECT * FROM EntityRole WHERE erTableId = ? " + " AND erEntityUid = ? AND erGroupUid = ? " + " AND erRoleUid = ? ").also {
          _stmtToClose = it }.apply {
        setInt(1, tableId)
        setLong(2, entityUid)
        setLong(3, groupUid)
        setLong(4, roleUid)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        // Each row becomes a new EntityRole with all nine columns copied by name.
        while(_resultSet.next()) {
          var _tmpErUid: Long
          _tmpErUid = _resultSet.getLong("erUid")
          var _tmpErMasterCsn: Long
          _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
          var _tmpErLocalCsn: Long
          _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
          var _tmpErLastChangedBy: Int
          _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
          var _tmpErTableId: Int
          _tmpErTableId = _resultSet.getInt("erTableId")
          var _tmpErEntityUid: Long
          _tmpErEntityUid = _resultSet.getLong("erEntityUid")
          var _tmpErGroupUid: Long
          _tmpErGroupUid = _resultSet.getLong("erGroupUid")
          var _tmpErRoleUid: Long
          _tmpErRoleUid = _resultSet.getLong("erRoleUid")
          var _tmpErActive: Boolean
          _tmpErActive = _resultSet.getBoolean("erActive")
          val _entity = EntityRole()
          _entity.erUid = _tmpErUid
          _entity.erMasterCsn = _tmpErMasterCsn
          _entity.erLocalCsn = _tmpErLocalCsn
          _entity.erLastChangedBy = _tmpErLastChangedBy
          _entity.erTableId = _tmpErTableId
          _entity.erEntityUid = _tmpErEntityUid
          _entity.erGroupUid = _tmpErGroupUid
          _entity.erRoleUid = _tmpErRoleUid
          _entity.erActive = _tmpErActive
          _result.add(_entity)
        }
      }
    }catch(_e: SQLException) {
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
   * Builds a paging factory over the active entity roles of one person group, each with a display
   * name for its scope and its joined Role.
   */
  public override fun filterByPersonWithExtra(personGroupUid: Long):
      DataSource.Factory<Int, EntityRoleWithNameAndRole> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, EntityRoleWithNameAndRole>(_db,
        listOf("EntityRole", "Role", "Clazz", "Person", "School")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The CASE picks the scope name from erTableId: 6 gives the Clazz name, 9 the person's
        // first names and last name joined by a space, 164 the School name, and any other id an
        // empty string. The LEFT JOIN keeps roles whose Role row is missing, with the Role columns
        // NULL, and the CAST keeps only rows whose erActive converts to 1.
        val _sql = "\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6\tTHEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9\tTHEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164\tTHEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = ?\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                 LIMIT ? OFFSET ?"
        // The second list holds the value for the erGroupUid placeholder and the third the LIMIT
        // and OFFSET values, matching the placeholder order in the SQL. For example, limit 20 and
        // offset 40 read rows 41 to 60.
        return Triple(_sql, listOf(personGroupUid), listOf(limit, offset))
      }

      // Maps every row of the page through the shared row reader, so paged and unpaged results are
      // built the same way.
      protected override fun makeObjectList(resultSet: ResultSet): List<EntityRoleWithNameAndRole> {
        val _liveResult = mutableListOf<EntityRoleWithNameAndRole>()
        while(resultSet.next()) {
          _liveResult.add(_readEntityRoleWithNameAndRole(resultSet))
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Reads the row at the cursor: the entity role, its scope name, and its role unless every Role
   * column is NULL.
   */
  private fun _readEntityRoleWithNameAndRole(_resultSet: ResultSet): EntityRoleWithNameAndRole {
    var _tmpEntityRoleScopeName: String?
    _tmpEntityRoleScopeName = _resultSet.getString("entityRoleScopeName")
    var _tmpErUid: Long
    _tmpErUid = _resultSet.getLong("erUid")
    var _tmpErMasterCsn: Long
    _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
    var _tmpErLocalCsn: Long
    _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
    var _tmpErLastChangedBy: Int
    _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
    var _tmpErTableId: Int
    _tmpErTableId = _resultSet.getInt("erTableId")
    var _tmpErEntityUid: Long
    _tmpErEntityUid = _resultSet.getLong("erEntityUid")
    var _tmpErGroupUid: Long
    _tmpErGroupUid = _resultSet.getLong("erGroupUid")
    var _tmpErRoleUid: Long
    _tmpErRoleUid = _resultSet.getLong("erRoleUid")
    var _tmpErActive: Boolean
    _tmpErActive = _resultSet.getBoolean("erActive")
    val _entity = EntityRoleWithNameAndRole()
    _entity.entityRoleScopeName = _tmpEntityRoleScopeName
    _entity.erUid = _tmpErUid
    _entity.erMasterCsn = _tmpErMasterCsn
    _entity.erLocalCsn = _tmpErLocalCsn
    _entity.erLastChangedBy = _tmpErLastChangedBy
    _entity.erTableId = _tmpErTableId
    _entity.erEntityUid = _tmpErEntityUid
    _entity.erGroupUid = _tmpErGroupUid
    _entity.erRoleUid = _tmpErRoleUid
    _entity.erActive = _tmpErActive
    // Counts how many of the seven Role columns are NULL on this row, to tell a joined Role from
    // the empty side of the LEFT JOIN.
    var _EntityRoleRole_nullFieldCount = 0
    var _tmpRoleUid_inner: Long
    // getLong returns 0 for a NULL column, so wasNull() after each read is the only way to see
    // that the value was absent.
    _tmpRoleUid_inner = _resultSet.getLong("roleUid")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRoleName_inner: String?
    _tmpRoleName_inner = _resultSet.getString("roleName")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRoleActive_inner: Boolean
    _tmpRoleActive_inner = _resultSet.getBoolean("roleActive")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRoleMasterCsn_inner: Long
    _tmpRoleMasterCsn_inner = _resultSet.getLong("roleMasterCsn")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRoleLocalCsn_inner: Long
    _tmpRoleLocalCsn_inner = _resultSet.getLong("roleLocalCsn")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRoleLastChangedBy_inner: Int
    _tmpRoleLastChangedBy_inner = _resultSet.getInt("roleLastChangedBy")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    var _tmpRolePermissions_inner: Long
    _tmpRolePermissions_inner = _resultSet.getLong("rolePermissions")
    if(_resultSet.wasNull()) {
      _EntityRoleRole_nullFieldCount++
    }
    // Only when all 7 columns are NULL, as when erRoleUid points to no Role row, is entityRoleRole
    // left untouched; one non-NULL column is enough to fill a Role.
    if(_EntityRoleRole_nullFieldCount < 7) {
      // An existing Role object is reused and overwritten instead of replaced.
      if(_entity.entityRoleRole == null) {
        _entity.entityRoleRole = Role()
      }
                      _entity.entityRoleRole?.roleUid = _tmpRoleUid_inner
                      _entity.entityRoleRole?.roleName = _tmpRoleName_inner
                      _entity.entityRoleRole?.roleActive = _tmpRoleActive_inner
                      _entity.entityRoleRole?.roleMasterCsn = _tmpRoleMasterCsn_inner
                      _entity.entityRoleRole?.roleLocalCsn = _tmpRoleLocalCsn_inner
                      _entity.entityRoleRole?.roleLastChangedBy = _tmpRoleLastChangedBy_inner
                      _entity.entityRoleRole?.rolePermissions = _tmpRolePermissions_inner
    }
    return _entity
  }

  /**
   * Runs the same query as filterByPersonWithExtra but without LIMIT and OFFSET, so all active
   * roles of the group come back in one list.
   */
  public override suspend fun filterByPersonWithExtraAsList(personGroupUid: Long):
      List<EntityRoleWithNameAndRole> {
    val _result = mutableListOf<EntityRoleWithNameAndRole>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _conToClose.prepareStatement("\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6	THEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9	THEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164	THEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = ?\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                ").also {
          _stmtToClose = it }.apply {
        setLong(1, personGroupUid)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result.add(_readEntityRoleWithNameAndRole(_resultSet))
        }
      }
    }catch(_e: SQLException) {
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
   * Returns the EntityRole with the given uid, or null when no row has that uid.
   */
  public override suspend fun findByUidAsync(uid: Long): EntityRole? {
    var _result: EntityRole? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _conToClose.prepareStatement("SELECT * FROM EntityRole WHERE erUid = ?").also { _stmtToClose =
          it }.apply {
        setLong(1, uid)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        // Only the first row is read; any further rows with the same uid are ignored.
        if(_resultSet.next()) {
          var _tmpErUid: Long
          _tmpErUid = _resultSet.getLong("erUid")
          var _tmpErMasterCsn: Long
          _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
          var _tmpErLocalCsn: Long
          _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
          var _tmpErLastChangedBy: Int
          _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
          var _tmpErTableId: Int
          _tmpErTableId = _resultSet.getInt("erTableId")
          var _tmpErEntityUid: Long
          _tmpErEntityUid = _resultSet.getLong("erEntityUid")
          var _tmpErGroupUid: Long
          _tmpErGroupUid = _resultSet.getLong("erGroupUid")
          var _tmpErRoleUid: Long
          _tmpErRoleUid = _resultSet.getLong("erRoleUid")
          var _tmpErActive: Boolean
          _tmpErActive = _resultSet.getBoolean("erActive")
          val _entity = EntityRole()
          _entity.erUid = _tmpErUid
          _entity.erMasterCsn = _tmpErMasterCsn
          _entity.erLocalCsn = _tmpErLocalCsn
          _entity.erLastChangedBy = _tmpErLastChangedBy
          _entity.erTableId = _tmpErTableId
          _entity.erEntityUid = _tmpErEntityUid
          _entity.erGroupUid = _tmpErGroupUid
          _entity.erRoleUid = _tmpErRoleUid
          _entity.erActive = _tmpErActive
          _result = _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Wraps the same uid lookup as findByUidAsync in a DoorLiveDataJdbcImpl together with the table
   * name "EntityRole", the same name the write methods pass to handleTableChanged.
   */
  public override
      fun findByUidLive(uid: Long): DoorLiveData<EntityRole?> = DoorLiveDataJdbcImpl(_db,
      listOf("EntityRole")) {
    var _liveResult: EntityRole? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _conToClose.prepareStatement("SELECT * FROM EntityRole WHERE erUid = ?").also { _stmtToClose =
          it }.apply {
        setLong(1, uid)
        val _resultSet = executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          var _tmpErUid: Long
          _tmpErUid = _resultSet.getLong("erUid")
          var _tmpErMasterCsn: Long
          _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
          var _tmpErLocalCsn: Long
          _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
          var _tmpErLastChangedBy: Int
          _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
          var _tmpErTableId: Int
          _tmpErTableId = _resultSet.getInt("erTableId")
          var _tmpErEntityUid: Long
          _tmpErEntityUid = _resultSet.getLong("erEntityUid")
          var _tmpErGroupUid: Long
          _tmpErGroupUid = _resultSet.getLong("erGroupUid")
          var _tmpErRoleUid: Long
          _tmpErRoleUid = _resultSet.getLong("erRoleUid")
          var _tmpErActive: Boolean
          _tmpErActive = _resultSet.getBoolean("erActive")
          val _entity = EntityRole()
          _entity.erUid = _tmpErUid
          _entity.erMasterCsn = _tmpErMasterCsn
          _entity.erLocalCsn = _tmpErLocalCsn
          _entity.erLastChangedBy = _tmpErLastChangedBy
          _entity.erTableId = _tmpErTableId
          _entity.erEntityUid = _tmpErEntityUid
          _entity.erGroupUid = _tmpErGroupUid
          _entity.erRoleUid = _tmpErRoleUid
          _entity.erActive = _tmpErActive
          _liveResult = _entity
        }
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The lambda's last expression is its result, so the live value is null when the row does not
    // exist.
    _liveResult
  }

  /**
   * Writes every column except erUid, using erUid only to pick the row, and returns how many rows
   * the update matched.
   */
  public override suspend fun updateAsync(entity: EntityRole): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE EntityRole SET erMasterCsn = ?, erLocalCsn = ?, erLastChangedBy = ?, erTableId = ?, erEntityUid = ?, erGroupUid = ?, erRoleUid = ?, erActive = ? WHERE erUid = ?")
      _stmt.setLong(1, entity.erMasterCsn)
      _stmt.setLong(2, entity.erLocalCsn)
      _stmt.setInt(3, entity.erLastChangedBy)
      _stmt.setInt(4, entity.erTableId)
      _stmt.setLong(5, entity.erEntityUid)
      _stmt.setLong(6, entity.erGroupUid)
      _stmt.setLong(7, entity.erRoleUid)
      _stmt.setBoolean(8, entity.erActive)
      _stmt.setLong(9, entity.erUid)
      // _result starts at 0, so the return is the executeUpdate count; 0 means no row had this
      // erUid.
      _result += _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Listeners are notified even when 0 rows were updated; a failed update throws before reaching
    // this line.
    _db.handleTableChanged(listOf("EntityRole"))
    return _result
  }

  /**
   * Writes through the upsert adapter, so an existing erUid is overwritten instead of causing an
   * error.
   */
  public override suspend fun insertOrReplace(entity: EntityRole): Unit {
    _insertAdapterEntityRole_upsert.insert(entity, _db.openConnection())
    _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * Returns the id reported by the plain adapter's insertAndReturnId; on Postgres the SQL for that
   * path ends with RETURNING erUid.
   */
  public override fun insert(entity: EntityRole): Long {
    val _retVal = _insertAdapterEntityRole_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("EntityRole"))
    return _retVal
  }

  /**
   * Same path as insert, exposed as a suspend function.
   */
  public override suspend fun insertAsync(entity: EntityRole): Long {
    val _retVal = _insertAdapterEntityRole_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("EntityRole"))
    return _retVal
  }

  /**
   * Inserts every entity through the plain adapter and then sends one change notification for the
   * whole list.
   */
  public override fun insertList(entityList: List<EntityRole>): Unit {
    _insertAdapterEntityRole_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * Updates each entity by erUid with one prepared statement reused for every element, all inside
   * one transaction.
   */
  public override fun updateList(entityList: List<EntityRole>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE EntityRole SET erMasterCsn = ?, erLocalCsn = ?, erLastChangedBy = ?, erTableId = ?, erEntityUid = ?, erGroupUid = ?, erRoleUid = ?, erActive = ? WHERE erUid = ?")
      // With autocommit off, none of the updates become visible until the commit below; an
      // exception before it skips the commit.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.erMasterCsn)
        _stmt.setLong(2, _entity.erLocalCsn)
        _stmt.setInt(3, _entity.erLastChangedBy)
        _stmt.setInt(4, _entity.erTableId)
        _stmt.setLong(5, _entity.erEntityUid)
        _stmt.setLong(6, _entity.erGroupUid)
        _stmt.setLong(7, _entity.erRoleUid)
        _stmt.setBoolean(8, _entity.erActive)
        _stmt.setLong(9, _entity.erUid)
        _stmt.executeUpdate()
      }
      // One commit covers the whole list; an empty list commits without having run any update.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * Same single-row update as updateAsync, but without returning the row count.
   */
  public override fun update(entity: EntityRole): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE EntityRole SET erMasterCsn = ?, erLocalCsn = ?, erLastChangedBy = ?, erTableId = ?, erEntityUid = ?, erGroupUid = ?, erRoleUid = ?, erActive = ? WHERE erUid = ?")
      _stmt.setLong(1, entity.erMasterCsn)
      _stmt.setLong(2, entity.erLocalCsn)
      _stmt.setInt(3, entity.erLastChangedBy)
      _stmt.setInt(4, entity.erTableId)
      _stmt.setLong(5, entity.erEntityUid)
      _stmt.setLong(6, entity.erGroupUid)
      _stmt.setLong(7, entity.erRoleUid)
      _stmt.setBoolean(8, entity.erActive)
      _stmt.setLong(9, entity.erUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * Suspend form of insertList, using the same plain adapter and one notification.
   */
  public override suspend fun insertListAsync(entityList: List<EntityRole>): Unit {
    _insertAdapterEntityRole_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * Suspend form of updateList, with the same single transaction committed after the last element.
   */
  public override suspend fun updateListAsync(entityList: List<EntityRole>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE EntityRole SET erMasterCsn = ?, erLocalCsn = ?, erLastChangedBy = ?, erTableId = ?, erEntityUid = ?, erGroupUid = ?, erRoleUid = ?, erActive = ? WHERE erUid = ?")
      // Autocommit is turned off after the statement is prepared and before the first update, so
      // every row update belongs to the same transaction.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.erMasterCsn)
        _stmt.setLong(2, _entity.erLocalCsn)
        _stmt.setInt(3, _entity.erLastChangedBy)
        _stmt.setInt(4, _entity.erTableId)
        _stmt.setLong(5, _entity.erEntityUid)
        _stmt.setLong(6, _entity.erGroupUid)
        _stmt.setLong(7, _entity.erRoleUid)
        _stmt.setBoolean(8, _entity.erActive)
        _stmt.setLong(9, _entity.erUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("EntityRole"))
  }
}
