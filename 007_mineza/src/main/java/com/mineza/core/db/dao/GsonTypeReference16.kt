/*
 * Subclasses TypeReference so Kodein captures Gson as a full generic type.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class GsonTypeReference16 : TypeReference<Gson>()
