package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

//find by uid live
class FindByUidLiveStatementType: TypeBase<HttpStatement>()
