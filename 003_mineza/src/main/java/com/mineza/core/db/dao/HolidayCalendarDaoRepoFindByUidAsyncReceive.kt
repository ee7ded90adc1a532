/*
 * Reads a holiday calendar from an HTTP response, and treats 204 No Content as no result,
 * returning null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import io.ktor.client.call.TypeBase
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun HttpResponse.receiveHolidayCalendarResponse(): HolidayCalendar?{
    return if(status == HttpStatusCode.NoContent){
        null
    }else {
        // Any other status deserializes the body with a TypeInfo for the nullable HolidayCalendar
        // type, taken from the type argument of an anonymous TypeBase subclass and from typeOf.
        call.receive(TypeInfo(
                com.mineza.lib.db.entities.HolidayCalendar::class,
                object : TypeBase<com.mineza.lib.db.entities.HolidayCalendar?>(){}
                    .javaClass.genericSuperclass!!.let { it as ParameterizedType}.actualTypeArguments.first(),
                typeOf<com.mineza.lib.db.entities.HolidayCalendar?>())) as HolidayCalendar?
    }
}
