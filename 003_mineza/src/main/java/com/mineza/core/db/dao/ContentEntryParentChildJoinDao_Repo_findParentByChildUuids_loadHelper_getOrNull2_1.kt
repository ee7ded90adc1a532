/*
 * Builds a Ktor TypeInfo for the non-null ContentEntryParentChildJoin entity through the reified
 * typeInfo helper.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeInfo
import io.ktor.client.call.typeInfo

fun ContentEntryParentChildJoinDao_Repo_findParentByChildUuids_loadHelper_getOrNull0(): TypeInfo {
    return typeInfo<ContentEntryParentChildJoin>()
}
