/*
 * Subclass of Ktor's TypeBase fixed to HttpStatement, serving as its type token.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

public class FindByUidAsyncHttpStatementType : TypeBase<HttpStatement>()
