/*
 * Runs a blocking update whose placeholders take, in order, the completed flag, the container uid
 * and the import job uid. The affected-row count is dropped.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class UpdateImportCompleteStatementBlock(private val importCompleted: Boolean,
                                                  private val containerUid: Long,
                                                  private val importJobUid: Long): (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setBoolean(1, importCompleted)
        stmt.setLong(2, containerUid)
        stmt.setLong(3, importJobUid)
        stmt.executeUpdate()
    }
}
