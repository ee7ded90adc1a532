/*
 * Declares HttpStatement as a TypeBase type argument, usable as a type token.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class GetOrNullHttpStatementType: TypeBase<HttpStatement>()
