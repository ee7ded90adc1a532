/*
 * Subclassing TypeBase records HttpStatement as a generic type argument that reflection can read
 * back.
 */
package com.mineza.core.db.dao

import io.ktor.client.statement.HttpStatement
import io.ktor.util.reflect.TypeBase

class HttpStatementTypeInfo: TypeBase<HttpStatement>(){
}
