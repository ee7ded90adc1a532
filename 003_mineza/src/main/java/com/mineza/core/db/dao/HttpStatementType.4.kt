/*
 * Subclasses Ktor's TypeBase to capture the HttpStatement type for typed handling.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementType: TypeBase<HttpStatement>()
