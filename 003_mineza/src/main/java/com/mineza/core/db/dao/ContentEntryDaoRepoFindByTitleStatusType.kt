/*
 * Declares a TypeBase subclass that fixes its type argument to HttpStatement.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ContentEntryDaoRepoFindByTitleStatusType : TypeBase<HttpStatement>()
