package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SaleItem

class SaleItemEntityTypeToken: TypeToken<SaleItem>()
