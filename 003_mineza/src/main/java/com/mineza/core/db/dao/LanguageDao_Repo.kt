package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class LanguageDao_Repo {
    
    lateinit var _db: DoorDatabase 
    
    lateinit var _syncHelper: LanguageDao_SyncHelper 
    
    lateinit var _repo: DoorDatabaseRepository 
    
    lateinit var _httpClient: HttpClient 
    
    var _clientId: Int = 0 
    
    var _endpoint: String  = "" 
    
    var _dbPath: String  = "" 
    

    
    suspend fun findByTwoCodeAsync(langCode: String) : Language? {
        // Fetches the language from the given endpoint, stores it locally and acknowledges receipt
        val _loadHelper: suspend (String) -> Language? = { _endpointToTry ->
            val _httpResult = _httpClient.getOrNull<Language> {
                url {
                    takeFrom("${_endpointToTry}${_dbPath}/LanguageDao/findByTwoCodeAsync")
                }
                dbVersionHeader(_db)
                // Sends this client's id with every request.
                header("x-nid", _clientId)
                parameter("langCode", langCode)
            }
            val _seLanguage = _httpResult
            _db.doorWithTransaction {
                // A null result from getOrNull writes nothing, sends no acknowledgement and is
                // returned as null.
                if(_seLanguage != null) {
                    _syncHelper._replaceLanguage(listOf(_seLanguage))
                }
            }
            if(_seLanguage != null) {
                // Each acknowledgement pairs the language uid with its master change sequence
                // number, narrowed to Int.
                val _ackList = listOf(_seLanguage).map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) }
                // The acknowledgement is sent only after the local write's transaction has
                // finished, so the server never hears of receipt for a row not yet stored.
                _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/LanguageDao/_ackLanguageReceived", _repo)
            }
            _httpResult
        }
        return _loadHelper(_endpoint)
    }
    

    
}
