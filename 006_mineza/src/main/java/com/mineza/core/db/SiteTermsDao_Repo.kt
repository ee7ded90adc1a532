/*
 * Serves the SiteTermsDao calls for a repository by forwarding every method unchanged to _dao. It
 * assigns no keys and sets no timestamps itself, so any such handling depends on the _dao instance
 * passed in. The repository, HTTP client, client id and endpoint are held as public constructor
 * properties.
 */
package com.mineza.core.db

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.HttpClient

class SiteTermsDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository,
        val _dao: SiteTermsDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String): SiteTermsDao() {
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
     * Returns whatever _dao.insertAsync returns. That differs from the replicate wrapper, which
     * returns the entity's uid.
     */
    override suspend fun insertAsync(siteTerms: SiteTerms): Long {
        return _dao.insertAsync(siteTerms)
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
     * The list is passed on as given, so entities with uid 0 are not given keys at this layer.
     */
    override suspend fun insertListAsync(entityList: List<SiteTerms>) {
        _dao.insertListAsync(entityList)
    }
    
    override suspend fun updateListAsync(entityList: List<SiteTerms>) {
        _dao.updateListAsync(entityList)
    }
    
}
