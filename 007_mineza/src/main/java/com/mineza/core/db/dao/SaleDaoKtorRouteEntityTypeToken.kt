/*
 * Gson TypeToken that records Sale at runtime; only code in this module can construct it.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.Sale

public class SaleDaoKtorRouteEntityTypeToken internal constructor() : TypeToken<Sale>()
