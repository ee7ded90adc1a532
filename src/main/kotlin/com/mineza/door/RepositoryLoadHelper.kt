package com.mineza.door

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one request of a repository DAO: [doRequest] calls [loadFn] with the repository's endpoint
 * (or, on a later attempt, the next mirror). The generated code reads the local DAO after each
 * attempt and calls [doRequest] again while [shouldTryAnotherMirror] says so: after a failed
 * request, or after an empty answer when [autoRetryEmptyMirrorResult] is set, while a mirror is
 * left untried. A repository that is not connected makes no request. [uri] names the request.
 */
class RepositoryLoadHelper<T>(
    val repository: DoorDatabaseRepository,
    val autoRetryEmptyMirrorResult: Boolean = false,
    val autoRetryOnEmptyLiveData: DoorLiveData<*>? = null,
    val uri: String = "",
    val loadFn: suspend (endpoint: String) -> T
) {

    /** The call form of the generated code that names the request [debugDaoName] and its load function [daoLoadRequestFn]. */
    constructor(
        repo: DoorDatabaseRepository,
        checkOnFirstLoad: Boolean,
        httpResultStatus: Int,
        dbResultStatus: Int,
        httpResultChecksum: String?,
        latestSourceInvalidationTrackingSeq: Int?,
        debugDaoName: String,
        loadIdx: Int,
        daoLoadRequestFn: suspend (endpoint: String) -> T
    ) : this(repo, uri = debugDaoName, loadFn = daoLoadRequestFn)

    /** The call form of the generated code that names the request [loadFnId]; it has no client sync manager to use. */
    constructor(
        repo: DoorDatabaseRepository,
        useClientSyncManager: Boolean,
        loadFnId: String,
        loadFn: suspend (endpoint: String) -> T
    ) : this(repo, uri = loadFnId, loadFn = loadFn)

    private val triedEndpoints = mutableListOf<String>()

    private var lastAttemptFailed = false

    private var lastResultEmpty = false

    private var untriedMirrors = 0

    /** Runs [loadFn] against the next endpoint to try and returns its answer; throws what it throws. */
    suspend fun doRequest(): T {
        if (repository.connectivityStatus != DoorDatabaseRepository.STATUS_CONNECTED) {
            untriedMirrors = 0
            throw IllegalStateException("$uri: the repository is not connected")
        }
        val candidates = listOf(repository.endpoint) + repository.activeMirrors().map { it.endpointUrl }
        val endpoint = candidates.firstOrNull { it !in triedEndpoints } ?: repository.endpoint
        triedEndpoints += endpoint
        untriedMirrors = candidates.count { it !in triedEndpoints }
        lastAttemptFailed = true
        val result = loadFn(endpoint)
        lastAttemptFailed = false
        lastResultEmpty = result == null || (result is Collection<*> && result.isEmpty())
        return result
    }

    /** The call form of the generated code that loads from the endpoint and its mirrors alike, as [doRequest] does. */
    suspend fun doRequest(loadFromCloudOnly: Boolean, receiveMirrorNode: Boolean): T = doRequest()

    /** [doRequest] whose failure other than cancellation is only printed, so that the caller goes on to the local database. */
    suspend fun doFetchFromMirrorIfNeeded() {
        try {
            doRequest()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }

    fun shouldTryAnotherMirror(): Boolean =
        untriedMirrors > 0 && (lastAttemptFailed || (autoRetryEmptyMirrorResult && lastResultEmpty))
}
