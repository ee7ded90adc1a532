/*
 * Declares a TypeBase subclass whose generic supertype argument is HttpStatement.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ClazzDaoRepoFindByUidAsyncLoadHelperStatementType: TypeBase<HttpStatement>()
