/*
 * Captures HttpStatement as a generic type token for Ktor's type info.
 */
package com.mineza.core.db.dao

class HttpStatementType : io.ktor.client.call.TypeBase<io.ktor.client.statement.HttpStatement>() {}
