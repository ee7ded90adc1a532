/*
 * Supplies paged data for the list of active site terms joined to their language. getData wraps
 * the DAO's page query, and getLength counts the rows of that same join. Each result is a
 * DoorLiveDataImpl that runs its loadFn against the DAO's database.
 */
package com.mineza.core.db

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SiteTermsWithLanguage

class SiteTermsAllTermsFactory(@Suppress("MemberVisibilityCanBePrivate")
                                    private val dao: SiteTermsDao_JdbcKt): DoorDataSourceFactory<Int, SiteTermsWithLanguage>() {

    /**
     * Receives offset then limit but hands them to the page query as limit first, then offset;
     * both live data objects name SiteTerms and Language, the two tables the join reads.
     */
    override fun getData(offset: Int, limit: Int): DoorLiveData<List<SiteTermsWithLanguage>> = DoorLiveDataImpl(db = dao._db, tableNames = listOf("SiteTerms", "Language"),
                    loadFn = { dao._findAllTermsWithLanguagePageQuery(limit, offset) })

    /**
     * Wraps the same filtered LEFT JOIN in a subquery so COUNT(*) counts the rows getData pages
     * over; the default and PostgreSQL strings differ only by a trailing newline.
     */
    override fun getLength(): DoorLiveData<Int> = DoorLiveDataImpl(db = dao._db, tableNames = listOf("SiteTerms", "Language"),
                    loadFn = {
                        var _liveResult = 0
                        val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ) ",
                            postgreSql = "SELECT COUNT(*) FROM (SELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ) \n")
                        dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                                if(_resultSet.next()) {
                                    // COUNT(*) yields one row, read by column index 1; if no row
                                    // came back the result stays at its starting 0.
                                    _liveResult = _resultSet.getInt(1)
                                }
                            }
                        }
                        _liveResult
                    })

}
