package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTerms
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Reads the first row of the result set, if any, into a SiteTerms and stores it in the given ref.
 */
fun siteTermsResultHandler(result: Ref.ObjectRef<SiteTerms?>): (ResultSet) -> Unit {
    return {
        // Only the first row is read. With no rows the ref keeps its earlier value, so callers
        // should clear it first.
        if(it.next()) {
            result.element = SiteTerms().apply {
                // Columns are read by label, so the query must select these exact names.
                sTermsUid = it.getLong("sTermsUid")
                termsHtml = it.getString("termsHtml")
                sTermsLang = it.getString("sTermsLang")
                sTermsLangUid = it.getLong("sTermsLangUid")
                sTermsActive = it.getBoolean("sTermsActive")
                sTermsLastChangedBy = it.getInt("sTermsLastChangedBy")
                sTermsPrimaryCsn = it.getLong("sTermsPrimaryCsn")
                sTermsLocalCsn = it.getLong("sTermsLocalCsn")
                sTermsLct = it.getLong("sTermsLct")
            }
        }
    }
}
