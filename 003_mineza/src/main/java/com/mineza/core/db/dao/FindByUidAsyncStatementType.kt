package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

/**
 * This dummy class is needed to be able to get the exact TypeInfo used by the ktor
 * client when doing a load of a known type.
 */
class FindByUidAsyncStatementType: TypeBase<HttpStatement>()
