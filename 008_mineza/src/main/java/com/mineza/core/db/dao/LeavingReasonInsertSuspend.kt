/*
 * Suspending insert of one LeavingReason, returning the Long from the dao's insertAsync.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.LeavingReason

internal suspend fun LeavingReasonDao_Repo.insert(leavingReason: LeavingReason): Long {
return dao.insertAsync(leavingReason)
}
