/*
 * Declares a reusable type token for the HttpStatement type, built on TypeBase.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementTypeToken : TypeBase<HttpStatement>()
