/*
 * Finds one SiteTerms by uid, which is bound to the first placeholder. Only the first result row
 * is mapped, and null is returned when no row matches.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.SiteTerms
import java.sql.PreparedStatement

suspend fun PreparedStatement.findByUidAsync(uid: Long): SiteTerms? {
    setLong(1, uid)
    val _result = executeQueryAsyncKmp()
    return _result.useResults { it.mapNextRow(null) { findByUidRow(it) } }
}
