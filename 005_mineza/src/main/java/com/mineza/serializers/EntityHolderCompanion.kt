/*
 * Declares an empty class whose private constructor stops other code from creating instances.
 */
package com.mineza.serializers

class EntityHolderCompanion private constructor(){

}
