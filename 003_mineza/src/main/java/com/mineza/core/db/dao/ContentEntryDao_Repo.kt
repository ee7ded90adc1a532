package com.mineza.core.db.dao

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer

import io.ktor.client.HttpClient
import io.ktor.client.request.get

import kotlinx.coroutines.runBlocking

//suppress unused
@Suppress("UNUSED_VARIABLE", "REDUNDANT_MODALITY_MODIFIER", "CanBeVal",
        "LocalVariableName", "FunctionName", "PropertyName", "UnnecessaryVariable", "RedundantVisibilityModifier")
/**
 * Each query first tries to refresh from a remote endpoint over _httpClient, then always answers
 * from the local _dao.
 */
class ContentEntryDao_Repo(val _repo: DoorDatabaseRepository, val _dao: ContentEntryDao, val _httpClient: HttpClient, val _dbPath: String) : ContentEntryDao(){


    override fun getAllEntriesRecursivelyAsList(): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
        // The helper supplies each endpoint to try; the list fetched here is never returned to the
        // caller.
        val _loadHelper = RepositoryLoadHelper(_repo) { _endpointToTry ->
            _httpClient.get<List<ContentEntryWithParentChildJoinAndMostRecentContainer>> {
                url(AllEntriesRecursivelyAsListEndpointLambda(this@ContentEntryDao_Repo, _endpointToTry))
            }
        }
        // a failed remote load is only reported; the local result is returned either way
        runBlocking {
            // runBlocking holds the calling thread until the remote attempt ends, so the local
            // read below never overlaps it.
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
        }
        return _dao.getAllEntriesRecursivelyAsList()
    }


    override fun getChildrenByAll(parentUid: Long, filters: List<Long>): List<ContentEntry> {
        val _loadHelper = RepositoryLoadHelper(_repo) { _endpointToTry ->
            _httpClient.get<List<ContentEntry>> {
                url(ChildrenByAllEndpointLambda(this@ContentEntryDao_Repo, _endpointToTry))
            }
        }
        // a failed remote load is only reported; the local result is returned either way
        runBlocking {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
        }
        return _dao.getChildrenByAll(parentUid, filters)
    }

}
