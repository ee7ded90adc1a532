/*
 * Passes the given terms list, which may hold null entries, to the repo's dao storeTermsList.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.SiteTerms

class StoreTermsListLambda(private val repo: SiteTermsDao_Repo,
        private val terms: List<SiteTerms?>): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao.storeTermsList(terms)
    }
}
