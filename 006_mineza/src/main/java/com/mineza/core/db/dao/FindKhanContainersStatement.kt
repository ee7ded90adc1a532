/*
 * Runs a prepared query with no bound parameters and passes its result set to
 * FindKhanContainersResultSet, which writes the rows into the caller's shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerWithContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindKhanContainersStatement(
    private val result: Ref.ObjectRef<List<ContainerWithContentEntry>>
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        val rs = _stmt.executeQuery()
        rs.useResults(FindKhanContainersResultSet(result))
    }

}
