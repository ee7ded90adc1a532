/*
 * Decorates another SiteTermsDao. updateTerms gives keyless entities new primary keys from the
 * root database's key manager and stamps sTermsLct on every entity before handing the list to the
 * wrapped DAO. All reads delegate unchanged.
 */
package com.mineza.core.db.dao

import com.door.db.ext.rootDatabase
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.lib.db.entities.SiteTerms
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow

class SiteTermsDao_DoorWrapper(private val db: DoorDatabase,private val _dao: SiteTermsDao): SiteTermsDao() {

    override suspend fun updateTerms(terms: List<SiteTerms>) {
        val _pkManager = db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = ArrayList<Long>()
        // For example, with terms whose keys are [0, 7], the first gets a freshly allocated key
        // and the second keeps 7. Both are mutated in place, so the caller's list holds the keys
        // afterwards.
        terms.forEach { entity ->
            // entities without a primary key get a newly allocated one
            if(entity.sTermsUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(272)
                entity.sTermsUid = _newPk
                _generatedPks.add(_newPk)
            }
            // currentTimeMillis is read once per entity, so entities in one batch may get slightly
            // different timestamps.
            entity.sTermsLct = System.currentTimeMillis()
        }
        // The whole list is delegated in a single call, only after every entity has its key and
        // timestamp.
        _dao.updateTerms(terms)
    }

    override suspend fun getTerms(lang: Int): List<SiteTerms>? {
        
        return _dao.getTerms(lang)
    }

    override suspend fun getTermsLanguages(lang: Int): List<String>? {
        
        return _dao.getTermsLanguages(lang)
    }

    override fun getTermsLive(lang: Int): Flow<List<SiteTerms>> {
        return _dao.getTermsLive(lang)
    }

    override suspend fun getTermsByLang(lang: String): SiteTerms? {
        
        return _dao.getTermsByLang(lang)
    }

}
