/*
 * Abstract contract for site terms: lookups by a String or Int language value, a live Flow, and a
 * batch update, inheriting OneToManyJoinDao<SiteTerms>.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SiteTerms
import kotlinx.coroutines.flow.Flow

abstract class SiteTermsDao: OneToManyJoinDao<SiteTerms>{

    abstract suspend fun getTermsByLang(lang: String): SiteTerms?

    abstract fun getTermsLive(lang: Int): Flow<List<SiteTerms>>

    abstract suspend fun getTermsLanguages(lang: Int): List<String>?

    abstract suspend fun getTerms(lang: Int): List<SiteTerms>?

    abstract suspend fun updateTerms(terms: List<SiteTerms>)


}
