/*
 * Binds one PersonGroup's fields to an eight-parameter prepared update and runs it under the
 * connection's current commit mode.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement

class PersonGroupUpdateStatement(private val entity: PersonGroup): (PreparedStatement) -> Int {

    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.groupMasterCsn)
        _stmt.setLong(2, entity.groupLocalCsn)
        _stmt.setInt(3, entity.groupLastChangedBy)
        _stmt.setLong(4, entity.groupLct)
        _stmt.setString(5, entity.groupName)
        _stmt.setBoolean(6, entity.groupActive)
        _stmt.setInt(7, entity.personGroupFlag)
        _stmt.setLong(8, entity.groupUid)

        // Returns the JDBC update count, so 0 means no row matched the bound parameters.
        val _result = _stmt.executeUpdate()
        return _result
    }
}
