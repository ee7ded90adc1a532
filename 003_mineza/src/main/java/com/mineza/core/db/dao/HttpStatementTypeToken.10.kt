/*
 * Keeps HttpStatement as a superclass type argument that reflection can read.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementTypeToken : TypeBase<HttpStatement>()
