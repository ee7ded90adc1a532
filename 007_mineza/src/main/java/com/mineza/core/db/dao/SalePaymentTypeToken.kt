/*
 * Supplies the SalePayment type Gson uses to parse a single payment body.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SalePayment

class SalePaymentTypeToken: TypeToken<SalePayment>()
