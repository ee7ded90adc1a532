/*
 * An empty subclass of Kodein's TypeReference that captures the Gson type.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class FindAllBySaleGsonTypeRef : TypeReference<Gson>() { }
