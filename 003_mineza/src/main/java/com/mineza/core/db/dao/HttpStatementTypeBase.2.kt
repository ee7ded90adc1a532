/*
 * Declares a concrete HttpStatement subclass of Ktor's TypeBase.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementTypeBase: TypeBase<HttpStatement>()
