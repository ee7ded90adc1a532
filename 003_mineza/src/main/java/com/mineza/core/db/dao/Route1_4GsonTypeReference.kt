/*
 * Records Gson as a reified type so Kodein can resolve that dependency.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson

import org.kodein.type.TypeReference

class Route1_4GsonTypeReference: TypeReference<Gson>()
