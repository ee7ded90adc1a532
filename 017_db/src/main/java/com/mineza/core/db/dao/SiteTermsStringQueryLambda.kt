/*
 * Binds the key to placeholder 1, runs the statement through AsyncQueryHelper and maps the result
 * with SingleSiteTermsResultMapper, giving a nullable SiteTerms from ResultSetMapper.mapFirst.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.SiteTerms
import java.sql.PreparedStatement

internal class SiteTermsStringQueryLambda(private val key: String) : suspend (
        p1: PreparedStatement) -> SiteTerms? {
  override suspend operator fun invoke(statement: PreparedStatement): SiteTerms? {
    statement.setString(1, key)
    return ResultSetMapper.mapResult(AsyncQueryHelper.execute(statement),
            SingleSiteTermsResultMapper)
  }
}
