package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {
    /**
     * Syncs PersonCustomFieldValue: stores and acknowledges rows received from the master, uploads local
     * unsent rows, then records the sync result.
     */
    internal suspend fun _syncPersonCustomFieldValue(): SyncResult {
        val _mmCrTblId: Int = 178
        val _syncDao = this@UmAppDatabase_Repo._syncDao            
        // Derived from the runtime class name, e.g. "UmAppDatabase_Repo" becomes
        // "UmAppDatabaseSyncDao", which forms the server path segment.
        val _daoName = this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"
        val _entityName = PersonCustomFieldValue::class.simpleName
        Napier.d("SyncRepo: start sync of ${PersonCustomFieldValue::class.simpleName} ")
                    val _masterNewEntities = _UmAppDatabaseSyncDao._findMasterUnsentPersonCustomFieldValue(clientId)
                    if(_masterNewEntities.isNotEmpty()) {
                        //1. Receive whatever they've sent us
                        _syncDao._replacePersonCustomFieldValue(_masterNewEntities)
                        
                        val _ackClientReplace = _masterNewEntities.toEntityAck(true)
                        
                        
                        //2. Tell them that we got it
                        Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
                        // The ack is sent only after the rows are stored locally, so if storing
                        // throws, the master is never told and can send them again.
                        httpClient.postEntityAck(_ackClientReplace, endpoint, "$dbPath/$_daoName/_ack${PersonCustomFieldValue::class.simpleName}Received", this@UmAppDatabase_Repo)
                    }
                
                    
                    
                    //SEND NEW 
                    
                    val _allNewPersonCustomFieldValue = _syncDao._findLocalUnsentPersonCustomFieldValue(0,100)
                    if(_allNewPersonCustomFieldValue.isNotEmpty()) {
                        
                        httpClient.post<Unit>{ 
                            url {
                                takeFrom(endpoint)
                                encodedPath = "${dbPath}/$_daoName/_replace${_entityName}"
                                parameter("cssid", "SYSTEM")
                                
                            }
                            method = HttpMethod.Post
                            dbVersionHeader(db)
                            // Rows are serialized as JSON with an explicit UTF-8 charset.
                            body = defaultSerializer().write(_allNewPersonCustomFieldValue, ContentType.Application.Json.withUtf8Charset())
                        }
                        
                        //Mark that it has been sent
                        val _ackClientReplace = _allNewPersonCustomFieldValue.toSyncableTrk(false)
                        // This runs only after the post returns; if the post throws, the rows stay
                        // unsent locally and go out again on the next sync.
                        _syncDao._replacePersonCustomFieldValue_trk(_ackClientReplace)
                    }
                
            
        // The counts are the list sizes from this run, so both are zero when nothing was
        // exchanged.
        val _insertSyncCr = SyncResult(tableId = _mmCrTblId, status = 2, received = _masterNewEntities.size, sent = _allNewPersonCustomFieldValue.size)
        Napier.d("SyncRepo: ${PersonCustomFieldValue::class.simpleName} DONE - Received ${_insertSyncCr.received} / Sent ${_insertSyncCr.sent}")
        // The result is stored even when nothing was received or sent.
        syncHelperEntitiesDao.insertSyncResult(_insertSyncCr)
        return _insertSyncCr
        
    }                
}
