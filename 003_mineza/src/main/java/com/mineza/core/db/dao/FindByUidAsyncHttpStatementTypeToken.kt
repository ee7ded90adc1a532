/*
 * TypeBase subclass giving Ktor the full runtime type of an HttpStatement.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class FindByUidAsyncHttpStatementTypeToken : TypeBase<HttpStatement>()
