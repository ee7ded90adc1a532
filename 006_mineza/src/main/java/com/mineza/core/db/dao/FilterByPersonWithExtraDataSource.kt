/*
 * Serves pages of the active entity roles for one person group, each with its scope name and
 * joined role. getData hands the page query to the DAO's filterByPersonWithExtraData. getLength
 * counts the rows with COUNT(*) over the same inner select. Both results are wrapped in
 * DoorLiveDataImpl together with the tables Clazz, Person, School, EntityRole and Role, which are
 * the tables the query reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import kotlin.jvm.internal.Ref

/**
 * Paged source of the active entity roles of a person group, each with its scope name and role.
 */
class FilterByPersonWithExtraDataSource(private val dao: EntityRoleDao_JdbcKt,
                                        private val personGroupUid: Long): DoorDataSourceFactory<Int, EntityRoleWithNameAndRole>() {

    /**
     * The DAO receives limit before offset. The list of tables should match the tables named in
     * the query so that both live results track the same data.
     */
    override fun getData(offset: Int, limit: Int): DoorLiveData<List<EntityRoleWithNameAndRole>> {
        return DoorLiveDataImpl(dao.get_db(), listOf("Clazz", "Person", "School", "EntityRole", "Role"),
                dao.filterByPersonWithExtraData(personGroupUid, limit, offset))
    }

    /**
     * The count wraps the same inner select that getData pages over, so the length matches those
     * rows. Only the erGroupUid and erActive filters change the count. The LEFT JOIN keeps entity
     * roles that have no matching Role, and the CASE for scope name does not affect the number of
     * rows.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(dao.get_db(), listOf("Clazz", "Person", "School", "EntityRole", "Role")) {
            // The IntRef lets the statement block store the count, which the outer lambda then
            // returns.
            val liveResult = Ref.IntRef()
            // The default SQL and the postgreSql variant contain the same query.
            dao.get_db().prepareAndUseStatementAsync(
                    PreparedStatementConfig("""SELECT COUNT(*) FROM (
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
                ) """, postgreSql = """SELECT COUNT(*) FROM (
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
                ) 
""")
            ) {
                // The group uid fills the query's single placeholder.
                it.setLong(1, personGroupUid)
                // COUNT(*) always returns exactly one row, so mapNextRow finds a value and the !!
                // holds. A group with no active roles gives 0.
                liveResult.element = it.executeQueryAsyncKmp().useResults { it.mapNextRow(null){ it.getInt(1) }!! }
            }
            // This value becomes the lambda's result and is the length published by the live data.
            liveResult.element
        }
    }
}
