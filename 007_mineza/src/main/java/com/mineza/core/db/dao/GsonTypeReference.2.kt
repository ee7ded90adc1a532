/*
 * Subclasses Kodein's TypeReference so the generic type Gson is kept at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class GsonTypeReference: TypeReference<Gson>()
