package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.SiteTerms
import java.sql.ResultSet

/**
 * Reads through a SingleSiteTermsRowMapper built on the same result set it is given.
 */
internal object SingleSiteTermsResultMapper : Function1<ResultSet, SiteTerms?> {
  // Yields null when the result set has no row
  override fun invoke(p1: ResultSet): SiteTerms? = ResultSetMapper.mapFirst(p1, null,
          SingleSiteTermsRowMapper(p1))
}
