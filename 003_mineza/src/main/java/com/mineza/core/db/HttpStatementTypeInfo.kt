/*
 * Subclassing Ktor's TypeBase keeps the HttpStatement generic argument readable at runtime.
 */
package com.mineza.core.db

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementTypeInfo : TypeBase<HttpStatement>()
