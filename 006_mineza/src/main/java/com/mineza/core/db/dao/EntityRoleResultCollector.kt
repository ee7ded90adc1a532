/*
 * Works as a (ResultSet) -> Unit function that walks the remaining rows of a result set and
 * appends one EntityRole per row to the list in the shared ObjectRef. The caller runs it over a
 * query result and then reads result.element to get the collected rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class EntityRoleResultCollector(
    private val result: Ref.ObjectRef<MutableList<EntityRole>>
) : (ResultSet) -> Unit {
    /**
     * Reading starts at the cursor's current position, so rows already consumed are skipped, and
     * an empty set adds nothing. NULL columns are stored as 0 or false.
     */
    override fun invoke(rs: ResultSet) {
        while (rs.next()) {
            val tmperUid = rs.getLong("erUid")
            val tmperMasterCsn = rs.getLong("erMasterCsn")
            val tmperLocalCsn = rs.getLong("erLocalCsn")
            val tmperLastChangedBy = rs.getInt("erLastChangedBy")
            val tmperLct = rs.getLong("erLct")
            val tmperTableId = rs.getInt("erTableId")
            val tmperEntityUid = rs.getLong("erEntityUid")
            val tmperGroupUid = rs.getLong("erGroupUid")
            val tmperRoleUid = rs.getLong("erRoleUid")
            val tmperActive = rs.getBoolean("erActive")
            val _entity = EntityRole()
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
            result.element.add(_entity)
        }
    }

}
