/*
 * Fixes HttpStatement as a type token's argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

/**
 * The subclass keeps that argument visible at runtime.
 */
class HttpStatementTypeInfo() : TypeBase<HttpStatement>()
