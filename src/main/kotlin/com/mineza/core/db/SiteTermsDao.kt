/*
 * Declares the site-terms operations as abstract members only, so a JDBC implementation and a
 * read-only wrapper can both stand in wherever this type is expected.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

/**
 * The SiteTermsDao queries (the site's terms in each language); SiteTermsDao_JdbcKt runs them on
 * JDBC.
 */
abstract class SiteTermsDao {

    /**
     * Null when no terms are found; the JDBC form first falls back to English.
     */
    abstract suspend fun findSiteTerms(langCode: String): SiteTerms?

    abstract suspend fun insertAsync(siteTerms: SiteTerms): Long

    abstract suspend fun findByUidAsync(uid: Long): SiteTerms?

    abstract fun findAllTermsAsFactory(): DataSource.Factory<Int, SiteTermsWithLanguage>

    /**
     * Declared nullable, though the JDBC override returns an empty list instead of null.
     */
    abstract suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage>?

    abstract suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean)

    abstract suspend fun insertListAsync(entityList: List<SiteTerms>)

    abstract suspend fun updateListAsync(entityList: List<SiteTerms>)

}
