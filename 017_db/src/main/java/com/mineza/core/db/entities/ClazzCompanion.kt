/*
 * Hands out ClazzSerializer for ClazzEntity; the public constructor ignores its Byte argument.
 */
package com.mineza.core.db.entities

public class ClazzCompanion private constructor() {
  public constructor(marker: Byte) : this()

  fun serializer(): kotlinx.serialization.KSerializer<com.mineza.core.db.entities.ClazzEntity> = ClazzSerializer
}
