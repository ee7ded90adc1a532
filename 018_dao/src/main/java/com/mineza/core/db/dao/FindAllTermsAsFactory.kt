/*
 * Gives paged, observable access to active site terms joined with their language, for a
 * DataSourceFactory keyed by Int offsets. getData wraps findAllTermsData for one page, and
 * getLength wraps a count query that uses the same join and filter. Both build a LiveDataImpl from
 * the DAO's database, the SiteTerms and Language table names, and a block that loads the value.
 */
package com.mineza.core.db.dao

import com.mineza.door.LiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.lifecycle.LiveData
import com.mineza.door.paging.DataSourceFactory
import com.mineza.lib.db.entities.SiteTermsWithLanguage

class FindAllTermsAsFactory(
    private val dao: SiteTermsDao_JdbcKt,
) : DataSourceFactory<Int, SiteTermsWithLanguage>() {
    override fun getData(
        _offset: Int,
        _limit: Int,
    ): LiveData<List<SiteTermsWithLanguage>> {
        return LiveDataImpl<List<SiteTermsWithLanguage>>(dao._db, listOf("SiteTerms", "Language"),
                {
            // findAllTermsData takes the limit before the offset, the reverse of this method's
            // parameter order.
            findAllTermsData(dao, _limit, _offset)
            })
    }

    override fun getLength(): LiveData<Int> {
        return LiveDataImpl<Int>(dao._db, listOf("SiteTerms", "Language"),
                {
            // Counts rows of the same active-terms join. The left join keeps terms with no
            // matching language, column 1 is the first column because JDBC counts from 1, and
            // mapNextRow yields 0 if no row comes back.
            dao._db.prepareAndUseStatementAsync(
                PreparedStatementConfig(
                    "SELECT COUNT(*) FROM (SELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ) "
                ),
            ) { _stmt ->
                _stmt.executeQueryAsyncKmp().useResults { _result ->
                    _result.mapNextRow(0) { _result.getInt(1) }
                }
            }

            })
    }
}
