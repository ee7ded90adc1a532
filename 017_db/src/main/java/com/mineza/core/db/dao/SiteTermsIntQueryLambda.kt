/*
 * Binds one Int to placeholder 1, runs the statement through AsyncQueryHelper and maps the rows to
 * a SiteTerms list with SiteTermsListResultMapper; SiteTermsQueryLambda passes its value here.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.SiteTerms
import java.sql.PreparedStatement

internal class SiteTermsIntQueryLambda(private val value: Int) : suspend (
        p1: PreparedStatement) -> List<SiteTerms> {
  override suspend operator fun invoke(statement: PreparedStatement): List<SiteTerms> {
    statement.setInt(1, value)
    return ResultSetMapper.mapResult(AsyncQueryHelper.execute(statement),
            SiteTermsListResultMapper)
  }
}
