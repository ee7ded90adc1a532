/*
 * Binds the container uid and path to the first and second placeholders, runs the query and passes
 * its rows to FindByPathResultReader, which writes any match into the caller's result ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByPathStatementSetter(val containerUid: Long,
                                        val pathInContainer: String,
                                        val result: Ref.ObjectRef<ContainerEntryWithContainerEntryFile?>
): (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, containerUid)
        stmt.setString(2, pathInContainer)
        stmt.executeQuery().useResults(FindByPathResultReader(result))
    }
}
