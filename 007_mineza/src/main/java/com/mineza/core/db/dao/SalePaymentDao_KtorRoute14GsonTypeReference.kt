/*
 * Kodein TypeReference subclass capturing the Gson type for dependency lookup.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

internal class SalePaymentDao_KtorRoute14GsonTypeReference : TypeReference<Gson>()
