package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SalePayment

/**
 * TypeToken that links to SalePayment
 */
class SalePaymentUpdateTypeToken:TypeToken<SalePayment>()
