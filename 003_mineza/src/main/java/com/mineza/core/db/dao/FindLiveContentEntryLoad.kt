package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntry
import kotlin.coroutines.cancellation.CancellationException

@Suppress("ArrayInDataClass", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier","UNCHECKED_CAST", "UNUSED_VARIABLE")
internal suspend fun ContentEntryDao_Repo.findLiveContentEntryLoad(daoResult_: DoorLiveData<ContentEntry?>, parentUid: Long) {
 
 // Any exception other than cancellation from the remote request is caught and only printed, so a failed load never
 // reaches the caller.
 try { 
  RepositoryLoadHelper(_repo, false,
   liveData=daoResult_, remoteKey="ContentEntryDao/findLiveContentEntry") { endpoint ->
   findLiveContentEntryHelper(this, endpoint, parentUid)
  }
  
  
            .doRequest()
 } catch(_e: Exception) {
  if (_e is CancellationException) throw _e
  println("Caught doRequest exception: $_e")
 }
}
