/*
 * Wraps another CommentsDao and sends every call on to `_dao`. The three paged queries hand
 * `_dao`'s result to a `RepositoryDataSourceFactory`, together with the repository `context`, a
 * `"CommentsDao/<method name>"` key and an empty trailing lambda. The two inserts run inside table
 * change tracking for `"Comments"` and return whatever `_dao` returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.door.paging.RepositoryDataSourceFactory
import com.mineza.door.repository.withTableChangeTracking
import com.mineza.door.repository.withTableChangeTrackingAsync
import com.mineza.model.db.composites.PersonWithComment
import com.mineza.serializers.clazz.CommentDetail
import io.ktor.client.HttpClient
import paging.data.PagedDataFactory

class CommentsDao_Repo(val db: JdbcDatabase, val context: DatabaseRepository, val _dao: com.mineza.core.db.dao.CommentsDao, val _httpClient: HttpClient, _clientId: Long, _endpoint: String) : CommentsDao() {


    override fun findPrivateCommentsForUserByAssignmentUid(accountPersonUid: Long, assignmentUid: Long): PagedDataFactory<Int, PersonWithComment> {
        return RepositoryDataSourceFactory(context, "CommentsDao/findPrivateCommentsForUserByAssignmentUid", _dao.findPrivateCommentsForUserByAssignmentUid(accountPersonUid, assignmentUid)) { }
    }

    /**
     * Takes `assignmentUid` before `accountPersonUid`, the reverse of the method above, and
     * forwards them to `_dao` in that same order, so callers must match this signature.
     */
    override fun findPrivateCommentsForSubmitterByAssignmentUid(assignmentUid: Long, accountPersonUid: Long): PagedDataFactory<Int, PersonWithComment> {
        return RepositoryDataSourceFactory(context, "CommentsDao/findPrivateCommentsForSubmitterByAssignmentUid", _dao.findPrivateCommentsForSubmitterByAssignmentUid(assignmentUid, accountPersonUid)) { }
    }

    override fun findCourseCommentsByAssignmentUid(assignmentUid: Long): PagedDataFactory<Int, PersonWithComment> {
        return RepositoryDataSourceFactory(context, "CommentsDao/findCourseCommentsByAssignmentUid", _dao.findCourseCommentsByAssignmentUid(assignmentUid)) { }
    }

    /**
     * The id comes straight from `_dao.insertAsync`; this layer only wraps the call in
     * `withTableChangeTrackingAsync` for the `"Comments"` table.
     */
    override suspend fun insertAsync(comment: CommentDetail): Long {
        return withTableChangeTrackingAsync(context, "Comments") { _dao.insertAsync(comment) }
    }

    /**
     * Blocking counterpart of `insertAsync`, tracked against the same `"Comments"` table name.
     */
    override fun insert(comment: CommentDetail): Long {
        return withTableChangeTracking(context, "Comments") { _dao.insert(comment) }
    }


}
