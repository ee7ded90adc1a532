/*
 * Subclassing TypeBase keeps HttpStatement in the class's generic signature for runtime lookup.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementType : TypeBase<HttpStatement>()
