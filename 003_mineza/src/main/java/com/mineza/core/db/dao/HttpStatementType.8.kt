/*
 * Ktor type token that fixes TypeBase's type argument to HttpStatement.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementType : TypeBase<HttpStatement>()
