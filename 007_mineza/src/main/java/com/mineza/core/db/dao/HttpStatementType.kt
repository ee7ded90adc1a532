/*
 * Aliases Ktor's HttpStatement under a local name in this package.
 */
package com.mineza.core.db.dao

typealias HttpStatementType = io.ktor.client.statement.HttpStatement
