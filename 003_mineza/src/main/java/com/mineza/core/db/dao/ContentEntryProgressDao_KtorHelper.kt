/*
 * Declares progress lookups by content entry and person that also take an Int clientId, in
 * blocking and suspending forms.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress

public interface ContentEntryProgressDao_KtorHelper {
  public fun getProgressByContentAndPerson(contentEntryUid: Long, personUid: Long, clientId: Int):
      ContentEntryProgress?

  public suspend fun getProgressByContentAndPersonAsync(
    contentEntryUid: Long,
    personUid: Long,
    clientId: Int,
  ): ContentEntryProgress?
}
