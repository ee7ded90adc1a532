/*
 * Finds SiteTerms for a language code bound to the first placeholder. Only the first row is
 * mapped, so extra matches are ignored, and null means nothing matched.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.SiteTerms
import java.sql.PreparedStatement

suspend fun PreparedStatement.findSiteTerms(langCode: String): SiteTerms? {
    setString(1, langCode)
    val _result = executeQueryAsyncKmp()
    return _result.useResults { it.mapNextRow(null) { findSiteTermsRow(it) } }
}
