/*
 * Runs one update per entry, using the same placeholder order as UpdateEntityStatement.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntry
import java.sql.PreparedStatement

internal class UpdateListStatement(val entityList: List<ContainerEntry>): (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Autocommit is turned off so that all the updates are committed together; if any update
        // throws, the commit is never reached.
        stmt.connection.autoCommit = false
        entityList.forEach {
            stmt.setLong(1, it.ceContainerUid)
            stmt.setString(2, it.cePath)
            stmt.setLong(3, it.ceCefUid)
            stmt.setLong(4, it.ceUid)
            stmt.executeUpdate()
        }
        stmt.connection.commit()
    }
}
