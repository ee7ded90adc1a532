/*
 * Builds a Ktor TypeInfo describing HttpStatement through the reified typeInfo helper, with no
 * arguments.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeInfo
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpStatement

fun ContentEntryParentChildJoinDao_Repo_findParentByChildUuids_loadHelper_getOrNull(): TypeInfo {
    return typeInfo<HttpStatement>()
}
