/*
 * Loads one discussion post by its uid, together with the first and last name of the person who
 * started it, and returns it as a DiscussionPostWithDetails, or null when no post matches. The
 * invoke method prepares a query through the owning dao's _db, binds the uid, and copies the
 * columns of the first row onto a new entity. The entity leaves the statement and result-set
 * lambdas through a Ref.ObjectRef, which starts at null so that an empty result set yields null.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionPostWithDetails
import kotlin.jvm.internal.Ref

/**
 * Holds the dao whose _db runs the query and the post uid to look up; each invoke call runs a new
 * query, so nothing is kept between calls.
 */
private class FindWithDetailsByUidLiveResult(
    private val dao: DiscussionPostDao_JdbcKt,
    private val uid: Long
) {
    suspend fun invoke(): DiscussionPostWithDetails? {
        // The row is handed out of the nested lambdas through this mutable holder, which is read
        // only after the statement block finishes.
        val _result = Ref.ObjectRef<DiscussionPostWithDetails?>()
        _result.element = null
        // A default SQL string and a PostgreSQL one are passed, and they differ only in a trailing
        // newline. The LEFT JOIN keeps the post even when no Person row matches its starter uid,
        // and then both author name columns come back as SQL NULL. The latest-message and
        // reply-count columns are fixed literals, not computed from replies, and the latest
        // timestamp is the post's own discussionPostLct.
        dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("\n" +
                "        SELECT DiscussionPost.*,\n" +
                "            Person.firstNames as authorPersonFirstNames,\n" +
                "            Person.lastName as authorPersonLastName,\n" +
                "            '' AS postLatestMessage,\n" +
                "            0 AS postRepliesCount, \n" +
                "            DiscussionPost.discussionPostLct AS postLatestMessageTimestamp\n" +
                "             \n" +
                "          FROM DiscussionPost     \n" +
                "          LEFT JOIN Person ON Person.personUid = DiscussionPost.discussionPostStartedPersonUid\n" +
                "         WHERE DiscussionPost.discussionPostUid = ?\n" +
                "           \n" +
                "    ",
                postgreSql = "\n" +
                "        SELECT DiscussionPost.*,\n" +
                "            Person.firstNames as authorPersonFirstNames,\n" +
                "            Person.lastName as authorPersonLastName,\n" +
                "            '' AS postLatestMessage,\n" +
                "            0 AS postRepliesCount, \n" +
                "            DiscussionPost.discussionPostLct AS postLatestMessageTimestamp\n" +
                "             \n" +
                "          FROM DiscussionPost     \n" +
                "          LEFT JOIN Person ON Person.personUid = DiscussionPost.discussionPostStartedPersonUid\n" +
                "         WHERE DiscussionPost.discussionPostUid = ?\n" +
                "           \n" +
                "    \n")) { _stmt ->
            _stmt.setLong(1, uid)
            // Only the first row is read, because this is an if and not a loop; any further rows
            // are ignored.
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                if (_resultSet.next()) {
                    // Under JDBC, getString yields null for SQL NULL, so an unmatched author
                    // leaves both names null, while getLong, getInt and getBoolean yield 0 or
                    // false for SQL NULL.
                    val tmp_authorPersonFirstNames = _resultSet.getString("authorPersonFirstNames")
                    val tmp_authorPersonLastName = _resultSet.getString("authorPersonLastName")
                    val tmp_postLatestMessage = _resultSet.getString("postLatestMessage")
                    val tmp_postRepliesCount = _resultSet.getInt("postRepliesCount")
                    val tmp_postLatestMessageTimestamp = _resultSet.getLong("postLatestMessageTimestamp")
                    val tmp_discussionPostUid = _resultSet.getLong("discussionPostUid")
                    val tmp_discussionPostTitle = _resultSet.getString("discussionPostTitle")
                    val tmp_discussionPostMessage = _resultSet.getString("discussionPostMessage")
                    val tmp_discussionPostStartDate = _resultSet.getLong("discussionPostStartDate")
                    val tmp_discussionPostDiscussionTopicUid = _resultSet.getLong("discussionPostDiscussionTopicUid")
                    val tmp_discussionPostVisible = _resultSet.getBoolean("discussionPostVisible")
                    val tmp_discussionPostArchive = _resultSet.getBoolean("discussionPostArchive")
                    val tmp_discussionPostStartedPersonUid = _resultSet.getLong("discussionPostStartedPersonUid")
                    val tmp_discussionPostClazzUid = _resultSet.getLong("discussionPostClazzUid")
                    val tmp_discussionPostLct = _resultSet.getLong("discussionPostLct")
                    val _entity = DiscussionPostWithDetails()
                    _entity.authorPersonFirstNames = tmp_authorPersonFirstNames
                    _entity.authorPersonLastName = tmp_authorPersonLastName
                    _entity.postLatestMessage = tmp_postLatestMessage
                    _entity.postRepliesCount = tmp_postRepliesCount
                    _entity.postLatestMessageTimestamp = tmp_postLatestMessageTimestamp
                    _entity.discussionPostUid = tmp_discussionPostUid
                    _entity.discussionPostTitle = tmp_discussionPostTitle
                    _entity.discussionPostMessage = tmp_discussionPostMessage
                    _entity.discussionPostStartDate = tmp_discussionPostStartDate
                    _entity.discussionPostDiscussionTopicUid = tmp_discussionPostDiscussionTopicUid
                    _entity.discussionPostVisible = tmp_discussionPostVisible
                    _entity.discussionPostArchive = tmp_discussionPostArchive
                    _entity.discussionPostStartedPersonUid = tmp_discussionPostStartedPersonUid
                    _entity.discussionPostClazzUid = tmp_discussionPostClazzUid
                    _entity.discussionPostLct = tmp_discussionPostLct
                    // This is set only when a row exists; otherwise the holder keeps its initial
                    // null.
                    _result.element = _entity
                }
            }
        }
        // By this point prepareAndUseStatementAsync has returned, so the holder has either the
        // mapped row or null.
        return _result.element
    }
}
