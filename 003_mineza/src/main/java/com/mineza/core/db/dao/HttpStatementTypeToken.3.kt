/*
 * Subclassing TypeBase with HttpStatement fixes that type in the supertype, so it can be read at
 * runtime.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

internal class HttpStatementTypeToken: TypeBase<HttpStatement>()
