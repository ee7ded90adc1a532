/*
 * Runs a statement the caller prepared for one discussion topic and appends each resulting row,
 * mapped to a DiscussionPostWithDetails, onto a shared list. The caller supplies both the
 * PreparedStatement passed to invoke and the Ref.ObjectRef holding the list. invoke binds the
 * topic uid, limit and offset, reads the rows in result-set order and adds each one to that list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionPostWithDetails
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * liveResult must already hold a list before invoke runs. This class only appends to it and never
 * replaces or clears it, so any earlier contents stay ahead of the new rows.
 */
private class GetPostsByDiscussionTopicQuery(
    private val discussionTopicUid: Long,
    private val limit: Int,
    private val offset: Int,
    private val liveResult: Ref.ObjectRef<MutableList<DiscussionPostWithDetails>>
) {
    suspend fun invoke(_stmt: PreparedStatement) {
        // Binding is by position. For example, topic 7 with limit 20 and offset 40 sets index 1 to
        // 7, index 2 to 20 and index 3 to 40, so the statement's placeholders must appear in that
        // order.
        _stmt.setLong(1, discussionTopicUid)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, offset)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            while (_resultSet.next()) {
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
                // The !! throws a NullPointerException if the holder's element is still null when
                // the first row arrives; with no rows it is never evaluated.
                liveResult.element!!.add(_entity)
            }
        }
    }
}
