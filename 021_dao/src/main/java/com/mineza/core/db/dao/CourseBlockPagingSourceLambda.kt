/*
 * Loads one page of course blocks for a class from a remote endpoint, as a suspend lambda that
 * takes a b.c.bD<Int>. invoke sends the class, the collapse list and the visibility filters as
 * JSON-encoded query parameters, and adds paging values through appendPagingParams. It passes the
 * response to HttpResponseParser.replicateResponse with the repository's database, then returns
 * endOfPaginationReached for that response. On failure the exception goes to io.a.a.a.f.a.a and is
 * then rethrown.
 */
package com.mineza.core.db.dao

import com.support.ext.common.endOfPaginationReached
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.appendPagingParams
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.HttpResponseParser
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_VARIABLE")
internal class CourseBlockPagingSourceLambda(private val repo: CourseBlockDao_Repo
        ,private val clazzUid: Long
        ,private val collapseList: List<Long>
        ,private val includeInactive: Boolean
        ,private val includeHidden: Boolean
        ,private val hideUntilFilterTime: Long
        ,private val accountPersonUid: Long):
        suspend (b.c.bD<kotlin.Int>) -> kotlin.Boolean {

    override
    suspend fun invoke(_p: b.c.bD<kotlin.Int>): kotlin.Boolean {
        val _dbRepo = repo
        val _repoConfig = _dbRepo.getRepoContext()
        val funSig = "CourseBlockDao/findAllCourseBlockByClazzUidAsPagingSource"
        try {
            val _resp = _dbRepo.getHttpClient().get {
                setRepoUrl(_repoConfig.getConfig(), "CourseBlockDao/findAllCourseBlockByClazzUidAsPagingSource")

                addRepoHeaders(_repoConfig)
                header("cache-control", "no-store")

                parameter("clazzUid",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(Long.serializer(), clazzUid))
                // The whole list goes into one parameter as a JSON array, so listOf(3L, 7L)
                // becomes "[3,7]" and an empty list becomes "[]".
                parameter("collapseList",
                        _repoConfig.getConfig().getJson()
                                .encodeToString(ListSerializer(Long.serializer()), collapseList))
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
                // This is the only place _p is used; its values are encoded with a nullable Int
                // serializer, so the paging parameters are whatever appendPagingParams draws from
                // it.
                appendPagingParams(_repoConfig.getConfig().getJson(), Int.serializer().nullable, _p)
            }

            HttpResponseParser.replicateResponse(repo.getDatabase(), _resp, _repoConfig.getConfig().getJson())
            // This line runs only after replicateResponse returns without throwing, so the Boolean
            // returned here always belongs to a response that has already been handed to the
            // database.
            return _resp.endOfPaginationReached()
        }catch(_e: Exception) {
            io.a.a.a.f.a.a(_e, "DoorLog") { "$funSig: exception replicating from $_repoConfig" }
            // Rethrowing, where the flow lambda returns quietly, means the paging caller sees the
            // failure instead of getting a Boolean result.
            throw _e
        }

    }

}
