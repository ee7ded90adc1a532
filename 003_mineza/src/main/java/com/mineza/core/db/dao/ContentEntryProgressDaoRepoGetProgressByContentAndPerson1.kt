/*
 * Runs one repository load request and turns any non-cancellation failure into a logged message
 * and a Unit result.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal class ContentEntryProgressDaoRepoGetProgressByContentAndPerson1(
    private val helper: RepositoryLoadHelper<com.mineza.lib.db.entities.ContentEntryProgress?>
) {
  public suspend fun run(): Any? {
    return try {
      helper.doRequest()
    } catch (e: Exception) {
      // Cancellation is rethrown so coroutine cancellation still propagates instead of being
      // swallowed as a failed request.
      if (e is CancellationException) throw e
      println("Caught doRequest exception: $e")
      Unit
    }
  }
}
