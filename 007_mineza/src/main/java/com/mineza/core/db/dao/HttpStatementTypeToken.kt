/*
 * Captures the HttpStatement type as a Ktor TypeBase reflection token.
 */
package com.mineza.core.db.dao

import io.ktor.client.statement.HttpStatement
import io.ktor.util.reflect.TypeBase

class HttpStatementTypeToken : TypeBase<HttpStatement>(){
}
