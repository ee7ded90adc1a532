/*
 * Blocking form of the size update: binds the change time, then the container uid, and runs the
 * update while ignoring its row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class ContainerDaoUpdateSizeStatement(
    private val changeTime: Long,
    private val containerUid: Long,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, changeTime)
        _stmt.setLong(2, containerUid)
        _stmt.executeUpdate()
    }

}
