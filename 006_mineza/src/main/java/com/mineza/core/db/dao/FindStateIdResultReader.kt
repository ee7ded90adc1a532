/*
 * Reads every row of a state query result into a StateEntity and appends it to a list owned by the
 * caller. The caller reads that list after the reader returns. It is the row handler that
 * FindStateIdStatementSetter passes the query result to.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity
import java.sql.ResultSet

internal class FindStateIdResultReader(
    private val result: MutableList<StateEntity>
) : (ResultSet) -> Unit{

    override fun invoke(resultSet: ResultSet) {
        // Each call to next moves to the following row, so an empty result adds nothing and leaves
        // the list as it was.
        while(resultSet.next()) {
            val argStateUid = resultSet.getLong("stateUid")
            val argStateId = resultSet.getString("stateId")
            val argAgentUid = resultSet.getLong("agentUid")
            val argActivityId = resultSet.getString("activityId")
            val argRegistration = resultSet.getString("registration")
            // The active flag comes from the column named isIsactive, so the query must return a
            // column with exactly that name.
            val argIsActive = resultSet.getBoolean("isIsactive")
            val argTimestamp = resultSet.getLong("timestamp")
            val argStateMasterChangeSeqNum = resultSet.getLong("stateMasterChangeSeqNum")
            val argStateLocalChangeSeqNum = resultSet.getLong("stateLocalChangeSeqNum")
            val argStateLastChangedBy = resultSet.getInt("stateLastChangedBy")
            val argStateLct = resultSet.getLong("stateLct")

            val obj = StateEntity().apply {
                stateUid = argStateUid
                stateId = argStateId
                agentUid = argAgentUid
                activityId = argActivityId
                registration = argRegistration
                isIsactive = argIsActive
                timestamp = argTimestamp
                stateMasterChangeSeqNum = argStateMasterChangeSeqNum
                stateLocalChangeSeqNum = argStateLocalChangeSeqNum
                stateLastChangedBy = argStateLastChangedBy
                stateLct = argStateLct
            }
          
            result.add(obj)
        }
    }
    
}
