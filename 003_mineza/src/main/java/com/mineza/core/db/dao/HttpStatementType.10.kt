package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

/**
 * Holds HttpStatement as the type argument of its generic superclass, so that the reified type
 * can be read back through reflection.
 */
class HttpStatementType : TypeBase<HttpStatement>()
