/*
 * Runs a two-way sync of SiteTerms between the local database and a remote endpoint over a Ktor
 * HttpClient, and hands out new primary keys through the supplied key manager. The sync first
 * pulls and acknowledges incoming rows, then pushes local rows, then stores a SyncResult with both
 * counts. The ack and push URLs are built from the runtime class name, so renaming the class
 * changes those paths.
 */
package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.HttpClient
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo(
    private val _pkManager: DoorPrimaryKeyManager,
    val _db: UmAppDatabase,
    override val db: UmAppDatabase,
    val _endpoint: String,
    val _accessToken: String,
    val _httpClient: HttpClient,
    val _attachmentsDir: String,
    val _updateNotificationManager: ServerUpdateNotificationManager?,
) : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Fetches SiteTerms the master has not yet sent, stores and acknowledges them,
    // then sends locally changed SiteTerms to the master and marks them as sent.
    suspend fun _syncSiteTerms(): SyncResult {
        Napier.d("SyncRepo: start sync of ${SiteTerms::class.simpleName} ")
        val unsentEntities = _UmAppDatabaseSyncDao._findMasterUnsentSiteTerms()
        if(unsentEntities.isNotEmpty()) {
            _syncDao._replaceSiteTerms(unsentEntities)
            val _acks = unsentEntities.toEntityAck(true)
            Napier.d("DAONAME=${this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"} / ${this::class.simpleName}")
            // With this class named UmAppDatabase_Repo, the path after dbPath is
            // /UmAppDatabaseSyncDao/_ackSiteTermsReceived.
            val _ackPath = "${this.dbPath}/${this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"}/_ack${SiteTerms::class.simpleName}Received"
            this.httpClient.postEntityAck(_acks, endpoint, _ackPath, this,)
        }
        val localUnsentTrks = _syncDao._findLocalUnsentSiteTerms(0, 100)
        if(localUnsentTrks.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(_endpoint)
                    // Appends to whatever path the endpoint already has, so the route is the
                    // endpoint's path, then dbPath, then UmAppDatabaseSyncDao/_replaceSiteTerms.
                    encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/${this@UmAppDatabase_Repo::class.simpleName?.removeSuffix("_Repo")+"SyncDao"}/_replace${SiteTerms::class.simpleName}"
                    // The largest trkPk in the batch, e.g. 9 for keys 5, 9 and 7; the 0 fallback
                    // is not reached here because the list is non-empty.
                    parameter("maxtrkid", localUnsentTrks.map { it.trkPk }.maxOrNull() ?: 0L)
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentTrks, ContentType.Application.Json.withUtf8Charset())
            }
            // Runs only after the post returns, so if the post throws, these rows are not marked
            // and are found again on the next sync.
            val _mirrorEntities = localUnsentTrks.toSyncableTrk(false)
            _syncDao._replaceSiteTerms_trk(_mirrorEntities)
        }
        // 272 is the table id recorded for SiteTerms in the sync result
        val _result = SyncResult(tableId = 272, status = 2, sent = localUnsentTrks.size,
            received = unsentEntities.size)
        Napier.d("SyncRepo: ${SiteTerms::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

    /**
     * Both key methods only delegate to the primary key manager with the given table id.
     */
    override fun nextId(tableId: Int): Long = _pkManager.nextId(tableId)

    override suspend fun nextIdAsync(tableId: Int): Long = _pkManager.nextIdAsync(tableId)
}
