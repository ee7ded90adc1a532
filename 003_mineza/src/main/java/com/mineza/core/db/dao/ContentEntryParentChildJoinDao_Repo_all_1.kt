package com.mineza.core.db.dao

internal class ContentEntryParentChildJoinDao_Repo_all_1(
  `loadHelper`: com.mineza.door.RepositoryLoadHelper<List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>>
) {
  private val loadHelper: com.mineza.door.RepositoryLoadHelper<List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>> = loadHelper

  suspend fun doRequestSafely(): Any? {
    // When doRequest throws any Exception, the result is the Unit returned by println rather than
    // doRequest's value.
    return try {
      loadHelper.doRequest()
    } catch(e: Exception) {
      println("Caught doRequest exception: $e")
    }
  }
}
