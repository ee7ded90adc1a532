/*
 * Applies a list of PersonGroup rows through one prepared update, binding eight fields per entity
 * and running it once for each, then commits them all as a single transaction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement

class PersonGroupBatchUpdateStatement(private val entityList: List<PersonGroup>): (PreparedStatement) -> Unit {

    override fun invoke(_stmt: PreparedStatement) {
        _stmt.connection.autoCommit = false

        entityList.forEach { entity ->
            _stmt.setLong(1, entity.groupMasterCsn)
            _stmt.setLong(2, entity.groupLocalCsn)
            _stmt.setInt(3, entity.groupLastChangedBy)
            _stmt.setLong(4, entity.groupLct)
            _stmt.setString(5, entity.groupName)
            _stmt.setBoolean(6, entity.groupActive)
            _stmt.setInt(7, entity.personGroupFlag)
            _stmt.setLong(8, entity.groupUid)

            _stmt.executeUpdate()
        }

        // This is reached only if every update succeeds; an exception earlier leaves the work
        // uncommitted and autoCommit still false.
        _stmt.connection.commit()
    }
}
