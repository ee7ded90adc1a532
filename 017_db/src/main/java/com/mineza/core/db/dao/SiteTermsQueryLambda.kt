package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.query.QueryExecutor
import com.mineza.core.db.entities.SiteTerms

/**
 * value fills the query's only placeholder through SiteTermsIntQueryLambda, and the query is
 * marked read-only.
 */
internal class SiteTermsQueryLambda(private val impl: SiteTermsDao_JdbcImpl,
    private val value: Int) : suspend () -> List<SiteTerms> {
  // A bound value of 0 selects all terms, any other value only the active ones
  override suspend operator fun invoke(): List<SiteTerms> =
          QueryExecutor.execute(impl.getDatabase(), RawQuery("""
        SELECT SiteTerms.*
          FROM SiteTerms
         WHERE ? = 0 
            OR CAST(sTermsActive AS INTEGER) = 1
    """, readOnly = true), SiteTermsIntQueryLambda(value))
}
