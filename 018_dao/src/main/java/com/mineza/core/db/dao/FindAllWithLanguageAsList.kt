/*
 * Runs a prepared statement that binds no parameters and maps each result row to a
 * SiteTermsWithLanguage through findAllWithLanguageRow, keeping the result order.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.SiteTermsWithLanguage
import java.sql.PreparedStatement

suspend fun PreparedStatement.findAllWithLanguageAsList(): List<SiteTermsWithLanguage> {
    val _result = executeQueryAsyncKmp()
    return _result.useResults { _result_useResults ->
        _result_useResults.toList { it.findAllWithLanguageRow() }
    }
}
