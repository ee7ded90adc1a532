/*
 * Runs a repository load helper's request and returns its result; any exception other than
 * cancellation is printed and Unit is returned instead, so failures never reach the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

@Suppress("ArrayInDataClass", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier","UNCHECKED_CAST", "UNUSED_VARIABLE")
internal suspend fun <T> findSimilarIdEntryForKhanLoad(helper: RepositoryLoadHelper<T>) : Any? {
 
 try { 
  return helper.doRequest()
 } catch(_e: Exception) {
  // Rethrown so coroutine cancellation still propagates.
  if (_e is CancellationException) throw _e
  println("Caught doRequest exception: $_e")
  return Unit
 }
}
