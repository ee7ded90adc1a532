/*
 * Looks up SiteTerms by terms id: binds termsId as the first parameter, runs the query, and maps
 * its rows with SiteTermsListMapper.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.SiteTerms
import java.sql.PreparedStatement

internal class TermsByIdQueryLambda(private val termsId: Int){
    suspend operator fun invoke(ps: PreparedStatement) : List<SiteTerms>? {
        ps.setInt(1, termsId)
        val rs = ps.executeQueryAsync()
        return rs.useResults(SiteTermsListMapper)
    }
}
