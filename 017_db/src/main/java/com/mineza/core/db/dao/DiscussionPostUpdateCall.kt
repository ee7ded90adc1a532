/*
 * Passes a post uid, a starred flag and a change time to the repository DAO's updateStarred.
 */
package com.mineza.core.db.dao

internal class DiscussionPostUpdateCall(
  private val _repo: DiscussionPostDao_Repo,
  private val postUid: Long,
  private val discussionPostStarred: Boolean,
  private val changeTime: Long
) {
  public suspend operator fun invoke(): Unit {
    return _repo._dao.updateStarred(postUid, discussionPostStarred, changeTime)
  }
}
