/*
 * Loads one page of the active role assignments of a person group, each with its joined Role and a
 * display name for the entity the assignment is scoped to. A single SQL query joins EntityRole to
 * Role and resolves the scope name with a CASE. Each result row becomes one
 * EntityRoleWithNameAndRole, and its Role part is filled only when the join found one.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

suspend fun EntityRoleDao_JdbcKt.filterByPersonWithExtraGetData(personGroupUid: Long, limit: Int, offset: Int): List<EntityRoleWithNameAndRole> {
    val _retVal = mutableListOf<com.mineza.lib.db.entities.EntityRoleWithNameAndRole>()
    val _db = this._db
    // The CASE matches on erEntityUid and picks a class name, a person's first and last names
    // joined by a space, or a school name, chosen by erTableId; any other table id gives an empty
    // string. Rows are kept only when erActive cast to an integer equals 1, and LIMIT and OFFSET
    // apply to the whole inner result.
    val _sql = """SELECT * FROM (
                    SELECT  
                    (CASE 
                        WHEN EntityRole.erTableId = 6	THEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)
                        WHEN EntityRole.erTableId = 9	THEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)
                        WHEN EntityRole.erTableId = 164	THEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)
                        ELSE '' 
                    END) as entityRoleScopeName,
                    Role.*, EntityRole.* FROM EntityRole
                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid 
                    WHERE EntityRole.erGroupUid = ?
                    AND CAST(EntityRole.erActive AS INTEGER) = 1 
                ) LIMIT ? OFFSET ? """
    val _stmtConfig = PreparedStatementConfig(sql = _sql, postgreSql = _sql + "\n")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1, personGroupUid)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, offset)
        val _result = _stmt.executeQueryAsyncKmp()
        _result.useResults { _resultSet ->
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.EntityRoleWithNameAndRole()
                _entity.entityRoleScopeName = _resultSet.getString("entityRoleScopeName")
                _entity.erUid = _resultSet.getLong("erUid")
                _entity.erMasterCsn = _resultSet.getLong("erMasterCsn")
                _entity.erLocalCsn = _resultSet.getLong("erLocalCsn")
                _entity.erLastChangedBy = _resultSet.getInt("erLastChangedBy")
                _entity.erLct = _resultSet.getLong("erLct")
                _entity.erTableId = _resultSet.getInt("erTableId")
                _entity.erEntityUid = _resultSet.getLong("erEntityUid")
                _entity.erGroupUid = _resultSet.getLong("erGroupUid")
                _entity.erRoleUid = _resultSet.getLong("erRoleUid")
                _entity.erActive = _resultSet.getBoolean("erActive")
                // Counts how many of the eight Role columns are SQL NULL; wasNull refers only to
                // the last column read, so it must follow each getter directly.
                var _entityRoleRole_nullFieldCount: Int = 0
                // A NULL roleUid reads as 0, so only wasNull can tell a missing Role from a stored
                // zero.
                val _tmp_roleUid = _resultSet.getLong("roleUid")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleName = _resultSet.getString("roleName")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleActive = _resultSet.getBoolean("roleActive")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_roleLct = _resultSet.getLong("roleLct")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
                if(_resultSet.wasNull()) {
                    _entityRoleRole_nullFieldCount++;
                }
                // The joined Role is only set when at least one of its columns is non-null
                if(_entityRoleRole_nullFieldCount < 8) {
                    // A row with no matching Role gives a count of 8 and skips this block, while a
                    // Role with only roleName NULL gives 7 and is still filled; an existing Role
                    // on the entity is reused rather than replaced.
                    if(_entity.entityRoleRole == null) {
                        _entity.entityRoleRole = com.mineza.lib.db.entities.Role()
                    }
                    _entity.entityRoleRole!!.roleUid = _tmp_roleUid
                    _entity.entityRoleRole!!.roleName = _tmp_roleName
                    _entity.entityRoleRole!!.roleActive = _tmp_roleActive
                    _entity.entityRoleRole!!.roleMasterCsn = _tmp_roleMasterCsn
                    _entity.entityRoleRole!!.roleLocalCsn = _tmp_roleLocalCsn
                    _entity.entityRoleRole!!.roleLastChangedBy = _tmp_roleLastChangedBy
                    _entity.entityRoleRole!!.roleLct = _tmp_roleLct
                    _entity.entityRoleRole!!.rolePermissions = _tmp_rolePermissions
                }
                _retVal.add(_entity)
            }
        }
    }
    // Returns an empty list when no rows match.
    return _retVal.toList()
}
