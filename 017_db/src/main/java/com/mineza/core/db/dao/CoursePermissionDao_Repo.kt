/*
 * Wraps a local CoursePermissionDao so that reads first pull matching rows from a server and then
 * answer from the local database. Each suspend read builds a GET request named after its
 * operation, sends every argument as JSON-encoded query text, copies the reply into database
 * through RepoTransactionHelper.replicateHttpResponse, and then returns the delegate's query
 * result. Flow and paging reads pass the delegate's local source to FlowHelper or DoorPagingSource
 * together with a block that runs the same kind of request. Writes send nothing and run the
 * delegate call inside RepoTransactionHelper.runInTransaction.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.database.DatabaseConnection
import com.mineza.door.flow.FlowHelper
import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.replicateHttpRequestCatchAndLog
import com.mineza.door.http.setRepoUrl
import com.mineza.door.paging.DoorPagingSource
import com.mineza.door.replication.RepoTransactionHelper
import com.mineza.lib.db.composites.CoursePermissionListItem
import com.mineza.lib.db.composites.PermissionCheckResult
import com.mineza.lib.db.composites.PermissionFlags
import com.mineza.lib.db.composites.PermissionTriple
import com.mineza.lib.db.entities.CoursePermission
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer
import shared.http.request.header
import shared.http.request.parameter
import shared.paging.DataSourceFactory

/**
 * Extends CoursePermissionDao so it can stand in for the delegate, and every overridden member
 * here ends by calling the delegate's matching member.
 */
class CoursePermissionDao_Repo(
        database: DatabaseConnection, db: DoorDatabase,
        /**
         * The actual Dao implementation.
         */
        val delegate: CoursePermissionDao,
        /**
         * The Http client for HTTP requests
         */
        val httpClient: HttpClient,
        clientId: Long,
        baseUrl: String
): CoursePermissionDao(){


    /**
     * Database into which the responses from the server are replicated.
     */
    val database: DatabaseConnection

    /**
     * Repository that gives the request config, headers and change tracking.
     */
    val db: DoorDatabase

    /**
     * Property initializers and init blocks run in source order, so these assignments finish
     * before flowHelper below is built.
     */
    init {
        this.database = database
        this.db = db
    }

    /**
     * Reads the constructor parameter db, which holds the same object as the db property.
     */
    private val flowHelper = FlowHelper(db)

    /**
     * The delegate's local query supplies the pages, and the trailing block handed to
     * DoorPagingSource sends the same two arguments to the server and replicates the reply into
     * database.
     */
    override fun findByClazzUidAsPagingSource(clazzUid: Long, loadNullIfEmpty: Boolean): DataSourceFactory<Int, CoursePermissionListItem>{
        return DoorPagingSource(db,
                "CoursePermissionDao/findByClazzUidAsPagingSource",
                delegate.findByClazzUidAsPagingSource(clazzUid, loadNullIfEmpty
                )) {
            val repositoryResponse = httpClient.get {
                setRepoUrl(db.repositoryConfig(), "CoursePermissionDao/findByClazzUidAsPagingSource")
                addRepoHeaders(db)
                // no-store tells HTTP caches not to keep the response, so a repeated call is not
                // answered from a stored copy.
                header("cache-control", "no-store")
                // Arguments go out as their JSON text, so clazzUid 42 becomes "42" and
                // loadNullIfEmpty true becomes "true".
                parameter("clazzUid",
                        db.repositoryConfig().json().encodeToString(Long.serializer(), clazzUid))
                parameter("loadNullIfEmpty", db.repositoryConfig().json().encodeToString(Boolean.serializer(),
                        loadNullIfEmpty))
            }
            // Decodes the reply with the same JSON instance that encoded the parameters and writes
            // the rows into database.
            RepoTransactionHelper.replicateHttpResponse(database, repositoryResponse,
                    db.repositoryConfig().json())
        }
    }
    
    
    
    override suspend fun findByUidAndClazzUid(uid: Long, clazzUid: Long): CoursePermission?{
        val operationName = "CoursePermissionDao/findByUidAndClazzUid"
        // Pull from the server into the local database first; a failure is logged and the local data is used
        db.replicateHttpRequestCatchAndLog(operationName) {
            val repositoryResponse = httpClient.get {
                setRepoUrl(db.repositoryConfig(), "CoursePermissionDao/findByUidAndClazzUid")
                addRepoHeaders(db)
                header("cache-control", "no-store")
                parameter("uid", db.repositoryConfig().json().encodeToString(Long.serializer(), uid))
                parameter("clazzUid", db.repositoryConfig().json().encodeToString(Long.serializer(),
                        clazzUid))
            }
            RepoTransactionHelper.replicateHttpResponse(database, repositoryResponse,
                    db.repositoryConfig().json())

        }
        // Runs only after the replication block has finished, so rows just pulled from the server
        // are visible to this local query. If nothing matches locally the result is null.
        return delegate.findByUidAndClazzUid(uid, clazzUid, )
    }


    /**
     * The block reuses the suspend findByUidAndClazzUid, so this flow pulls from the server
     * through the same request as the one-shot read while the delegate's flow supplies the values.
     */
    override fun findByUidAndClazzUidAsFlow(uid: Long, clazzUid: Long): Flow<CoursePermission?>{
        return flowHelper.repoFlow(
                delegate.findByUidAndClazzUidAsFlow(uid, clazzUid, )) {
            findByUidAndClazzUid(uid, clazzUid)
        }
    }



    
    
    /**
     * Local-only write: no request is sent from here. The delegate insert runs inside
     * runInTransaction under the table name "CoursePermission".
     */
    override suspend fun insert(entity: CoursePermission){
        RepoTransactionHelper.runInTransaction(db, "CoursePermission") {
            delegate.insert(entity)
            
        }
    }


    /**
     * Follows the same pattern as insert: the delegate update for uid and clazzUid runs in a
     * transaction under the same table name.
     */
    override suspend fun updatePermission(uid: Long, permissionFlag: Boolean, clazzUid: Long){
        RepoTransactionHelper.runInTransaction(db, "CoursePermission") {
            delegate.updatePermission(uid, permissionFlag, clazzUid)
            
        }
    }

    
    
    /**
     * The server rows for this check are replicated before the delegate evaluates it. The Boolean
     * therefore reflects server data when the request succeeds and only local data when it does
     * not.
     */
    override suspend fun userHasEnrolmentEditPermission(accountPersonUid: Long, clazzEnrolmentUid: Long):
            Boolean {
        val operationName = "CoursePermissionDao/userHasEnrolmentEditPermission"
        db.replicateHttpRequestCatchAndLog(operationName) {
            val repositoryResponse = httpClient.get {
                setRepoUrl(db.repositoryConfig(), "CoursePermissionDao/userHasEnrolmentEditPermission")
                addRepoHeaders(db)
                header("cache-control", "no-store")
                parameter("accountPersonUid",
                        db.repositoryConfig().json().encodeToString(Long.serializer(), accountPersonUid))
                parameter("clazzEnrolmentUid",
                        db.repositoryConfig().json().encodeToString(Long.serializer(), clazzEnrolmentUid))
            }
            RepoTransactionHelper.replicateHttpResponse(database, repositoryResponse,
                    db.repositoryConfig().json())

        }
        return delegate.userHasEnrolmentEditPermission(accountPersonUid, clazzEnrolmentUid,
                )
    }


    override fun personHasPermissionWithClazzAsFlow(accountPersonUid: Long, clazzUid: Long,
            permission: Long): Flow<Boolean?>{
        // The block calls personHasPermissionWithClazzAsync2 with the same three arguments, so
        // each refresh sends one request for the single permission value.
        return flowHelper.repoFlow(
                delegate.personHasPermissionWithClazzAsFlow(accountPersonUid, clazzUid, permission, 
                )) {
            personHasPermissionWithClazzAsync2(accountPersonUid, clazzUid, permission)
        }
    }


    override fun personHasPermissionWithClazzPairAsFlow(accountPersonUid: Long, clazzUid: Long,
            permission1: Long, permission2: Long): Flow<PermissionFlags?>{
        // permission1 and permission2 are passed on as firstPermission and secondPermission, the
        // names the server request uses.
        return flowHelper.repoFlow(
                delegate.personHasPermissionWithClazzPairAsFlow(accountPersonUid, clazzUid,
                        permission1, permission2, )) {
            personHasPermissionWithClazzPairAsync(accountPersonUid, clazzUid, permission1, permission2)
        }
    }


    override suspend fun personHasPermissionWithClazzPairAsync(accountPersonUid: Long,
            clazzUid: Long, firstPermission: Long, secondPermission: Long): PermissionFlags?{
        val operationName = "CoursePermissionDao/personHasPermissionWithClazzPairAsync"
        db.replicateHttpRequestCatchAndLog(operationName) {
            val repositoryResponse = httpClient.get {
                setRepoUrl(db.repositoryConfig(), "CoursePermissionDao/personHasPermissionWithClazzPairAsync")
                addRepoHeaders(db)
                header("cache-control", "no-store")
                parameter("accountPersonUid",
                        db.repositoryConfig().json().encodeToString(Long.serializer(), accountPersonUid))
                parameter("clazzUid", db.repositoryConfig().json().encodeToString(Long.serializer(), clazzUid))
                // Each permission goes out as its own query parameter. For example,
                // firstPermission 4 and secondPermission 8 are sent as "4" and "8".
                parameter("firstPermission", db.repositoryConfig().json().encodeToString(Long.serializer(),
                        firstPermission))
                parameter("secondPermission", db.repositoryConfig().json().encodeToString(Long.serializer(),
                        secondPermission))
            }
            RepoTransactionHelper.replicateHttpResponse(database, repositoryResponse,
                    db.repositoryConfig().json())

        }
        return delegate.personHasPermissionWithClazzPairAsync(accountPersonUid, clazzUid,
                firstPermission, secondPermission, )
    }

    @Suppress("DuplicatedCode")
    override fun personHasPermissionWithClazzPairsAsFlow(accountPersonUid: Long, clazzUid: Long,
            permission1: Long, permission2: Long, permission3: Long): Flow<PermissionTriple?>{
        return flowHelper.repoFlow(
                delegate.personHasPermissionWithClazzPairsAsFlow(accountPersonUid, clazzUid,
                        permission1, permission2, permission3, )) {
            // The triple needs two requests, one after the other: the pair call covers permission1
            // and permission2, then Async2 covers permission3. Each goes through its own
            // replicateHttpRequestCatchAndLog block before its local query.
            personHasPermissionWithClazzPairAsync(accountPersonUid, clazzUid, permission1, permission2)
            personHasPermissionWithClazzAsync2(accountPersonUid, clazzUid, permission3)
        }
    }

    
    /**
     * Replicates first and then returns the delegate's non-null Boolean, unlike the flow variant,
     * which emits Boolean?.
     */
    override suspend fun personHasPermissionWithClazzAsync2(accountPersonUid: Long,
            clazzUid: Long, permission: Long): Boolean{
        val operationName = "CoursePermissionDao/personHasPermissionWithClazzAsync2"
        db.replicateHttpRequestCatchAndLog(operationName) {
            val repositoryResponse = httpClient.get {
                setRepoUrl(db.repositoryConfig(), "CoursePermissionDao/personHasPermissionWithClazzAsync2")
                addRepoHeaders(db)
                header("cache-control", "no-store")
                parameter("accountPersonUid",
                        db.repositoryConfig().json().encodeToString(Long.serializer(), accountPersonUid))
                parameter("clazzUid", db.repositoryConfig().json().encodeToString(Long.serializer(), clazzUid))
                parameter("permission", db.repositoryConfig().json().encodeToString(Long.serializer(),
                        permission))
            }
            RepoTransactionHelper.replicateHttpResponse(database, repositoryResponse,
                    db.repositoryConfig().json())

        }
        return delegate.personHasPermissionWithClazzAsync2(accountPersonUid, clazzUid, permission, 
                )
    }


    override fun hasPermissionWithClazzPairAsFlow(accountPersonUid: Long, submitterUid: Long,
            tableId: Long, entityUid: Long): Flow<PermissionCheckResult?>{
        // The delegate's local flow takes submitterUid, tableId and entityUid.
        return flowHelper.repoFlow(
                delegate.hasPermissionWithClazzPairAsFlow(accountPersonUid, submitterUid, tableId,
                        entityUid, )) {
            // Passes accountPersonUid as uid and entityUid as clazzUid to findByUidAndClazzUid.
            findByUidAndClazzUid(accountPersonUid, entityUid)
        }
    }


}
