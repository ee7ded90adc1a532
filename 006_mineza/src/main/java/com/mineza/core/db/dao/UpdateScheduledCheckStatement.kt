/*
 * Updates one ScheduledCheck by binding its fields to ten placeholders in a fixed order, uid last.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScheduledCheck
import java.sql.PreparedStatement

internal class UpdateScheduledCheckStatement(
    private val entity: ScheduledCheck,
) : (PreparedStatement) -> Int {
    /**
     * Returns the JDBC update count, so 0 means no row was changed. Unlike the list version, it
     * neither sets autocommit nor commits.
     */
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.checkTime)

        _stmt.setInt(2, entity.checkType)

        _stmt.setString(3, entity.checkUuid)

        _stmt.setString(4, entity.checkParameters)

        _stmt.setLong(5, entity.scClazzLogUid)

        _stmt.setLong(6, entity.scheduledCheckMasterCsn)

        _stmt.setLong(7, entity.scheduledCheckLocalCsn)

        _stmt.setInt(8, entity.scheduledCheckLastChangedBy)

        _stmt.setLong(9, entity.scheduledCheckLct)

        _stmt.setLong(10, entity.scheduledCheckUid)

        return _stmt.executeUpdate()
    }

}
