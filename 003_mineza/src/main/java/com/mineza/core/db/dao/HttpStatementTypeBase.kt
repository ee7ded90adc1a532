/*
 * Concrete TypeBase subclass that captures HttpStatement as a Ktor type argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class HttpStatementTypeBase: TypeBase<HttpStatement>() {

}
