/*
 * Binds the search text and sort order into a statement the caller prepared, runs it and stores
 * the first row's first column, as an Int, in liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindLanguagesAsSourceGetLength(
    val searchText: String,
    val sortOrder: Int,
    val liveResult: Ref.IntRef,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {

        stmt.setString(1, this.searchText)

        stmt.setInt(2, this.sortOrder)

        stmt.setInt(3, this.sortOrder)

        stmt.executeQueryAsyncKmp().useResults {
            // With no row, liveResult keeps its previous value.
            if(it.next()) {
                liveResult.element = it.getInt(1)
            }
        }
    }
}
