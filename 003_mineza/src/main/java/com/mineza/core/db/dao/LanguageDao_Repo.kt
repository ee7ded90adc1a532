/*
 * Wraps a local LanguageDao so that lookups can first pull rows from a remote endpoint, and so
 * that writes stamp sync fields before they reach the local database. The lookups by name, ISO
 * code or uid build a RepositoryLoadHelper around a load function. They then query the local dao
 * again for each pass the helper makes. Inserts stamp the client id and take a uid from the sync
 * repository when it is 0. Updates also zero one change sequence number. Each write then tells the
 * repository that the Language table changed. The paging source and the pass-through members read
 * locally.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Language
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LanguageDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: LanguageDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String, val _dbPath: String, val _attachmentsDir: String,
    val _syncHelper: LanguageDao_SyncHelper
) : LanguageDao() {

    /**
     * This is a getter with no backing field, so every read calls _clientIdFn with _db again.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)


    /**
     * Each entity gets the current client id, and gets a fresh uid only when its uid is 0. The
     * whole list then goes to the local dao in one call.
     */
    @Insert
    override suspend fun insertListAsync(languageList: List<Language>) {
        languageList.forEach {
            it.langLastChangedBy = _clientId
            if(it.langUid == 0L) {
                it.langUid = (_repo as DoorDatabaseSyncRepository).nextId(13)
            }
        }

_dao.insertListAsync(languageList)
        // The change notice runs after the local insert, so an insert that throws skips the
        // notice.
        _repo.handleTableChanged("Language")
    }

    /**
     * In the query, a null searchText matches every row. A sortOrder of 1 makes the first CASE
     * yield the name and the second yield '' for every row, so rows sort by name ascending. A
     * sortOrder of 2 sorts by name descending. Any other value yields '' in both, so no order is
     * set.
     */
    @Query("\n        SELECT Language.* \n        FROM Language\n        WHERE :searchText IS NULL OR name LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n            WHEN 1 THEN Language.name\n            ELSE ''\n        END ASC,\n        CASE(:sortOrder)\n            WHEN 2 THEN Language.name\n            ELSE ''\n        END DESC\n    ")
    override fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int, Language> {
        // The factory comes straight from the local dao and is returned at once. The launched
        // findLanguagesAsSourceLaunch runs separately, and nothing here waits for it.
        val _daoResult = _dao.findLanguagesAsSource(sortOrder, searchText)
        GlobalScope.launch { findLanguagesAsSourceLaunch(this@LanguageDao_Repo, sortOrder, searchText) }
        return _daoResult
    }

    @Query("SELECT * FROM Language WHERE name = :name LIMIT 1")
    override fun findByName(name: String): Language? {
        // The uri names the dao method, and loadFn is built from this repo and the name being
        // looked up.
        val _loadHelper = RepositoryLoadHelper<Language?>(_repo, false, uri = "LanguageDao/findByName", loadFn = findByNameLoadHelper(this, name))
        var _daoResult: Language? = null
        // Query the local dao again each time the load helper moves on to another mirror
        do {
                // runBlocking holds the calling thread for the whole request; a failed request
                // is only printed, and the local dao is still queried.
                runBlocking {
                    try {
                        _loadHelper.doRequest()
                    }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
                }
            _daoResult = _dao.findByName(name)
        }while(_loadHelper.shouldTryAnotherMirror())
        // The result is the local row read on the last pass of the loop, or null if no local row
        // matches.
        return _daoResult
    }

    @Query("SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1")
    override fun findByTwoCode(langCode: String): Language? {
        // This follows the same blocking pattern as findByName: a request, then a local query,
        // repeated while another mirror should be tried.
        val _loadHelper = RepositoryLoadHelper<Language?>(_repo, false, uri = "LanguageDao/findByTwoCode", loadFn = findByTwoCodeLoadHelper(this, langCode))
        var _daoResult: Language? = null
        do {
                runBlocking {
                    try {
                        _loadHelper.doRequest()
                    }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
                }
            _daoResult = _dao.findByTwoCode(langCode)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1")
    override suspend fun findByTwoCodeAsync(langCode: String): Language? {
        val _loadHelper = RepositoryLoadHelper<Language?>(_repo, false, uri = "LanguageDao/findByTwoCodeAsync", loadFn = findByTwoCodeAsyncLoadHelper(this, langCode))
        var _daoResult: Language? = null
        do {
            // Unlike the blocking lookups, doRequest runs in the caller's coroutine. A
            // CancellationException is rethrown, so cancelling the caller ends the lookup instead
            // of being printed and falling through to the local query.
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) { if(_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
            _daoResult = _dao.findByTwoCodeAsync(langCode)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * Either code column can match, and there is no ORDER BY. So if one code matches two rows in
     * different columns, which one LIMIT 1 keeps is not defined.
     */
    @Query("SELECT * FROM LANGUAGE WHERE iso_639_3_standard = :langCode OR iso_639_2_standard = :langCode LIMIT 1 ")
    override fun findByThreeCode(langCode: String): Language? {
        val _loadHelper = RepositoryLoadHelper<Language?>(_repo, false, uri = "LanguageDao/findByThreeCode", loadFn = findByThreeCodeLoadHelper(this, langCode))
        var _daoResult: Language? = null
        do {
                runBlocking {
                    try {
                        _loadHelper.doRequest()
                    }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
                }
            _daoResult = _dao.findByThreeCode(langCode)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT COUNT(*) FROM LANGUAGE")
    override fun totalLanguageCount(): Int {
        // This counts local rows only, with no load helper and no remote request.
        val _result = _dao.totalLanguageCount()


        return _result
    }

    @Update
    override fun update(entity: Language) {
        // The flag is read before stamping. On a syncable primary database the master change
        // sequence number is zeroed; otherwise the local one is. The other number is left as it
        // was.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.langLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.langMasterChangeSeqNum = 0
        }else {
            entity.langLocalChangeSeqNum = 0
        }

_dao.update(entity)
        _repo.handleTableChanged("Language")
    }

    @Query("SELECT *  FROM LANGUAGE where langUid = :primaryLanguageUid LIMIT 1")
    override fun findByUid(primaryLanguageUid: Long): Language? {
        val _loadHelper = RepositoryLoadHelper<Language?>(_repo, false, uri = "LanguageDao/findByUid", loadFn = findByUidLoadHelper(this, primaryLanguageUid))
        var _daoResult: Language? = null
        do {
                runBlocking {
                    try {
                        _loadHelper.doRequest()
                    }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
                }
            _daoResult = _dao.findByUid(primaryLanguageUid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Insert
    override fun insert(entity: Language): Long {
        entity.langLastChangedBy = _clientId
        if(entity.langUid == 0L) {
            entity.langUid = (_repo as DoorDatabaseSyncRepository).nextId(13)
        }

_dao.insert(entity)
        _repo.handleTableChanged("Language")
        // Returns entity.langUid, not the value from _dao.insert. The caller gets either the uid
        // assigned above or the one the entity already carried.
        return entity.langUid
    }

    @Insert
    override suspend fun insertAsync(entity: Language): Long {
        entity.langLastChangedBy = _clientId
        if(entity.langUid == 0L) {
            // This uses the suspending nextIdAsync, so no thread is blocked while a uid is
            // fetched.
            entity.langUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(13)
        }

_dao.insertAsync(entity)
        _repo.handleTableChanged("Language")
        return entity.langUid
    }

    @Insert
    override fun insertList(entityList: List<Language>) {
        entityList.forEach {
            it.langLastChangedBy = _clientId
            if(it.langUid == 0L) {
                it.langUid = (_repo as DoorDatabaseSyncRepository).nextId(13)
            }
        }

_dao.insertList(entityList)
        _repo.handleTableChanged("Language")
    }

    @Update
    override fun updateList(entityList: List<Language>) {
        // The flag is read once for the whole list, so every entity has the same sequence number
        // field zeroed.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.langLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.langMasterChangeSeqNum = 0
            }else {
                it.langLocalChangeSeqNum = 0
            }
        }

_dao.updateList(entityList)
        _repo.handleTableChanged("Language")
    }

    // The members 007 adds to LanguageDao answer from, and write to, the local database.
    override fun findLanguagesList(): List<Language> = _dao.findLanguagesList()

    override suspend fun findByUidAsync(primaryLanguageUid: Long): Language? = _dao.findByUidAsync(primaryLanguageUid)

    /**
     * This stamps the entity like update does. The dao's result is returned, and the change notice
     * runs through also only after the update returns.
     */
    override suspend fun updateAsync(entity: Language): Int {
        entity.langLastChangedBy = _clientId
        if(_db.syncableAndPrimary) entity.langMasterChangeSeqNum = 0 else entity.langLocalChangeSeqNum = 0
        return _dao.updateAsync(entity).also { _repo.handleTableChanged("Language") }
    }

    override fun findAllLanguageLive(): DoorLiveData<List<Language>> = _dao.findAllLanguageLive()

    /**
     * Like findLanguagesList, findByUidAsync and findAllLanguageLive, this passes straight to the
     * local dao with no stamping and no change notice.
     */
    override fun findByUidList(uidList: List<Long>): List<Long> = _dao.findByUidList(uidList)

    override suspend fun toggleVisibilityLanguage(toggleVisibility: Boolean, selectedItem: List<Long>) {
        // No entity is stamped with the client id here; only the change notice is added after the
        // dao call.
        _dao.toggleVisibilityLanguage(toggleVisibility, selectedItem)
        _repo.handleTableChanged("Language")
    }

    override fun replaceList(entityList: List<Language>) {
        entityList.forEach {
            it.langLastChangedBy = _clientId
            // This stamps and assigns uids like insertList does, but zeroes no change sequence
            // number.
            if(it.langUid == 0L) it.langUid = (_repo as DoorDatabaseSyncRepository).nextId(13)
        }
        _dao.replaceList(entityList)
        _repo.handleTableChanged("Language")
    }
}

/**
 * The load function of [LanguageDao_Repo.findByTwoCodeAsync]: asks the endpoint it is given for the
 * language, stores it locally and acknowledges it.
 */
internal fun findByTwoCodeAsyncLoadHelper(_daoRepo: LanguageDao_Repo, langCode: String): suspend (String) -> Language? = with(_daoRepo) {
    // Fetches the language from the given endpoint, stores it locally and acknowledges receipt
    val _loadHelper: suspend (String) -> Language? = { _endpointToTry ->
            val _httpResult = _httpClient.getOrNull<Language> {
                url {
                    // The endpoint being tried, _dbPath and the method path are joined with no
                    // separator added, so any slashes must already be in those values.
                    takeFrom("${_endpointToTry}${_dbPath}/LanguageDao/findByTwoCodeAsync")
                }
                dbVersionHeader(_db)
                // The client id goes in the x-nid header, and langCode goes as a query parameter.
                header("x-nid", _clientId)
                parameter("langCode", langCode)
            }
            val _seLanguage = _httpResult
            _db.doorWithTransaction {
                // When no language came back, the transaction body does nothing and nothing is
                // stored.
                if(_seLanguage != null) {
                    _syncHelper._replaceLanguage(listOf(_seLanguage))
                }
            }
            if(_seLanguage != null) {
                // The row is acknowledged by its uid and its master change sequence number,
                // converted to Int. The ack is posted to _endpoint, not to _endpointToTry.
                val _ackList = listOf(_seLanguage).map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/LanguageDao/_ackLanguageReceived", _repo)
            }
            _httpResult
        }
    // The lambda is returned without running it. Nothing is fetched until the load helper calls it
    // with an endpoint.
    _loadHelper
}
