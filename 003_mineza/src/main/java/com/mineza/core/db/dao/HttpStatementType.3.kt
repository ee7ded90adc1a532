/*
 * Subclassing TypeBase keeps HttpStatement as a type argument, readable through the generic
 * superclass.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementType: TypeBase<HttpStatement>()
