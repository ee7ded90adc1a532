/*
 * Returns the load helper's request result; cancellation is rethrown, while other exceptions are
 * printed and the catch branch yields Unit.
 */
package com.mineza.core.db.dao

private suspend fun findPrimaryByTranslation1(_loadHelper: com.mineza.door.RepositoryLoadHelper<Any?>): Any? {
	val _result = try {
		_loadHelper.doRequest()
	}catch(_e: Exception) {
		if (_e is kotlin.coroutines.cancellation.CancellationException) throw _e
		println("Caught doRequest exception: $_e")
	}
	return _result
}
