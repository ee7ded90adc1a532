/*
 * Turns an HTTP response into a nullable SchoolWithHolidayCalendar. A 204 No Content status gives
 * null without reading the body. Any other status has its body deserialized through a TypeInfo
 * that carries the class, the Java generic type and the Kotlin type, and the result is then cast.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import io.ktor.client.call.TypeBase
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

@Suppress("Unused")
@OptIn(ExperimentalStdlibApi::class)
suspend fun schoolWithHolidayCalendar(
    response: HttpResponse
): com.mineza.lib.db.entities.SchoolWithHolidayCalendar?{
    // This check runs before receive, so an empty 204 body never reaches the deserializer.
    if (response.status == HttpStatusCode.NoContent)
        return null

    // The reified type is read from the generic superclass of an anonymous TypeBase subclass
    return response.call.receive(TypeInfo(
        SchoolWithHolidayCalendar::class,
        object : TypeBase<SchoolWithHolidayCalendar?>() {}.javaClass.genericSuperclass!!.let { it as ParameterizedType }
            .actualTypeArguments.first()!!,
        typeOf<SchoolWithHolidayCalendar?>())) as SchoolWithHolidayCalendar?
}
