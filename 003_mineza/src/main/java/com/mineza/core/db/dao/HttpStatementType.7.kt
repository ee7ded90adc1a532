package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

// Type token carrying HttpStatement as its generic argument
class HttpStatementType: TypeBase<HttpStatement>()
