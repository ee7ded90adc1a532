package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

/**
 * Carries the reified type information for HttpStatement.
 */
@Suppress("unused")
class HttpStatementType: TypeBase<HttpStatement>()
