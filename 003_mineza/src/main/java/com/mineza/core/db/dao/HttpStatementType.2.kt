/*
 * Subclassing TypeBase captures HttpStatement as a runtime type token.
 */
package com.mineza.core.db.dao

import io.ktor.client.statement.HttpStatement

class HttpStatementType: io.ktor.client.call.TypeBase<HttpStatement>()
