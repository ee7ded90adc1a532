package com.mineza.core.db.dao

internal class ContentEntryParentChildJoinDao_Repo_all_1(
  `loadHelper`: com.mineza.door.RepositoryLoadHelper<List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>>
) {
  private val loadHelper: com.mineza.door.RepositoryLoadHelper<List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>> = loadHelper

  suspend fun doRequestSafely(): Any? {
    // When doRequest throws any Exception other than cancellation, the result is the Unit returned by println rather than
    // doRequest's value.
    return try {
      loadHelper.doRequest()
    } catch(e: Exception) {
      if (e is kotlin.coroutines.cancellation.CancellationException) throw e
      println("Caught doRequest exception: $e")
    }
  }
}
