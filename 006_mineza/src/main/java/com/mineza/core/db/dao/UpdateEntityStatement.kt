/*
 * Copies the entry's container uid, path and file uid into the first three placeholders and its
 * ceUid into the fourth, then returns the affected-row count from executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntry
import java.sql.PreparedStatement

internal class UpdateEntityStatement(val entity: ContainerEntry): (PreparedStatement) -> Int {
    override fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, entity.ceContainerUid)
        stmt.setString(2, entity.cePath)
        stmt.setLong(3, entity.ceCefUid)
        stmt.setLong(4, entity.ceUid)
        return stmt.executeUpdate()
    }
}
