/*
 * Subclassing Kodein's TypeReference records Gson as a generic type readable at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

public class SaleDaoKtorRouteEntityGsonTypeReference : TypeReference<Gson>()
