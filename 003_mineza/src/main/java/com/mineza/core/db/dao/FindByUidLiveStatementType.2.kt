/*
 * A type token that captures HttpStatement as the generic argument for Ktor's typed receive.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

@Suppress("unused")
class FindByUidLiveStatementType : TypeBase<HttpStatement>()
