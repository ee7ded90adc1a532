/*
 * Serves five EntityRole lookups for a client node against the primary database. Each method
 * prepares one SQL string with positional parameters, binds its arguments, copies every result row
 * column by column into a new entity, and returns either a list or a single nullable row. Each
 * query wraps its own SELECT in a derived table named like the result type, so the outer change
 * filter can refer to the row's columns and its tracker table. The two filterByPersonWithExtra
 * variants join Role and build a nested Role object only when the join found one. SQL errors are
 * printed and rethrown unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import com.mineza.lib.db.entities.Role

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the EntityRoleDao_KtorHelperMaster queries with plain JDBC over _db: the primary's
 * form of EntityRoleDao_KtorHelperLocal_JdbcKt, whose change filter compares the master change
 * sequence numbers. Every method opens its own connection and closes it before returning, so no
 * connection, statement or result set outlives a call.
 */
public class EntityRoleDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : EntityRoleDao_KtorHelperMaster() {
  /**
   * Returns every EntityRole row whose erTableId, erEntityUid, erGroupUid and erRoleUid all equal
   * the arguments and that passes the change filter for clientId. It returns an empty list, never
   * null, when nothing matches.
   */
  public override suspend fun findByEntitiyAndPersonGroupAndRole(
    tableId: Int,
    entityUid: Long,
    groupUid: Long,
    roleUid: Long,
    clientId: Int,
  ): List<EntityRole> {
    val _result = mutableListOf<EntityRole>()
    // These are nullable vars so the finally block closes only what was opened. If openConnection
    // throws, all three stay null and the safe-call closes do nothing. If prepareStatement throws,
    // only the connection is closed.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // In SQL, AND binds tighter than OR, so the outer filter reads "clientId = 0, or (erMasterCsn
      // above the client's tracked CSN and the row was not last changed by that client)". With
      // clientId 0 every matching row is returned. Otherwise, if the highest EntityRole_trk csn
      // with rx set for this client and row is 10, a row with erMasterCsn 12 passes and one with 10
      // does not. With no tracker rows COALESCE gives 0, so any erMasterCsn above 0 passes.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM EntityRole WHERE erTableId = ?  AND erEntityUid = ? AND erGroupUid = ?  AND erRoleUid = ? ) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT \nMAX(csn) FROM EntityRole_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRole.erUid \nAND rx), 0) \nAND erLastChangedBy != ?))")
      // Positions 1 to 4 fill the inner WHERE in the order its columns appear. Positions 5, 6 and
      // 7 all take clientId, for the "? = 0" test, the tracker subquery and the erLastChangedBy
      // comparison. Editing the SQL text means renumbering these calls.
      _stmt.setInt(1, tableId)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, groupUid)
      _stmt.setLong(4, roleUid)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _resultSet = _stmt.executeQuery()
      // Columns are read by name, so the column order of SELECT * does not matter. getLong, getInt
      // and getBoolean return 0 or false for SQL NULL, so a null column arrives here as 0 or
      // false, not as null.
      while(_resultSet.next()) {
        val _tmpResultSetParam_erUid = _resultSet.getLong("erUid")
        val _tmpResultSetParam_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmpResultSetParam_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmpResultSetParam_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmpResultSetParam_erTableId = _resultSet.getInt("erTableId")
        val _tmpResultSetParam_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmpResultSetParam_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmpResultSetParam_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmpResultSetParam_erActive = _resultSet.getBoolean("erActive")
        // A new EntityRole is built for each row, so the returned list holds no shared instances.
        val _entity = EntityRole()
        _entity.erUid = _tmpResultSetParam_erUid
        _entity.erMasterCsn = _tmpResultSetParam_erMasterCsn
        _entity.erLocalCsn = _tmpResultSetParam_erLocalCsn
        _entity.erLastChangedBy = _tmpResultSetParam_erLastChangedBy
        _entity.erTableId = _tmpResultSetParam_erTableId
        _entity.erEntityUid = _tmpResultSetParam_erEntityUid
        _entity.erGroupUid = _tmpResultSetParam_erGroupUid
        _entity.erRoleUid = _tmpResultSetParam_erRoleUid
        _entity.erActive = _tmpResultSetParam_erActive
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The checked SQLException is wrapped in RuntimeException, so callers must catch that type.
      // The finally block still runs as it propagates, so no connection is left open on failure.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in the reverse order of opening: result set, then statement, then
      // connection.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Lists one page of active EntityRole rows for personGroupUid. Each row carries a scope name and
   * its Role. The CASE picks the name by erTableId: the Clazz name for 6, the Person's first names
   * and last name joined by a space for 9, the School name for 164, and an empty string for any
   * other value. The LEFT JOIN keeps EntityRole rows whose erRoleUid matches no Role, with the
   * Role columns null.
   */
  public override fun filterByPersonWithExtra(
    personGroupUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<EntityRoleWithNameAndRole> {
    val _result = mutableListOf<EntityRoleWithNameAndRole>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Two change filters are joined by OR, so a row passes when either its Role or its
      // EntityRole passes. With clientId 0 both halves are true. For a row without a Role,
      // roleMasterCsn is null and the Role half is never true, so only the EntityRole half can
      // admit it. LIMIT and OFFSET apply after filtering: limit 10 with offset 20 returns filtered
      // rows 21 to 30.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6\tTHEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9\tTHEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164\tTHEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = ?\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                \n) AS EntityRoleWithNameAndRole WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRoleWithNameAndRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?) OR ( ? = 0 OR erMasterCsn > COALESCE((SELECT \nMAX(csn) FROM EntityRole_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRoleWithNameAndRole.erUid \nAND rx), 0) \nAND erLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // Position 1 is the group. Positions 2 to 4 feed the Role half and 5 to 7 the EntityRole
      // half, all with clientId. Position 8 is limit and 9 is offset, the reverse of the parameter
      // order, because LIMIT comes before OFFSET in the SQL.
      _stmt.setLong(1, personGroupUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, limit)
      _stmt.setInt(9, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // getString returns null when the CASE subquery finds no matching Clazz, Person or School.
        // For the Person branch, a null first or last name can also make the concatenation null.
        val _tmpResultSetParam_entityRoleScopeName = _resultSet.getString("entityRoleScopeName")
        val _tmpResultSetParam_erUid = _resultSet.getLong("erUid")
        val _tmpResultSetParam_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmpResultSetParam_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmpResultSetParam_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmpResultSetParam_erTableId = _resultSet.getInt("erTableId")
        val _tmpResultSetParam_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmpResultSetParam_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmpResultSetParam_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmpResultSetParam_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRoleWithNameAndRole()
        _entity.entityRoleScopeName = _tmpResultSetParam_entityRoleScopeName
        _entity.erUid = _tmpResultSetParam_erUid
        _entity.erMasterCsn = _tmpResultSetParam_erMasterCsn
        _entity.erLocalCsn = _tmpResultSetParam_erLocalCsn
        _entity.erLastChangedBy = _tmpResultSetParam_erLastChangedBy
        _entity.erTableId = _tmpResultSetParam_erTableId
        _entity.erEntityUid = _tmpResultSetParam_erEntityUid
        _entity.erGroupUid = _tmpResultSetParam_erGroupUid
        _entity.erRoleUid = _tmpResultSetParam_erRoleUid
        _entity.erActive = _tmpResultSetParam_erActive
        // This counts how many of the seven Role columns are SQL NULL. wasNull reports only the
        // column read just before it, so each check must follow its own get.
        var _entityRoleRole_nullFieldCount = 0
        val _tmpResultSetParam_roleUid = _resultSet.getLong("roleUid")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleName = _resultSet.getString("roleName")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleActive = _resultSet.getBoolean("roleActive")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_rolePermissions = _resultSet.getLong("rolePermissions")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        // A nested Role is attached only when fewer than all seven Role columns are null. For
        // example, a row with no joined Role counts 7 and gets no Role here. A Role whose roleName
        // alone is null counts 1 and is built with roleName null.
        if(_entityRoleRole_nullFieldCount < 7) {
          // The code reuses a Role the entity already holds, or creates one, so the non-null
          // assertions below cannot fail.
          if(_entity.entityRoleRole == null) {
            _entity.entityRoleRole = Role()
          }
          _entity.entityRoleRole!!.roleUid = _tmpResultSetParam_roleUid
          _entity.entityRoleRole!!.roleName = _tmpResultSetParam_roleName
          _entity.entityRoleRole!!.roleActive = _tmpResultSetParam_roleActive
          _entity.entityRoleRole!!.roleMasterCsn = _tmpResultSetParam_roleMasterCsn
          _entity.entityRoleRole!!.roleLocalCsn = _tmpResultSetParam_roleLocalCsn
          _entity.entityRoleRole!!.roleLastChangedBy = _tmpResultSetParam_roleLastChangedBy
          _entity.entityRoleRole!!.rolePermissions = _tmpResultSetParam_rolePermissions
        }
        _result.add(_entity)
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
   * Runs the same query, change filter and row mapping as filterByPersonWithExtra, but without
   * LIMIT and OFFSET, so it returns every filtered row for the group in one list. The SQL and
   * mapping are written out separately in each method, so a change to one does not reach the
   * other.
   */
  public override suspend fun filterByPersonWithExtraAsList(personGroupUid: Long, clientId: Int):
      List<EntityRoleWithNameAndRole> {
    val _result = mutableListOf<EntityRoleWithNameAndRole>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6\tTHEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9\tTHEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164\tTHEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = ?\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                \n) AS EntityRoleWithNameAndRole WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRoleWithNameAndRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?) OR ( ? = 0 OR erMasterCsn > COALESCE((SELECT \nMAX(csn) FROM EntityRole_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRoleWithNameAndRole.erUid \nAND rx), 0) \nAND erLastChangedBy != ?))")
      // There are only seven parameters: the group first, then clientId six times, three for the
      // Role half and three for the EntityRole half.
      _stmt.setLong(1, personGroupUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultSetParam_entityRoleScopeName = _resultSet.getString("entityRoleScopeName")
        val _tmpResultSetParam_erUid = _resultSet.getLong("erUid")
        val _tmpResultSetParam_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmpResultSetParam_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmpResultSetParam_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmpResultSetParam_erTableId = _resultSet.getInt("erTableId")
        val _tmpResultSetParam_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmpResultSetParam_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmpResultSetParam_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmpResultSetParam_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRoleWithNameAndRole()
        _entity.entityRoleScopeName = _tmpResultSetParam_entityRoleScopeName
        _entity.erUid = _tmpResultSetParam_erUid
        _entity.erMasterCsn = _tmpResultSetParam_erMasterCsn
        _entity.erLocalCsn = _tmpResultSetParam_erLocalCsn
        _entity.erLastChangedBy = _tmpResultSetParam_erLastChangedBy
        _entity.erTableId = _tmpResultSetParam_erTableId
        _entity.erEntityUid = _tmpResultSetParam_erEntityUid
        _entity.erGroupUid = _tmpResultSetParam_erGroupUid
        _entity.erRoleUid = _tmpResultSetParam_erRoleUid
        _entity.erActive = _tmpResultSetParam_erActive
        // The null-counting rule is the same as in filterByPersonWithExtra: the Role is skipped
        // only when all seven of its columns are null.
        var _entityRoleRole_nullFieldCount = 0
        val _tmpResultSetParam_roleUid = _resultSet.getLong("roleUid")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleName = _resultSet.getString("roleName")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleActive = _resultSet.getBoolean("roleActive")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        val _tmpResultSetParam_rolePermissions = _resultSet.getLong("rolePermissions")
        if(_resultSet.wasNull()) _entityRoleRole_nullFieldCount += 1
        if(_entityRoleRole_nullFieldCount < 7) {
          if(_entity.entityRoleRole == null) {
            _entity.entityRoleRole = Role()
          }
          _entity.entityRoleRole!!.roleUid = _tmpResultSetParam_roleUid
          _entity.entityRoleRole!!.roleName = _tmpResultSetParam_roleName
          _entity.entityRoleRole!!.roleActive = _tmpResultSetParam_roleActive
          _entity.entityRoleRole!!.roleMasterCsn = _tmpResultSetParam_roleMasterCsn
          _entity.entityRoleRole!!.roleLocalCsn = _tmpResultSetParam_roleLocalCsn
          _entity.entityRoleRole!!.roleLastChangedBy = _tmpResultSetParam_roleLastChangedBy
          _entity.entityRoleRole!!.rolePermissions = _tmpResultSetParam_rolePermissions
        }
        _result.add(_entity)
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
   * Returns the EntityRole with erUid equal to uid only if it passes the change filter for
   * clientId. It returns null both when no such row exists and when the filter excludes it, so a
   * caller cannot tell the two cases apart.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): EntityRole? {
    var _result: EntityRole? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM EntityRole WHERE erUid = ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT \nMAX(csn) FROM EntityRole_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRole.erUid \nAND rx), 0) \nAND erLastChangedBy != ?))")
      // uid is bound first, then clientId three times, for the "? = 0" test, the tracker subquery
      // and the erLastChangedBy check.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // The code uses if rather than while: only the first result row is read, and any further
      // rows are ignored.
      if(_resultSet.next()) {
        val _tmpResultSetParam_erUid = _resultSet.getLong("erUid")
        val _tmpResultSetParam_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmpResultSetParam_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmpResultSetParam_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmpResultSetParam_erTableId = _resultSet.getInt("erTableId")
        val _tmpResultSetParam_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmpResultSetParam_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmpResultSetParam_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmpResultSetParam_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole()
        _entity.erUid = _tmpResultSetParam_erUid
        _entity.erMasterCsn = _tmpResultSetParam_erMasterCsn
        _entity.erLocalCsn = _tmpResultSetParam_erLocalCsn
        _entity.erLastChangedBy = _tmpResultSetParam_erLastChangedBy
        _entity.erTableId = _tmpResultSetParam_erTableId
        _entity.erEntityUid = _tmpResultSetParam_erEntityUid
        _entity.erGroupUid = _tmpResultSetParam_erGroupUid
        _entity.erRoleUid = _tmpResultSetParam_erRoleUid
        _entity.erActive = _tmpResultSetParam_erActive
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The error handling matches the other methods: it prints, wraps in RuntimeException, and
      // closes everything in finally.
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
   * Uses the same SQL, binding and mapping as findByUidAsync, but as a plain blocking call. It
   * returns one current snapshot of the row, or null under the same two conditions.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): EntityRole? {
    var _result: EntityRole? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The SQL text is duplicated from findByUidAsync rather than shared, so both strings must
      // change together to keep the two lookups returning the same rows.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM EntityRole WHERE erUid = ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT \nMAX(csn) FROM EntityRole_trk  \nWHERE  clientId = ? \nAND epk = \nEntityRole.erUid \nAND rx), 0) \nAND erLastChangedBy != ?))")
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is mapped into the returned entity, as in findByUidAsync.
      if(_resultSet.next()) {
        val _tmpResultSetParam_erUid = _resultSet.getLong("erUid")
        val _tmpResultSetParam_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmpResultSetParam_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmpResultSetParam_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmpResultSetParam_erTableId = _resultSet.getInt("erTableId")
        val _tmpResultSetParam_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmpResultSetParam_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmpResultSetParam_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmpResultSetParam_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole()
        _entity.erUid = _tmpResultSetParam_erUid
        _entity.erMasterCsn = _tmpResultSetParam_erMasterCsn
        _entity.erLocalCsn = _tmpResultSetParam_erLocalCsn
        _entity.erLastChangedBy = _tmpResultSetParam_erLastChangedBy
        _entity.erTableId = _tmpResultSetParam_erTableId
        _entity.erEntityUid = _tmpResultSetParam_erEntityUid
        _entity.erGroupUid = _tmpResultSetParam_erGroupUid
        _entity.erRoleUid = _tmpResultSetParam_erRoleUid
        _entity.erActive = _tmpResultSetParam_erActive
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening, even when the lookup returned no row or
      // threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
