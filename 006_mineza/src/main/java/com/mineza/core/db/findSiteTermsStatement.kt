/*
 * Binds a language code, runs the query asynchronously and passes the result set to
 * siteTermsResultHandler.
 */
package com.mineza.core.db

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SiteTerms
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.findSiteTermsStatement(
    langCode: String,
    result: Ref.ObjectRef<SiteTerms?>
) {
    setString(1, langCode)
    // The handler only reads the first row, so result is left unchanged when no row comes back.
    executeQueryAsyncKmp().useResults(siteTermsResultHandler(result))

}
