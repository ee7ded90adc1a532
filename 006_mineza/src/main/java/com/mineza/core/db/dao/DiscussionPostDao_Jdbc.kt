/*
 * Maps the first row of a discussion post query onto an entity, for two lookups by uid. Each
 * function binds the uid to the statement the caller has already prepared, runs it as a suspend
 * call through executeQueryAsyncKmp, and reads columns by label. The result goes back through a
 * Ref.ObjectRef, not a return value. The caller creates the holder, passes it in and reads element
 * after the call; if no row matches, the holder keeps whatever it held before.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionPost
import com.mineza.lib.db.entities.DiscussionPostWithDetails

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * Fills _result with a plain DiscussionPost built from ten post columns. The query must select
 * columns under these exact labels, since JDBC getters throw SQLException for an unknown label.
 */
@Suppress("REDUNDANT_PROJECTION_CAST", "UNCHECKED_CAST")
internal suspend fun findByUidStatement(
    _stmt: PreparedStatement,
    uid: Long,
    _result: Ref.ObjectRef<DiscussionPost?>
) {
    // JDBC parameter indexes start at 1, and this is the only parameter bound here.
    _stmt.setLong(1, uid)
    
    // next() is called once, so zero rows writes nothing and any rows after the first are ignored.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
        val discussionPostUid = _resultSet.getLong("discussionPostUid")
        
        val discussionPostTitle = _resultSet.getString("discussionPostTitle")
        
        val discussionPostMessage = _resultSet.getString("discussionPostMessage")
        
        // For SQL NULL, getLong returns 0 and getBoolean returns false, so a NULL start date reads
        // as 0 and looks the same as a stored 0; getString returns null instead.
        val discussionPostStartDate = _resultSet.getLong("discussionPostStartDate")
        
        val discussionPostDiscussionTopicUid = _resultSet.getLong("discussionPostDiscussionTopicUid")
        
        val discussionPostVisible = _resultSet.getBoolean("discussionPostVisible")
        
        val discussionPostArchive = _resultSet.getBoolean("discussionPostArchive")
        
        val discussionPostStartedPersonUid = _resultSet.getLong("discussionPostStartedPersonUid")
        
        val discussionPostClazzUid = _resultSet.getLong("discussionPostClazzUid")
        
        val discussionPostLct = _resultSet.getLong("discussionPostLct")
        
            // All columns are read into locals before the entity is built, so _result is assigned
            // once, after every read has succeeded.
            val _entity = DiscussionPost()
            _entity.discussionPostUid = discussionPostUid
            _entity.discussionPostTitle = discussionPostTitle
            _entity.discussionPostMessage = discussionPostMessage
            _entity.discussionPostStartDate = discussionPostStartDate
            _entity.discussionPostDiscussionTopicUid = discussionPostDiscussionTopicUid
            _entity.discussionPostVisible = discussionPostVisible
            _entity.discussionPostArchive = discussionPostArchive
            _entity.discussionPostStartedPersonUid = discussionPostStartedPersonUid
            _entity.discussionPostClazzUid = discussionPostClazzUid
            _entity.discussionPostLct = discussionPostLct
            _result.element  = _entity
        }
    }
}

/**
 * Same flow as findByUidStatement, but it builds DiscussionPostWithDetails, which adds five
 * columns to the post's own ten, such as author names and reply figures. The query must supply all
 * fifteen labels.
 */
@Suppress("REDUNDANT_PROJECTION_CAST", "UNCHECKED_CAST")
internal suspend fun findWithDetailsByUidStatement(
    _stmt: PreparedStatement,
    uid: Long,
    _result: Ref.ObjectRef<DiscussionPostWithDetails?>
) {
    _stmt.setLong(1, uid)
    
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
        val authorPersonFirstNames = _resultSet.getString("authorPersonFirstNames")
        
        val authorPersonLastName = _resultSet.getString("authorPersonLastName")
        
        val postLatestMessage = _resultSet.getString("postLatestMessage")
        
        // getInt gives 0 for a NULL count, so a post with no replies reads as 0 whether the query
        // returns 0 or NULL.
        val postRepliesCount = _resultSet.getInt("postRepliesCount")
        
        val postLatestMessageTimestamp = _resultSet.getLong("postLatestMessageTimestamp")
        
        val discussionPostUid = _resultSet.getLong("discussionPostUid")
        
        val discussionPostTitle = _resultSet.getString("discussionPostTitle")
        
        val discussionPostMessage = _resultSet.getString("discussionPostMessage")
        
        val discussionPostStartDate = _resultSet.getLong("discussionPostStartDate")
        
        val discussionPostDiscussionTopicUid = _resultSet.getLong("discussionPostDiscussionTopicUid")
        
        val discussionPostVisible = _resultSet.getBoolean("discussionPostVisible")
        
        val discussionPostArchive = _resultSet.getBoolean("discussionPostArchive")
        
        val discussionPostStartedPersonUid = _resultSet.getLong("discussionPostStartedPersonUid")
        
        val discussionPostClazzUid = _resultSet.getLong("discussionPostClazzUid")
        
        val discussionPostLct = _resultSet.getLong("discussionPostLct")
        
            val _entity = DiscussionPostWithDetails()
            _entity.authorPersonFirstNames = authorPersonFirstNames
            _entity.authorPersonLastName = authorPersonLastName
            _entity.postLatestMessage = postLatestMessage
            _entity.postRepliesCount = postRepliesCount
            _entity.postLatestMessageTimestamp = postLatestMessageTimestamp
            _entity.discussionPostUid = discussionPostUid
            _entity.discussionPostTitle = discussionPostTitle
            _entity.discussionPostMessage = discussionPostMessage
            _entity.discussionPostStartDate = discussionPostStartDate
            _entity.discussionPostDiscussionTopicUid = discussionPostDiscussionTopicUid
            _entity.discussionPostVisible = discussionPostVisible
            _entity.discussionPostArchive = discussionPostArchive
            _entity.discussionPostStartedPersonUid = discussionPostStartedPersonUid
            _entity.discussionPostClazzUid = discussionPostClazzUid
            _entity.discussionPostLct = discussionPostLct
            // Assigned last, so if any getter above fails, the caller's holder is left unchanged.
            _result.element  = _entity
        }
    }
}
