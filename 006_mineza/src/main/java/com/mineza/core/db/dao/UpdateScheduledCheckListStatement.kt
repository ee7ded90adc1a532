/*
 * Updates a list of ScheduledCheck rows through one reused prepared statement, binding ten values
 * per entity with the uid last. It runs one update per entity and commits once after the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScheduledCheck
import java.sql.PreparedStatement

internal class UpdateScheduledCheckListStatement(
    private val entityList: List<ScheduledCheck>,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // With autocommit off, the rows from the loop are not committed one by one but together by
        // the commit after it.
        _stmt.connection.autoCommit = false
        entityList.forEach {
            // The binding order must follow the placeholder order of the SQL this statement was
            // prepared with.
            _stmt.setLong(1, it.checkTime)

            _stmt.setInt(2, it.checkType)

            _stmt.setString(3, it.checkUuid)

            _stmt.setString(4, it.checkParameters)

            _stmt.setLong(5, it.scClazzLogUid)

            _stmt.setLong(6, it.scheduledCheckMasterCsn)

            _stmt.setLong(7, it.scheduledCheckLocalCsn)

            _stmt.setInt(8, it.scheduledCheckLastChangedBy)

            _stmt.setLong(9, it.scheduledCheckLct)

            _stmt.setLong(10, it.scheduledCheckUid)

            _stmt.executeUpdate()
        }
        _stmt.connection.commit()
    }

}
