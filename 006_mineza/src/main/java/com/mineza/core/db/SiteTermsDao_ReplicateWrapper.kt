/*
 * Wraps a SiteTermsDao so that writes get a primary key and a last-change time before being handed
 * to the wrapped _dao. Reads, paging factories and the replication triggers pass straight through
 * unchanged. Keys come from the primary key manager of the root database, reached through _db.
 * Inserts and list inserts assign a key only to entities whose sTermsUid is still 0. Inserts, list
 * inserts and list updates all stamp sTermsLct with the current time.
 */
package com.mineza.core.db

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

/**
* SiteTermsDao_ReplicateWrapper Automatically replicate entities
*
*/
class SiteTermsDao_ReplicateWrapper(private val _db: DoorDatabase,
        private val _dao: SiteTermsDao): SiteTermsDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }
    
    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }
    
    override suspend fun findSiteTerms(langCode: String): SiteTerms? {
        return _dao.findSiteTerms(langCode)
    }
    
    /**
     * The result is the entity's own uid, not the value returned by _dao.insertAsync. For example,
     * an entity with sTermsUid 0 takes the next id from the manager, is stamped and inserted, and
     * that id is returned. A nonzero uid supplied by the caller is kept and returned as is.
     */
    override suspend fun insertAsync(siteTerms: SiteTerms): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if (siteTerms.sTermsUid == 0L) {
            siteTerms.sTermsUid = _pkManager.nextIdAsync(272)
        }
        // This overwrites any sTermsLct the caller set, so the stored change time is always the
        // moment of insert.
        siteTerms.sTermsLct = systemTimeInMillis()
        _dao.insertAsync(siteTerms)
        return siteTerms.sTermsUid
    }
    
    override suspend fun findByUidAsync(uid: Long): SiteTerms? {
        return _dao.findByUidAsync(uid)
    }
    
    override fun findAllTermsAsFactory(): DoorDataSourceFactory<Int, SiteTermsWithLanguage> {
        return _dao.findAllTermsAsFactory()
    }
    
    override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage> {
        return _dao.findAllWithLanguageAsList()
    }
    
    override suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean, changeTime: Long) {
        _dao.updateActiveByUid(sTermsUid, active, changeTime)
    }
    
    /**
     * Each entity with uid 0 gets its own id from a separate call to the manager. The clock is
     * read once per entity, so timestamps within one list may differ.
     */
    override suspend fun insertListAsync(entityList: List<SiteTerms>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if (it.sTermsUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(272)
                _generatedPks.add(_newPk)
                it.sTermsUid = _newPk
            }
            it.sTermsLct = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }
    
    /**
     * Updates keep each uid and only refresh sTermsLct before delegating.
     */
    override suspend fun updateListAsync(entityList: List<SiteTerms>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.sTermsLct = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }
    
}
