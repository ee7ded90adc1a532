package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("PropertyName", "RedundantVisibilityModifier", "LocalVariableName")
public class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    public companion object

    /**
     * Syncs CustomFieldValue: stores and acknowledges the entities received from the master,
     * sends the local unsent entities, marks them as sent and records the sync result.
     */
    suspend fun _syncCustomFieldValue(): SyncResult {
                val tableId = 57
                val _syncRepoDao = _UmAppDatabaseSyncDao
                val _storeDao = _syncDao
                val _trkDao = _syncDao
                // For example, "UmAppDatabase_Repo" gives "UmAppDatabase", so the DAO name is
                // "UmAppDatabaseSyncDao".
                val _dbName = this::class.simpleName?.removeSuffix("_Repo")
                val _daoName = "${_dbName}SyncDao"
                val _entityName = CustomFieldValue::class.simpleName
                Napier.d("SyncRepo: start sync of ${CustomFieldValue::class.simpleName} ")
                val _newEntities = _syncRepoDao._findMasterUnsentCustomFieldValue()
                if(_newEntities.isNotEmpty()) {
                        // Received rows are stored before the ack is posted, so if the ack fails
                        // they stay saved and the master may send them again.
                        _storeDao._replaceCustomFieldValue(_newEntities)
                        val _entityAcks = _newEntities.toEntityAck(true)
                        Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
                        httpClient.postEntityAck(_entityAcks, endpoint,
                                "${dbPath}/${_daoName}/_ack${CustomFieldValue::class.simpleName}Received", this)
                }
                // Only the first 100 unsent rows are sent per call, so a larger backlog takes
                // several syncs and the sent count never exceeds 100.
                val _localUnsentEntities = _syncDao._findLocalUnsentCustomFieldValue(0, 100)
                if(_localUnsentEntities.isNotEmpty()) {
                        httpClient.post<Unit> {
                                url {
                                        takeFrom(endpoint)
                                        // The path is appended to the endpoint's own path, so any
                                        // prefix in the endpoint is kept.
                                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                                }
                                dbVersionHeader(db)
                                body = defaultSerializer().write(_localUnsentEntities,
                                        ContentType.Application.Json.withUtf8Charset())
                        }
                        // Rows are marked as sent only after the post returns, so a post that
                        // throws leaves them unsent for the next sync.
                        _trkDao._replaceCustomFieldValue_trk(_localUnsentEntities.toSyncableTrk(false))
                }
                val result = SyncResult(
                    tableId = tableId,
                    status = 2,
                    received = _newEntities.size,
                    sent = _localUnsentEntities.size,
                )
                Napier.d("SyncRepo: ${CustomFieldValue::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
                // The result is recorded only if no earlier step threw.
                syncHelperEntitiesDao.insertSyncResult(result)
                return result
    }
}
