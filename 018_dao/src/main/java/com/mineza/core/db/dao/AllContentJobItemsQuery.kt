/*
 * Runs a caller-prepared query with no parameters and maps every row to a ContentJobItem using
 * allContentJobItemsMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

internal class AllContentJobItemsQuery() {
    suspend operator fun invoke(
        stmt: PreparedStatement
    ): List<ContentJobItem>{
        // Nothing is bound here, so any placeholder in the caller's SQL would be left unset.
        return stmt.executeQueryAsyncKmp().useResults { result ->
            result.mapRows(allContentJobItemsMapper)
        }
    }
}
