package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

/*
 * The load functions that CommentsDao_Repo's queries name, each 003's load helper of the query:
 * it asks the endpoint it is given for the rows, stores them (with their persons) and acknowledges
 * them. The `…Launch` functions run a paged query's load in the background; a failed request is
 * only printed.
 */

/** The state of the background load of [CommentsDao_Repo.findPrivateByEntityTypeAndUidAndForPersonLive]. */
class FindPrivateByEntityTypeAndUidAndForPersonLive(val daoRepo: CommentsDao_Repo, val entityType: Int,
        val entityUid: Long, val personUid: Long)

internal suspend fun CommentsDao_Repo.findByUidAsyncLoadHelper(endpoint: String, uid: Long): Comments? =
    CommentsDaoRepoFindByUidAsyncLoadHelper(this, uid)(endpoint)

internal suspend fun CommentsDao_Repo.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTestLoadHelper(
        endpoint: String, entityType: Int, entityUid: Long, personFrom: Long, personTo: Long): List<CommentsWithPerson> =
    FindPrivateCommentsLoadHelper(this, entityType, entityUid, personFrom, personTo).load(endpoint)

private suspend fun CommentsDao_Repo.launchLoad(query: String, loadFn: suspend (String) -> List<CommentsWithPerson>) =
    RepositoryLoadHelper(_repo, uri = "CommentsDao/$query", loadFn = loadFn).doFetchFromMirrorIfNeeded()

internal suspend fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndForPersonLiveLaunch(entityType: Int, entityUid: Long, personUid: Long) =
    launchLoad("findPrivateByEntityTypeAndUidAndForPersonLive") {
        CommentsDaoRepoFindPrivateLoadHelper(FindPrivateByEntityTypeAndUidAndForPersonLive(this, entityType, entityUid, personUid)).loadHelper(it)
    }

internal suspend fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndForPersonLive2Launch(entityType: Int, entityUid: Long, personUid: Long) =
    launchLoad("findPrivateByEntityTypeAndUidAndForPersonLive2") {
        CommentsDaoRepoLoadHelper(this, entityType, entityUid, personUid).loadHelper(it)
    }

internal suspend fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndPersonLiveLaunch(entityType: Int, entityUid: Long, personUid: Long) =
    launchLoad("findPrivateByEntityTypeAndUidAndPersonLive") {
        CommentsDaoRepoPersonLiveLoadHelper(this, entityType, entityUid, personUid).loadHelper(it)
    }

internal suspend fun CommentsDao_Repo.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLiveLaunch(entityType: Int, entityUid: Long, personFrom: Long) =
    launchLoad("findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive") {
        CommentsDaoRepoPersonAndPersonToLiveLoadHelper(this, entityType, entityUid, personFrom).loadHelper(it)
    }
