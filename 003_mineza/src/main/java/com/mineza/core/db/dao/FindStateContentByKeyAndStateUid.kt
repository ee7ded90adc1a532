package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.StateContentEntity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class FindStateContentByKeyAndStateUid(private val helper: RepositoryLoadHelper<StateContentEntity?>): suspend (CoroutineScope) -> Any? {
            override suspend fun invoke(scope: CoroutineScope): Any? {
                // Any Exception other than cancellation is printed and swallowed; the result is then Unit from println,
                // not null.
                return try {
                    helper.doRequest()
                }catch(_e: Exception) {
                    if (_e is CancellationException) throw _e
                    println("Caught doRequest exception: $_e")
                }
            }
        }
