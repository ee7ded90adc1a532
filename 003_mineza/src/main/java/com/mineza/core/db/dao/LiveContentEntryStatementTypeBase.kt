/*
 * Records HttpStatement as a generic type argument that reflection can read at runtime.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

public class LiveContentEntryStatementTypeBase : TypeBase<HttpStatement>()
