/*
 * Subclassing TypeBase keeps HttpStatement as a runtime type argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1GetOrNull1 : TypeBase<HttpStatement>()
