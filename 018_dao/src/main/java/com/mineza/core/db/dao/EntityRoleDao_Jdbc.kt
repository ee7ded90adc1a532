/*
 * Serves one person group's entity roles, with role details and a scope name, as paged LiveData
 * and as suspending query helpers. FilterByPersonWithExtraFactory builds a DataSourceFactory whose
 * page and length queries run through LiveDataImpl on the DAO's database. The other functions take
 * a statement prepared by the caller, bind its parameters, run it asynchronously and map rows
 * through row helpers.
 */
package com.mineza.core.db.dao

import com.mineza.door.LiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.lifecycle.LiveData
import com.mineza.door.paging.DataSourceFactory
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import java.sql.PreparedStatement

internal fun FilterByPersonWithExtraFactory(
    _dao: EntityRoleDao_JdbcKt,
    personGroupUid: Long,
): DataSourceFactory<Int, EntityRoleWithNameAndRole> {
    // getData and getLength pass the same five table names to LiveDataImpl, the tables their SQL
    // reads.
    return object : DataSourceFactory<Int, EntityRoleWithNameAndRole>(){
        override fun getData(
            _offset: Int,
            _limit: Int,
        ): LiveData<List<EntityRoleWithNameAndRole>> {
            return LiveDataImpl(_dao._db, listOf("Clazz", "Person", "School", "EntityRole", "Role")) {
                // The limit goes before the offset here, the reverse of the getData parameters.
                filterByPersonWithExtraPage(_dao, personGroupUid, _limit, _offset)
            }
        }

        override fun getLength(): LiveData<Int> {
            return LiveDataImpl(_dao._db, listOf("Clazz", "Person", "School", "EntityRole", "Role")) {
                // Wrapping the row query as a subquery counts only active rows of this group, the
                // same filter used for pages.
                _dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("""SELECT COUNT(*) FROM (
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
                ) """)) { _stmt ->
                    _stmt.setLong(1, personGroupUid)
                    _stmt.executeQueryAsyncKmp().useResults {
                        // Reads column 1 of the single COUNT row as an Int, with 0 given as the
                        // default.
                        it.mapNextRow(0) {
                            it.getInt(1)
                        }
                    }
                }
            }
        }
    }
}

internal suspend fun filterByPersonWithExtraAsListQuery(
    _stmt: PreparedStatement,
    personGroupUid: Long,
): List<EntityRoleWithNameAndRole> {
    _stmt.setLong(1, personGroupUid)
    return _stmt.executeQueryAsyncKmp().useResults {
        entityRoleWithExtraRows(it)
    }
}

internal suspend fun findByEntitiyAndPersonGroupAndRoleQuery(
    _stmt: PreparedStatement,
    tableId: Int,
    entityUid: Long,
    groupUid: Long,
    roleUid: Long,
): List<EntityRole> {
    // Indices 1 to 4 must follow the statement's placeholder order; swapping groupUid and roleUid
    // would still compile, both being Long.
    _stmt.setInt(1, tableId)
    _stmt.setLong(2, entityUid)
    _stmt.setLong(3, groupUid)
    _stmt.setLong(4, roleUid)
    return _stmt.executeQueryAsyncKmp().useResults {
        entityRolesFromRows(it)
    }
}

internal suspend fun findByUidAsyncQuery(
    _stmt: PreparedStatement,
    uid: Long,
): EntityRole? {
    _stmt.setLong(1, uid)
    return _stmt.executeQueryAsyncKmp().useResults {
        // Maps only the first row, with null as the default.
        it.mapNextRow(null, findByUidRowMapper(it))
    }
}
