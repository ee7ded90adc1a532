/*
 * Turns the current row into a SiteTerms by reading nine named columns and setting them on a new
 * instance; SiteTermsListResultMapper builds it over the same result set it hands to
 * ResultSetMapper.mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.SiteTerms
import java.sql.ResultSet

internal class SiteTermsListRowMapper(private val resultSet: ResultSet) : Function1<ResultSet, SiteTerms> {
  override fun invoke(p1: ResultSet): SiteTerms {
    // Every read goes to the captured resultSet field rather than p1, so the mapper only reads the
    // result set it was built with; a NULL sTermsUid, for example, becomes 0L.
    val sTermsUid: Long = resultSet.getLong("sTermsUid")
    val termsHtml: String? = resultSet.getString("termsHtml")
    val sTermsLang: String? = resultSet.getString("sTermsLang")
    val sTermsLangUid: Long = resultSet.getLong("sTermsLangUid")
    val sTermsActive: Boolean = resultSet.getBoolean("sTermsActive")
    val sTermsLastChangedBy: Int = resultSet.getInt("sTermsLastChangedBy")
    val sTermsPrimaryCsn: Long = resultSet.getLong("sTermsPrimaryCsn")
    val sTermsLocalCsn: Long = resultSet.getLong("sTermsLocalCsn")
    val sTermsLct: Long = resultSet.getLong("sTermsLct")
    val siteTerms: SiteTerms = SiteTerms()
    siteTerms.sTermsUid = sTermsUid
    siteTerms.termsHtml = termsHtml
    siteTerms.sTermsLang = sTermsLang
    siteTerms.sTermsLangUid = sTermsLangUid
    siteTerms.sTermsActive = sTermsActive
    siteTerms.sTermsLastChangedBy = sTermsLastChangedBy
    siteTerms.sTermsPrimaryCsn = sTermsPrimaryCsn
    siteTerms.sTermsLocalCsn = sTermsLocalCsn
    siteTerms.sTermsLct = sTermsLct
    return siteTerms
  }
}
