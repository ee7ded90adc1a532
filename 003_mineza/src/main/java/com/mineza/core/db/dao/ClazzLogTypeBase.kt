/*
 * Concrete TypeBase subclass that captures ClazzLog as a Ktor type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.call.TypeBase

class ClazzLogTypeBase: TypeBase<ClazzLog>() {

}
