/*
 * Captures Unit as a Ktor type token for a client call.
 */
package com.mineza.core.db

import io.ktor.client.call.TypeBase

class UmAppDatabase_Repo_syncReportFilter_syncEntity_2 : TypeBase<Unit>()
