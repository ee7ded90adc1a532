/*
 * Inserts a discussion post through the repository's DAO and returns the Long that insertAsync
 * gives back.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.DiscussionPost

internal class DiscussionPostInsertCall(
  private val _repo: DiscussionPostDao_Repo,
  private val post: DiscussionPost
) {
  public suspend operator fun invoke(): Long {
    return _repo._dao.insertAsync(post)
  }
}
