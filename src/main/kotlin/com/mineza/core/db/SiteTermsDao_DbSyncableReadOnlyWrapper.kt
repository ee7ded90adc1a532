/*
 * Holds only the wrapped dao and forwards each permitted call with its arguments unchanged,
 * returning the wrapped result as is. Because it extends SiteTermsDao, it can replace the dao
 * wherever one is expected, such as the _daoFn of SiteTermsDao_KtorRoute.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

/**
 * Wraps a SiteTermsDao so queries and list writes go straight to the wrapped dao, while the
 * single-row writes throw IllegalStateException instead of reaching the database.
 */
class SiteTermsDao_DbSyncableReadOnlyWrapper(private val _dao: SiteTermsDao) : SiteTermsDao() {

    override suspend fun findSiteTerms(langCode: String): SiteTerms? {
        return _dao.findSiteTerms(langCode)
    }

    /**
     * Throws before touching _dao, so nothing is written; the insertAsync route would surface this
     * exception to its caller.
     */
    override suspend fun insertAsync(siteTerms: SiteTerms): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findByUidAsync(uid: Long): SiteTerms? {
        return _dao.findByUidAsync(uid)
    }

    override fun findAllTermsAsFactory(): DataSource.Factory<Int, SiteTermsWithLanguage> {
        return _dao.findAllTermsAsFactory()
    }

    override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage>? {
        return _dao.findAllWithLanguageAsList()
    }

    /**
     * Throws on every call, whatever uid or flag is passed.
     */
    override suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List writes are not blocked and reach the wrapped dao unchanged.
     */
    override suspend fun insertListAsync(entityList: List<SiteTerms>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<SiteTerms>) {
        _dao.updateListAsync(entityList)
    }
}
