/*
 * Maps a row into a StateEntity, reading from the ResultSet given at construction rather than the
 * invoke argument; seStateId may be null, while a NULL seLastMod reads as 0 under JDBC getLong.
 */
package com.mineza.core.db.dao.xapi

import com.dbkit.jdbc.ext.getNullableString
import com.mineza.lib.db.composites.xapi.StateEntity
import java.sql.ResultSet

internal class StateEntityFromRow(private val resultSet: ResultSet) : (ResultSet) -> StateEntity {
    override fun invoke(resultObj: ResultSet): StateEntity {
        return StateEntity().apply {
            stateId = getNullableString(resultSet, "seStateId")
            lastMod = resultSet.getLong("seLastMod")
        }
    }
}
