package com.mineza.core.db.dao

import com.mineza.core.db.entities.DiscussionPost

internal class DiscussionPostDeleteCall(
  private val _repo: DiscussionPostDao_Repo,
  private val discussionPost: DiscussionPost
) {
  /**
   * Hands the whole post entity to the repository's DAO as an update and returns nothing.
   */
  public suspend operator fun invoke(): Unit {
    _repo._dao.updateAsync(discussionPost)
  }
}
