/*
 * Reads one DiscussionPostWithDetails from a result set given by the caller and publishes it
 * through the liveResult holder passed in at construction. The reader is itself a (ResultSet) ->
 * Unit function, so code that has run a query can call it directly with the rows. It neither runs
 * queries nor closes the result set. Whoever shares the same Ref reads the value once invoke
 * returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DiscussionPostWithDetails

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "BlockingMethodInNonBlockingContext", "DEPRECATION", "REDUNDANT_PROJECTION_CAST_WARNING")
internal class DiscussionPostWithDetailsLiveReader(
    private val liveResult: Ref.ObjectRef<DiscussionPostWithDetails?>) : (ResultSet) -> Unit {

    override fun invoke(_resultSet: ResultSet) {
        // Only the first row is read. With an empty result set, invoke returns without touching
        // liveResult, so the holder keeps its value from an earlier call or its initial value.
        if(_resultSet.next()) {
        val authorPersonFirstNames = _resultSet.getString("authorPersonFirstNames")
        
        val authorPersonLastName = _resultSet.getString("authorPersonLastName")
        
        val postLatestMessage = _resultSet.getString("postLatestMessage")
        
        // NULL numeric columns read as 0 and NULL booleans as false, while string columns such as
        // the author names stay null.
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
            liveResult.element = _entity
        }
    }

}
