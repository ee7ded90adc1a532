/*
 * Reads the rows of an already prepared query for one person group into EntityRoleWithNameAndRole
 * objects and appends them, in cursor order, to the list held in the caller's shared ObjectRef.
 * Entity-role columns are copied straight onto each object. The eight role columns are first
 * checked for SQL NULL, and they fill a nested Role only when at least one of them has a value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import com.mineza.lib.db.entities.Role
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The statement must take the group uid as its first parameter and must select the column names
 * read below. result.element must already hold a mutable list, because rows are added to it rather
 * than replacing it.
 */
internal suspend fun EntityRoleDao_JdbcKt.readFilterByPersonWithExtra(stmt: PreparedStatement, personGroupUid: Long, result: Ref.ObjectRef<MutableList<EntityRoleWithNameAndRole>>)  {
    stmt.setLong(1, personGroupUid)
    val rs =stmt.executeQueryAsyncKmp()
    rs.useResults {
        while(it.next()){
            val tmpentityRoleScopeName = it.getString("entityRoleScopeName")
            // Primitive getters such as getLong, getInt and getBoolean return 0 or false for SQL
            // NULL, so these fields never hold null.
            val tmperUid = it.getLong("erUid")
            val tmperMasterCsn = it.getLong("erMasterCsn")
            val tmperLocalCsn = it.getLong("erLocalCsn")
            val tmperLastChangedBy = it.getInt("erLastChangedBy")
            val tmperLct = it.getLong("erLct")
            val tmperTableId = it.getInt("erTableId")
            val tmperEntityUid = it.getLong("erEntityUid")
            val tmperGroupUid = it.getLong("erGroupUid")
            val tmperRoleUid = it.getLong("erRoleUid")
            val tmperActive = it.getBoolean("erActive")
            val _entity = EntityRoleWithNameAndRole()
            _entity.entityRoleScopeName = tmpentityRoleScopeName
            _entity.erUid = tmperUid
            _entity.erMasterCsn = tmperMasterCsn
            _entity.erLocalCsn = tmperLocalCsn
            _entity.erLastChangedBy = tmperLastChangedBy
            _entity.erLct = tmperLct
            _entity.erTableId = tmperTableId
            _entity.erEntityUid = tmperEntityUid
            _entity.erGroupUid = tmperGroupUid
            _entity.erRoleUid = tmperRoleUid
            _entity.erActive = tmperActive
            // This counts the role columns that read as SQL NULL. wasNull reports only the column
            // read last, so each check has to come right after its getter.
            var _entityRoleRoleNullFieldCount = 0
            val tmperRoleRoleUid = it.getLong("roleUid")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleName = it.getString("roleName")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleActive = it.getBoolean("roleActive")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleMasterCsn = it.getLong("roleMasterCsn")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleLocalCsn = it.getLong("roleLocalCsn")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleLastChangedBy = it.getInt("roleLastChangedBy")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRoleLct = it.getLong("roleLct")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            val tmperRoleRolePermissions = it.getLong("rolePermissions")
            if (it.wasNull()) _entityRoleRoleNullFieldCount++

            if(_entityRoleRoleNullFieldCount < 8) {
                if(_entity.entityRoleRole == null)
                    _entity.entityRoleRole = Role()
                _entity.entityRoleRole!!.roleUid = tmperRoleRoleUid
                _entity.entityRoleRole!!.roleName = tmperRoleRoleName
                _entity.entityRoleRole!!.roleActive = tmperRoleRoleActive
                _entity.entityRoleRole!!.roleMasterCsn = tmperRoleRoleMasterCsn
                _entity.entityRoleRole!!.roleLocalCsn = tmperRoleRoleLocalCsn
                _entity.entityRoleRole!!.roleLastChangedBy = tmperRoleRoleLastChangedBy
                _entity.entityRoleRole!!.roleLct = tmperRoleRoleLct
                _entity.entityRoleRole!!.rolePermissions = tmperRoleRolePermissions
            }
            // Rows are appended in the order the cursor returns them.
            result.element.add(_entity)
        }
    }
}
