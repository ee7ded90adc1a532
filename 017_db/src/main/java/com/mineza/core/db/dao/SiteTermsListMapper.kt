/*
 * Maps rows via ResultSetMapper.mapRows and a SiteTermsRowMapper built over the same result set;
 * the list type allows null elements.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.SiteTerms
import java.sql.ResultSet

internal object SiteTermsListMapper : Function1<ResultSet, List<SiteTerms?>> {
  override fun invoke(p1: ResultSet): List<SiteTerms?> = ResultSetMapper.mapRows(p1,
          SiteTermsRowMapper(p1))
}
