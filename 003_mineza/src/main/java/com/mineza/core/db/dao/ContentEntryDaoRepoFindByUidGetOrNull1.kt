/*
 * Captures the HttpStatement type as a Ktor TypeBase type token.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ContentEntryDaoRepoFindByUidGetOrNull1 : TypeBase<HttpStatement>() {}
