/*
 * Fetches the course blocks of one class from a remote endpoint, as a suspend lambda that takes no
 * arguments. invoke builds a GET request whose path and headers come from the repository context
 * and sends each filter value as a JSON-encoded query parameter. It then passes the response to
 * HttpResponseParser.replicateResponse, together with the repository's database. Any Exception is
 * caught and handed to io.a.a.a.f.a.a, so callers get a normal return even when the request fails.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.HttpResponseParser
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

/**
 * Holds the filter values fixed when the lambda is built, so every call to invoke sends the same
 * five values; changing a filter needs a new instance.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_VARIABLE")
internal class CourseBlockFlowLambda(private val repo: CourseBlockDao_Repo
        ,private val clazzUid: Long
        ,private val includeInactive: Boolean
        ,private val includeHidden: Boolean
        ,private val hideUntilFilterTime: Long
        ,private val accountPersonUid: Long):
        suspend () -> Unit {

    override
    suspend fun invoke() {
        val _dbRepo = repo
        val _repoConfig = _dbRepo.getRepoContext()
        val funSig = "CourseBlockDao/findAllCourseBlockByClazzUidAsFlow"
        try {
            val _resp = _dbRepo.getHttpClient().get {
                setRepoUrl(_repoConfig.getConfig(), "CourseBlockDao/findAllCourseBlockByClazzUidAsFlow")

                addRepoHeaders(_repoConfig)
                header("cache-control", "no-store")

                // Each value is encoded with the config's Json rather than toString, so clazzUid
                // 42 is sent as "42" and includeInactive true is sent as "true".
                parameter("clazzUid",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Long.serializer(), clazzUid))
                parameter("includeInactive",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Boolean.serializer(), includeInactive))
                parameter("includeHidden",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Boolean.serializer(), includeHidden))
                parameter("hideUntilFilterTime",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Long.serializer(), hideUntilFilterTime))
                parameter("accountPersonUid",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Long.serializer(), accountPersonUid))
            }

            HttpResponseParser.replicateResponse(repo.getDatabase(), _resp, _repoConfig.getConfig().getJson())
        }catch(_e: Exception) {
            io.a.a.a.f.a.a(_e, "DoorLog") { "$funSig: exception replicating from $_repoConfig" }
        }

    }

}
