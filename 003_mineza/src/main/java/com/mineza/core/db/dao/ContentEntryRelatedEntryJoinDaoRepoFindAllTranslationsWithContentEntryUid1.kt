package com.mineza.core.db.dao

private suspend fun ContentEntryRelatedEntryJoinDao_Repo.findAllTranslationsWithContentEntryUid1(contentEntryUid: Long) {
	try {
		val _loadHelper = com.mineza.door.RepositoryLoadHelper<Any?> (
				repo = _repo,
			useCacheDefaultValue = false,
			dbPathVal = "ContentEntryRelatedEntryJoinDao/findAllTranslationsWithContentEntryUid",
			loadFn = ::findAllTranslationsWithContentEntryUid1LoadHelper1
		)
		// Any exception other than cancellation from the request is caught here, so this function still returns normally.
		_loadHelper.doRequest()
	}catch(_e: Exception) {
		if (_e is kotlin.coroutines.cancellation.CancellationException) throw _e
		println("Caught doRequest exception: $_e")
	}

}
