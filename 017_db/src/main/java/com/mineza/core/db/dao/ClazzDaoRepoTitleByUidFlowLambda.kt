/*
 * Sends one HTTP GET to the repository endpoint `ClazzDao/getTitleByUidAsFlow`, with `clazzUid` as
 * a query parameter, and passes the response to `receiveHttpResponse` on `repo.database`. The
 * whole exchange runs as a suspend function returning Unit. The request URL and headers come from
 * `repo.doorDatabase` and its config, and the client is `repo.httpClient`. Any Exception thrown
 * while building, sending or receiving the request is caught and logged, so the function completes
 * with Unit either way. As in the other lambdas, `invoke` → `create` → state 0 starts the work,
 * and state 1 handles a resumption after suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.receiveHttpResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Only `clazzUid` is varied per call; everything else about the request is read from `repo`.
 */
internal class ClazzDaoRepoTitleByUidFlowLambda(private val repo: ClazzDao_Repo, private val clazzUid: Long, continuation: Continuation<Any?>?) : SuspendLambda(1, continuation), Function1<Continuation<Unit>, Any?> {

    private var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                result.throwOnFailure()
                state = 1
                // Runs the request once; its outcome comes back here on resumption
                suspend<Any?> {
                    // Used only in the log message if the exchange throws.
                    val tag = "ClazzDao/getTitleByUidAsFlow"
                    // Read before the try block so the catch branch can name the database in its
                    // message.
                    val dbRef = repo.doorDatabase
                    try {
                        val client = repo.httpClient
                        var request = HttpRequestBuilder()
                        request.setRepoUrl(repo.doorDatabase.config, "ClazzDao/getTitleByUidAsFlow")
                        request.addRepoHeaders(repo.doorDatabase)
                        // A `no-store` cache-control header, so the response should not be served
                        // from or kept in an HTTP cache.
                        request.header("cache-control", "no-store")
                        // The parameter value is whatever the config's json object returns for
                        // `Long.serializer()` and `clazzUid`.
                        request.parameter("clazzUid", repo.doorDatabase.config.json.a(Long.serializer(), clazzUid))
                        val builder = request

                        // The method is set last. `builder` is the same object as `request`, so
                        // the URL, headers and parameter set above all apply.
                        builder.method = HttpMethod.Get

                        val response = HttpStatement(builder, client).execute()
                        // The response is handed over together with the config's json object;
                        // nothing from it is returned to the caller.
                        repo.database.receiveHttpResponse(response, repo.doorDatabase.config.json)
                    }
                    catch(e:Exception){
                        // Called with the exception, the "DoorLog" string and a message built from
                        // `tag` and `dbRef`. The exception is not rethrown.
                        io.a.a.a.f.a.a(e, "DoorLog") { "$tag: exception replicating from $dbRef" }
                    }
                    // Returned on both success and failure, so callers cannot tell from the result
                    // whether the request succeeded.
                    Unit
                }.startCoroutineUninterceptedOrReturn(this)
            }
            // On resumption, yields Unit or rethrows a failure that escaped the inner block.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ClazzDaoRepoTitleByUidFlowLambda(repo, clazzUid, completion as Continuation<Any?>)
    }

    /**
     * Each invocation gets its own instance from `create`, carrying the same `repo` and
     * `clazzUid`.
     */
    override fun invoke(p1: Continuation<Unit>): Any? {
        return (create(p1) as ClazzDaoRepoTitleByUidFlowLambda).invokeSuspend(Result.success(Unit))
    }
}
